/*
 * Draws a line chart of two series from one list of PointData (privateY and csiY against x), with
 * horizontal and vertical reference lines and their labels, and lets the user touch the chart to
 * pick the nearest point. setData stores the points and the x and y reference lists, takes the
 * first and last of each as the axis range, then invalidates. Every onDraw scales all of them into
 * pixels inside a canvas translated to the chart's bottom-left corner, draws them, and caches the
 * pixel positions plus formatted times. onTouchEvent snaps the finger to the nearest cached x,
 * stores its index, reports the point's values to the TouchListener and requests a draw. The next
 * onDraw uses that index to paint a dotted vertical line and one bitmap marker per series, with
 * actionDown carrying the touch into that draw.
 */
package com.brinovio.crmapp.ui.product.detail.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.common.utils.ScreenUtils;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.entity.middleclass.PointData;
import com.brinovio.utils.LogHelper;

import java.util.ArrayList;
import java.util.List;

public class SunPrivateChartView extends View {
    private static final String TAG = SunPrivateChartView.class.getSimpleName();
    /**
     * Used only to draw the two marker bitmaps.
     */
    private Paint mPaint;
    private Paint mTextPaint;
    private Paint mReferLinePaint;

    private int mViewWidth, mViewHeight;
    private int mTextHeight;
    /**
     * Decoded once in init and drawn centred on the touched point of each curve.
     */
    private Bitmap totalNetBitmap,huShen300Bitmap;//总净值图片 ，沪深300图片
    /**
     * Stroke paint shared by both curves; its colour is set again before each curve is drawn.
     */
    private Paint mSharePaint;
    /**
     * Taken from the first and last x reference entries; while null, every point gets the same x
     * offset of 1.
     */
    private PointData mMinXPointData, mMaxXPointData;//最小最大X轴数据
    /**
     * Taken from the first and last y reference entries; while null, no y pixel coordinates are
     * computed.
     */
    private PointData mMinYPointData, mMaxYPointData;//最小最大Y轴数据
    /**
     * Pixel x of each point in mPoints, rebuilt at the end of every drawPath1 call; the touch
     * lookup searches it, and its positions line up with mPrivatePointsY, mCSIYPointsY and
     * mTimePointsX.
     */
    private ArrayList<Float> mPointsX = new ArrayList<>();
    private ArrayList<Float> mPrivatePointsY = new ArrayList<>();
    private ArrayList<Float> mCSIYPointsY = new ArrayList<>();
    /**
     * Each point's x formatted with mTimeFormatter, in mPoints order.
     */
    private ArrayList<String> mTimePointsX = new ArrayList<String>();
    private Paint dashPaint;
    /**
     * setData copies references into these lists, so the PointData objects passed in get their
     * coordinate fields overwritten on each draw.
     */
    private ArrayList<PointData> mPoints = new ArrayList<>();
    /**
     * Expected in ascending order, since setData treats the first element as the minimum and the
     * last as the maximum.
     */
    private ArrayList<PointData> mXPointList = new ArrayList<>();
    private ArrayList<PointData> mYPointList = new ArrayList<>();
    /**
     * Pixels per data unit on each axis, recomputed at the start of every drawPath1 call.
     */
    private double mEachXWidth, mEachYHeight;
    private TouchListener listener;
    private static final String TOTAL_NET_POINTS = "total_net_points";
    private static final String HU_SHEN_300 = "hu_shen_300";

    /**
     * 底部字体文本的高度
     */
    private int DEFAULT_BOTTOM_TEXT_MARGINTOP_HEIGHT;
    private int DEFAULT_BOTTOM_TEXT_MARGINBOTTOM_HEIGHT;

    /**
     * 顶部Y轴多出来的间隔
     */
    private int DEFAULT_TOP_GAP_HEIGHT;

    /**
     * Y轴文字部分的默认宽度
     */
    private int DEFAULT_YTEXT_WIDTH;

    /**
     * 参考线描述文本字体大小
     */
    private int DEFAULT_TEXT_SIZE;

    /**
     * 参考线描述文本字体颜色
     */
    private int DEFAULT_TEXT_COLOR;

    /**
     * 参考线颜色
     */
    private int DEFAULT_REFERENCE_LINE_COLOR;

    /**
     * Y轴文字部分的最大宽度
     */
    private int mYTextMaxWidth;

    /**
     * 多出来的参考线宽度，可以体现出图纸没有在正中间而是偏左边
     */
    private int DEFAULT_EXTRA_REFER_LINE_WIDTH;
    /**
     * Position in mPoints picked by the last touch; onDraw reads it for the dash line and markers.
     */
    private int index;
    private Rect mCSIYSrcRect;
    private Rect mCSIYDestRect;
    private Rect mPrivateDestRect;
    private Rect mPrivateSrcRect;
    private String mTimeFormatter;
    /**
     * Set by touch events and cleared by every onDraw, so markers appear only on the draw after a
     * touch; setData clears it so an old index is not drawn against new data.
     */
    private boolean actionDown = false;
    private float density;

    public SunPrivateChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SunPrivateChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * 初始化方法 包括相关的画笔、画面上的文字颜色，缺省图片，
     */
    private void init(Context context, AttributeSet attrs) {

        // Resolves all sizes, colours and bitmaps once per view.
        density = ScreenUtils.getDensity(getContext());
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mPaint.setStrokeWidth(5);
        mPaint.setStyle(Paint.Style.STROKE);
        totalNetBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.total_income);
        huShen300Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.hushen);
        DEFAULT_TEXT_SIZE = getResources().getDimensionPixelSize(R.dimen.text_size_10sp);
        DEFAULT_TEXT_COLOR = getResources().getColor(R.color.color_remark_text_yun);
        DEFAULT_REFERENCE_LINE_COLOR = getResources().getColor(R.color.black_10);
        DEFAULT_TOP_GAP_HEIGHT = getResources().getDimensionPixelSize(R.dimen.px_10);
        DEFAULT_BOTTOM_TEXT_MARGINTOP_HEIGHT = getResources().getDimensionPixelSize(R.dimen.px_36);
        DEFAULT_BOTTOM_TEXT_MARGINBOTTOM_HEIGHT = getResources().getDimensionPixelSize(R.dimen.px_10);
        DEFAULT_EXTRA_REFER_LINE_WIDTH = getResources().getDimensionPixelSize(R.dimen.px_60);
        //Text paint
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mTextPaint.setColor(DEFAULT_TEXT_COLOR);
        mTextPaint.setTextSize(DEFAULT_TEXT_SIZE);
        // Line height is descent minus ascent (ascent is negative), rounded to the nearest pixel.
        mTextHeight = (int) (Math.abs(mTextPaint.descent() - mTextPaint.ascent()) + 0.5f);//坐标文字的高度
        // The y-label column width comes from measuring a fixed sample string; mYTextMaxWidth
        // keeps this value, as nothing else assigns it.
        DEFAULT_YTEXT_WIDTH = (int) (mTextPaint.measureText("2.3242") + 0.5f);
        LogHelper.logInfo(TAG, "DEFAULT_YTEXT_WIDTH:" + DEFAULT_YTEXT_WIDTH);

        mReferLinePaint = new Paint();
        mReferLinePaint.setStyle(Paint.Style.FILL);
        mReferLinePaint.setColor(DEFAULT_REFERENCE_LINE_COLOR);
        mYTextMaxWidth = DEFAULT_YTEXT_WIDTH;

        mSharePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mSharePaint.setStyle(Paint.Style.STROKE);
        dashPaint = new Paint();
        dashPaint.setColor(ContextCompat.getColor(getContext(), R.color.sun_line_525252));

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        LogHelper.logInfo(TAG, "onLayout");
        // Sizes are only known from here on, so scaling before the first layout works with zero
        // width and height.
        mViewWidth = getMeasuredWidth();
        mViewHeight = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Curves are drawn and the touch caches rebuilt first, so the marker code below reads
        // positions produced by this same draw.
        drawPath1(canvas);
        LogHelper.logInfo(TAG, "onDraw,actionDown = " + actionDown);
        canvas.save();
        if (actionDown == true) {
            // Same translation as drawPath1: origin at the left edge of the plot area on the x
            // axis, with data drawn upward as negative y.
            int mAddYHeight = mViewHeight - DEFAULT_BOTTOM_TEXT_MARGINTOP_HEIGHT - DEFAULT_BOTTOM_TEXT_MARGINBOTTOM_HEIGHT - mTextHeight;
            canvas.translate(DEFAULT_EXTRA_REFER_LINE_WIDTH + mYTextMaxWidth, mAddYHeight);
            if (!StringUtils.isEmpty(mPointsX) &&
                    !StringUtils.isEmpty(mPrivatePointsY) && !StringUtils.isEmpty(mCSIYPointsY)) {
                LogHelper.logInfo(TAG, "mPointsX = " + String.valueOf(mPointsX.get(index)) + "mPointY = " + String.valueOf(mPrivatePointsY.get(index)) + "    mViewHeight= " + mViewHeight);
                drawVerticalDashLine(canvas);
                mPrivateSrcRect = getSrcRect(totalNetBitmap);
                mPrivateDestRect = getDestRect(mPrivatePointsY, totalNetBitmap);
                mCSIYSrcRect = getSrcRect(huShen300Bitmap);
                mCSIYDestRect = getDestRect(mCSIYPointsY, huShen300Bitmap);
                canvas.drawBitmap(totalNetBitmap, mPrivateSrcRect, mPrivateDestRect, mPaint);
                canvas.drawBitmap(huShen300Bitmap, mCSIYSrcRect, mCSIYDestRect, mPaint);
            }
        }
        // Cleared on every draw, so any later redraw shows the chart without markers until the
        // next touch.
        actionDown = false;
        canvas.restore();
    }

    /**
     * 绘制竖直虚线
     */
    private void drawVerticalDashLine(Canvas canvas) {
        // A radius-1 circle is the stamp shape, repeated every 12 px along a line that rises from
        // the x axis by the full view height at the touched point's x.
        Path dashPath = new Path();
        dashPath.addCircle(0, 0, 1, Path.Direction.CCW);
        float spacing = 12;
        PathDashPathEffect dashEffect = new PathDashPathEffect(dashPath, spacing, 0, PathDashPathEffect.Style.ROTATE);
        dashPath.moveTo(mPointsX.get(index), 0);
        dashPath.lineTo(mPointsX.get(index), -mViewHeight);
        dashPaint.setPathEffect(dashEffect);
        canvas.drawPath(dashPath, dashPaint);
    }

    /**
     * 绘制路径
     */
    private void drawPath1(Canvas canvas) {
        canvas.save();
        // Distance from the view top to the x axis: view height minus both bottom text margins and
        // one text line; the space below the axis holds the x labels.
        int mAddYHeight = mViewHeight - DEFAULT_BOTTOM_TEXT_MARGINTOP_HEIGHT - DEFAULT_BOTTOM_TEXT_MARGINBOTTOM_HEIGHT - mTextHeight;
        canvas.translate(DEFAULT_EXTRA_REFER_LINE_WIDTH + mYTextMaxWidth, mAddYHeight);
        // Both scales must exist before the calDotPointOnDrawPanel calls below, which read them.
        mEachYHeight = getmEachYHeight();
        mEachXWidth = getmEachXWidth();
        //y轴坐标参考线
        calDotPointOnDrawPanel(mYPointList, mEachYHeight, mEachXWidth, null);
        for (int i = 0; i < mYPointList.size(); i++) {
            PointData dot = mYPointList.get(i);
            // Each line starts DEFAULT_EXTRA_REFER_LINE_WIDTH left of the origin and runs to x =
            // mViewWidth in translated coordinates, past the view's right edge; y is negated
            // because positive canvas y points down.
            int startX = -DEFAULT_EXTRA_REFER_LINE_WIDTH;
            int startY = (int) dot.getCoord_y();
            int stopX = mViewWidth;
            int stopY = startY;
            canvas.drawLine(startX, -startY, stopX, -stopY, mReferLinePaint);
            if (!StringUtils.isEmpty(dot.name)) {
                // descent plus ascent is negative, so subtracting half of it moves the baseline
                // down by half the text height and centres the label on the line; the label's x
                // lands on the view's left edge.
                float v = mTextPaint.descent() + mTextPaint.ascent();
                canvas.drawText(dot.name, -DEFAULT_EXTRA_REFER_LINE_WIDTH - mYTextMaxWidth, -startY - v / 2, mTextPaint);
            }
        }
        //x轴坐标参考线
        float xDisY = (mTextPaint.descent() + mTextPaint.ascent());//x轴线和文字的间隔
        // X labels sit below the axis at two thirds of the bottom text margin plus half a line,
        // shifted by the same centring term; with a 30 px margin and a 15 px line that is 20 + 7
        // (integer division) minus half of descent plus ascent.
        float v1 = 1f * DEFAULT_BOTTOM_TEXT_MARGINTOP_HEIGHT * 2f / 3f;
        float xTextDrawY = v1 + mTextHeight / 2 - xDisY / 2;
        calDotPointOnDrawPanel(mXPointList, mEachYHeight, mEachXWidth, null);
        for (int i = 0; i < mXPointList.size(); i++) {
            PointData dot = mXPointList.get(i);
            int startX = (int) dot.getCoord_x();
            // Each vertical line runs from 10 px below the axis up to the height of the topmost y
            // reference line, one pixel left of its label centre.
            int startY = 10;
            int stopX = startX;//画竖线
            int stopY = -mAddYHeight + DEFAULT_TOP_GAP_HEIGHT;
            if (!StringUtils.isEmpty(dot.name)) {
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(dot.name, startX, xTextDrawY, mTextPaint);
            }
            canvas.drawLine(startX - 1, startY, stopX - 1, stopY, mReferLinePaint);
        }
        //全局text方向
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        //画总净值曲线
        calDotPointOnDrawPanel(mPoints, mEachYHeight, mEachXWidth, TOTAL_NET_POINTS);//只在绘画的时候调用一次
        Path path = linkPointPath(TOTAL_NET_POINTS);
        mSharePaint.setColor(ContextCompat.getColor(getContext(), R.color.sun_private_text_name_c8a775));
        canvas.drawPath(path, mSharePaint);
        // 画沪深300曲线
        calDotPointOnDrawPanel(mPoints, mEachYHeight, mEachXWidth, HU_SHEN_300);
        Path csiPath = linkPointPath(HU_SHEN_300);
        mSharePaint.setColor(ContextCompat.getColor(getContext(), R.color.sun_private_hushen300_curve_99aab2));
        canvas.drawPath(csiPath, mSharePaint);

        // Rebuilt from scratch each draw so the caches always match the current mPoints, in the
        // same order.
        mPointsX.clear();
        mPrivatePointsY.clear();
        mCSIYPointsY.clear();
        mTimePointsX.removeAll(mTimePointsX);
        //定义事件参数
        for (int i = 0; i < mPoints.size(); i++) {
            mPointsX.add(mPoints.get(i).getCoord_x());
            mPrivatePointsY.add(mPoints.get(i).getCoord_PrivateY());
            LogHelper.logInfo(TAG, "OnDraw, mPrivatePointsY = " + mPoints.get(i).getCoord_PrivateY());
            mCSIYPointsY.add(mPoints.get(i).getCoord_CSIY());
            // Formatted with the pattern from setTimeFormatter. The result is what the listener
            // receives.
            String timeStamp = ScreenUtils.formatDate((long) mPoints.get(i).x, mTimeFormatter);
            mTimePointsX.add(timeStamp);
        }
        canvas.restore();

    }


    /**
     * 按顺序的连接路径(connect in order)
     *
     * @param curve 区分是私募还是沪深300
     */

    private Path linkPointPath(String curve) {
        // Joins points with straight segments in list order, starting with moveTo at the first; an
        // empty mPoints gives an empty path.
        Path p = new Path();
        for (int i = 0; i < mPoints.size(); i++) {
            PointData dot = mPoints.get(i);
            int y = 0;
            int x = (int) dot.getCoord_x();
            // The curve name is compared by reference, so only the two constants themselves select
            // a field; any other string leaves y at 0.
            if (curve == TOTAL_NET_POINTS) {
                y = (int) dot.getCoord_PrivateY();
            } else if (curve == HU_SHEN_300) {
                y = (int) dot.getCoord_CSIY();
            }
            LogHelper.logInfo(TAG, "linkPointPath, y = " + y);
            if (i == 0) {
                p.moveTo(x, -y);
            } else {
                p.lineTo(x, -y);
            }
        }
        return p;
    }

    /**
     * 计算曲线的拐点坐标
     */
    private void calDotPointOnDrawPanel(ArrayList<PointData> dotList, double eachYHeight, double eachXWidth, String curve) {
        // Each value is measured from the minimum y reference value, multiplied by eachYHeight and
        // rounded by adding 0.5 before the int cast. Example: a range of 1.0 to 1.5 over 330 px
        // gives 660 px per unit, so 1.2 maps to about 132.5 and is stored as 132; values below the
        // minimum go negative and are truncated toward zero instead.
        for (int i = 0; i < dotList.size(); i++) {
            PointData p = dotList.get(i);
            LogHelper.logInfo("TAG", "calDotPointOnDrawPanel,privateY = " + p.getCoord_PrivateY());
            if (mMinYPointData != null) {
                if (curve == null) {
                    p.setCoord_y((int) ((float) (p.y - mMinYPointData.y) * eachYHeight + 0.5));
                } else if (curve.equals(TOTAL_NET_POINTS)) {
                    LogHelper.logInfo(TAG, "calDotPointOnDrawPanel, data.privateY = " + p.privateY + "     mMinYPointData.y" + mMinYPointData.y);
                    p.setCoord_PrivateY((int) (((float) (p.privateY - mMinYPointData.y)) * eachYHeight + 0.5));
                    LogHelper.logInfo(TAG, "setCoord_PrivateY = " + (int) ((float) (p.privateY - mMinYPointData.y) * eachYHeight + 0.5));
                } else if (curve.equals(HU_SHEN_300)) {
                    p.setCoord_CSIY((int) ((float) (p.csiY - mMinYPointData.y) * eachYHeight + 0.5));
                }
            }
            long item = 1;
            if (mMinXPointData != null) {
                item = (long)(p.x - mMinXPointData.x);
            }
            // x uses the same add-0.5 rounding on the offset from the minimum x, which is first
            // truncated to a long.
            p.setCoord_x((int) (item * eachXWidth + 0.5));
        }
    }

    /**
     * Available width is the view width minus the y-label column and the extra margin on both
     * sides, spread over the x range; 600 px over a range of 300 gives 2 px per unit. With no x
     * data or a zero range the scale stays 1.
     */
    private double getmEachXWidth() {
        int mAddWidth = mViewWidth - mYTextMaxWidth - DEFAULT_EXTRA_REFER_LINE_WIDTH - DEFAULT_EXTRA_REFER_LINE_WIDTH;
        double mEachXWidth = 1;
        if (mMaxXPointData != null && mMinXPointData != null) {
            long dis = (long) (mMaxXPointData.x - mMinXPointData.x);
            if (dis != 0) {
                mEachXWidth = ((1.0 * mAddWidth) / dis);
            }
        }
        return mEachXWidth;
    }

    /**
     * Same idea vertically, but the top gap is also subtracted, so the maximum y reference line
     * sits that gap below the top of the plot area; a missing or zero range leaves 1.
     */
    private double getmEachYHeight() {
        int mAddYHeight = mViewHeight - DEFAULT_BOTTOM_TEXT_MARGINTOP_HEIGHT - DEFAULT_BOTTOM_TEXT_MARGINBOTTOM_HEIGHT - mTextHeight - DEFAULT_TOP_GAP_HEIGHT;
        double mEachYHeight = 1;
        if (mMaxYPointData != null && mMinYPointData != null) {
            float dis = (float) (mMaxYPointData.y - mMinYPointData.y);
            if (dis != 0) {
                mEachYHeight = (mAddYHeight / dis);
            }
        }
        return mEachYHeight;
    }

    /**
     * Replaces all data, resets the axis range (left null when the matching list is empty) and
     * schedules a redraw; coordinates and touch caches are only recomputed in that draw.
     */
    public void setData(List<PointData> dotList, List<PointData> xList, List<PointData> yList) {
        LogHelper.logInfo(TAG, "重新设置数据");
        actionDown = false;
        mPoints.clear();
        mPoints.addAll(dotList);

        mXPointList.clear();
        mXPointList.addAll(xList);

        mYPointList.clear();
        mYPointList.addAll(yList);

        mMinYPointData = null;
        mMaxYPointData = null;
        mMinXPointData = null;
        mMaxXPointData = null;
        if (!StringUtils.isEmpty(mXPointList)) {
            mMinXPointData = mXPointList.get(0);
            mMaxXPointData = mXPointList.get(mXPointList.size() - 1);
        }
        if (!StringUtils.isEmpty(mYPointList)) {
            mMinYPointData = mYPointList.get(0);
            mMaxYPointData = mYPointList.get(mYPointList.size() - 1);
        }
        invalidate();
    }

    /**
     * Whole bitmap as the source area.
     */
    private Rect getSrcRect(Bitmap bitmap) {

        return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }


    /**
     * Rectangle the bitmap's size centred on (x, -y) of the point at index, y taken from the given
     * list; x 100, y 50 and a 20 by 20 bitmap give Rect(90, -60, 110, -40).
     */
    private Rect getDestRect(ArrayList<Float> list, Bitmap bitmap) {
        LogHelper.logInfo(TAG, "getDestRect,触摸点x轴的坐标" + mPointsX.get(index).intValue());
        int left = (mPointsX.get(index).intValue()) - (bitmap.getWidth()) / 2;
        int top = list.get(index).intValue() + (bitmap.getHeight()) / 2;
        int right = (mPointsX.get(index).intValue()) + (bitmap.getWidth()) / 2;
        int bottom = top - (bitmap.getHeight());
        return new Rect(left, -top, right, -bottom);
    }

    /**
     * Receives the raw privateY and csiY of the chosen point and its formatted time.
     */
    public interface TouchListener {
        public void Touch(double privateY, double csiY, String timeStamp);
    }

    private float lastTouchX;
    private float lastTouchY;
    private float touchX;
    private float touchY;

    /**
     * Down and move both shift the touch x into plot coordinates by removing the left offset, snap
     * it to the nearest cached x, notify the listener and redraw; the listener is called without a
     * null check, so setOnTouch must come first.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        LogHelper.logInfo("ChartRelateLayout", "onTouchEvent,action = " + event.getAction());
        // Touches are handled only after setData has received non-empty x and y lists and drawn
        // points exist. true is returned even so, so later events of the gesture keep arriving here.
        if (mMaxXPointData != null && mMaxYPointData != null && !StringUtils.isEmpty(mPointsX)) {
            float v = mTextPaint.descent() + mTextPaint.ascent();
            RectF rectF = new RectF(mYTextMaxWidth + DEFAULT_EXTRA_REFER_LINE_WIDTH, v / 2,
                    mMaxXPointData.getCoord_x() + mYTextMaxWidth + DEFAULT_EXTRA_REFER_LINE_WIDTH,
                    mMaxYPointData.getCoord_y() - v / 2);
            LogHelper.logInfo(TAG, "rectF.width = " + rectF.width() + "     rectF.heigh = " + rectF.height());
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    LogHelper.logInfo(TAG, "ACTION_DOWN,   mMaxYPointData.getCoord_y() = " + mMaxYPointData.getCoord_y() + ",mMaxXPointData.getCoord_x() = " + mMaxXPointData.getCoord_x());

                    LogHelper.logInfo(TAG, "mPointX = " + mPointsX.toString());
                    LogHelper.logInfo(TAG,"mPrivatePointsY = " + mPrivatePointsY.toString());
                    actionDown = true;
                    touchX = event.getX();
                    touchY = event.getY();
                    // Example: cached x [0, 100, 200] and a local touch x of 150 tie between 100
                    // and 200; findProximal keeps the later one, 200, and findIndex returns 2.
                    Float fixNumber = findProximal(touchX - mYTextMaxWidth - DEFAULT_EXTRA_REFER_LINE_WIDTH, mPointsX);
                    index = findIndex(fixNumber, mPointsX);
                    LogHelper.logInfo(TAG, "touchX:" + touchX + "   touchY:" + touchY + "fixNumber = " + fixNumber);
                    listener.Touch(mPoints.get(index).privateY, mPoints.get(index).csiY, mTimePointsX.get(index));
                    invalidate();
                    lastTouchX = touchX;
                    lastTouchY = touchY;
                    LogHelper.logInfo(TAG, "index = " + index);
                    LogHelper.logInfo(TAG, "mPoints.get(index).privateY = " + mPoints.get(index).privateY + "mPoints.get(index).csiY = " + mPoints.get(index).csiY + "mTimePointsX.get(index)" + mTimePointsX.get(index));
                    break;
                case MotionEvent.ACTION_MOVE:
                    touchX = event.getX();
                    touchY = event.getY();
                    Float fixNumber1 = findProximal(touchX - mYTextMaxWidth - DEFAULT_EXTRA_REFER_LINE_WIDTH, mPointsX);
                    index = findIndex(fixNumber1, mPointsX);
                    LogHelper.logInfo(TAG, "ACTION_MOVE,   touchX:" + touchX + "   touchY:" + touchY);
                    LogHelper.logInfo(TAG, "ACTION_MOVE,   我在区域内啊" + "sin30 = " + Math.sin(Math.PI / 6) + "asin0.5 = " + (Math.atan(1) * (180 / Math.PI)) + "getParent() = " + getParent());
                    actionDown = true;
                    invalidate();
                    listener.Touch(mPoints.get(index).privateY, mPoints.get(index).csiY, mTimePointsX.get(index));
                    LogHelper.logInfo(TAG,"计算结果： " + calculateAngle(lastTouchX, lastTouchY, touchX, touchY));
                    //计算手指滑动，获取多少角度
                    int angle = calculateAngle(lastTouchX, lastTouchY, touchX, touchY);
                    LogHelper.logInfo("ChartDebug", "getParent() = " + getParent());
                    //小于60度
                    if (angle > -60 && angle < 60) {
                        // 如果是左右滑动,请求父容器不拦截事件
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        //大于60度(就是下滑，或是上滑，)
                        double distance = distanceBetweenPoint(lastTouchX, lastTouchY, touchX, touchY);
                        LogHelper.logInfo("ChartDebug", "大于60度 distance = " + distance);
                        // Steep moves hand the gesture to the parent only after more than 2 ×
                        // density px, so small jitter does not.
                        if (distance > 2 * density) {
                            // 如果是上下滑动,让父容器拦截事件
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                    lastTouchX = touchX;
                    lastTouchY = touchY;
                    break;
                case MotionEvent.ACTION_UP:
                    // Nothing is redrawn here; the flag only affects the next draw that happens
                    // for another reason.
                    actionDown = true;
                    // 每次up时还原上次位置为0
                    lastTouchX = 0;
                    lastTouchY = 0;
                    break;
            }
        }
        return true;
    }

    /**
     * 两点间的距离
     */
    public double distanceBetweenPoint(float x1, float y1, float x2, float y2) {
        // Straight-line distance in pixels.
        float disX = Math.abs(x1 - x2);
        float disY = Math.abs(y1 - y2);
        return Math.sqrt(disX * disX + disY * disY);
    }

    /**
     * 弧度转化为角度 ，根据随意滑动的点去判断
     */
    public int calculateAngle(float x1, float y1, float x2, float y2) {
        // Angle of the move in whole degrees, with screen y flipped so upward is positive; left
        // and right moves of the same slope give the same angle, and a purely vertical move
        // divides by zero and lands near ±90.
        return (int) (Math.atan((y1 - y2) / (x2 - x1)) * (180 / Math.PI));
    }

    /**
     * 从Arraylist<Float>通过手指的X轴找到最近的点的x坐标
     */
    public Float findProximal(float fixNumber, ArrayList<Float> numbers) {
        // numbers must be non-empty. The loop also visits the first element, so the result is
        // always one of the elements; on equal distances the later element wins.
        LogHelper.logInfo(TAG, numbers.toString());
        Float result = 0f;
        Float number0 = numbers.get(0);
        double mindiff = Math.abs(fixNumber - number0);

        for (Float number : numbers) {
            double diff = Math.abs(fixNumber - number);
            if (diff < mindiff) {
                mindiff = diff;
                result = number;
            } else if (diff == mindiff) {
                mindiff = diff;
                result = number;
            }
        }
        return result;

    }

    /**
     * 找到index的下标
     */
    public int findIndex(Float num, ArrayList<Float> array) {
        // Values are compared after scaling by 10000 and truncating to int, so a value taken from
        // the array always matches; when several entries share it the first index is returned, and
        // -1 means no match.
        LogHelper.logInfo(TAG, "findIndex,num = " + num + "  ,array = " + array.toString());
        int index = -1;
        int i = (int) (num * 10000);
        for (int a = 0; a < array.size(); a++) {
            int j = (int) (array.get(a) * 10000);
            if (i == j) {
                index = a;
                break;
            }
        }
        return index;
    }

    /**
     * 为监听器设置自定义的touch方法
     */
    public void setOnTouch(TouchListener listener) {

        // Must be set before touches arrive, since onTouchEvent calls it directly.
        this.listener = listener;
    }

    /**
     * Pattern for formatting each point's x in drawPath1; it takes effect from the next draw.
     */
    public void setTimeFormatter(String timeFormatter) {
        mTimeFormatter = timeFormatter;
    }
}
