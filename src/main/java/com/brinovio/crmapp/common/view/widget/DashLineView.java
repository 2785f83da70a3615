/*
 * Draws a dashed line as a row of filled rectangles, horizontal or vertical. init reads colour,
 * dash length, gap and thickness from resource defaults and lets XML attributes override them.
 * onLayout records the view bounds, and onDraw uses them to step dashes across the width or down
 * the height, centred on the other axis.
 */
package com.brinovio.crmapp.common.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.brinovio.crmapp.R;

/**
 * 虚线自定义View
 */
public class DashLineView extends View {

    private Paint dashPaint; // 画笔
    float dashWith = 0;// 虚线段实体宽度
    float dashGap = 0;// 虚线段间隔宽度
    float dashHeight = 0; // 虚线段实体高度
    /**
     * Any value other than 0 or 1 makes onDraw draw nothing.
     */
    private int orientation = 0; // 虚线段方向 ：水平0, 垂直1

    private int HORIZONTAL = 0;// 水平,0
    private int VERTICAL = 1;// 垂直,1

    /**
     * The resource defaults are kept so each styled attribute below can fall back to them.
     */
    private int DEFAULE_COLOR = 0;
    private int DEFAULT_DASH_HEIGHT;
    private int DEFAULT_DASH_WIDTH;
    private int DEFAULT_DASH_GAP;

    int left = 0;// 左边
    int top = 0; // 上边
    int right = 0; // 右边
    int bottom = 0; // 底部

    public DashLineView(Context context) {
        super(context);
        init(context, null);
    }

    public DashLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public DashLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * 初始化。
     * 虚线默认颜色，虚线出现宽度。间隔宽度，出现高度
     */
    private void init(Context context, AttributeSet attrs) {
        DEFAULE_COLOR = context.getResources().getColor(R.color.line_color);
        dashPaint = new Paint();
        dashPaint.setColor(DEFAULE_COLOR);
        dashPaint.setAntiAlias(true);

        DEFAULT_DASH_WIDTH  = context.getResources().getDimensionPixelSize(R.dimen.dashWidth);
        dashWith = DEFAULT_DASH_WIDTH;
        DEFAULT_DASH_GAP = context.getResources().getDimensionPixelSize(R.dimen.dashGap);
        dashGap = DEFAULT_DASH_GAP;
        DEFAULT_DASH_HEIGHT = context.getResources().getDimensionPixelSize(R.dimen.dashHeight);
        dashHeight = DEFAULT_DASH_HEIGHT;
        // Without attrs, as from the one-argument constructor, the resource defaults and
        // horizontal orientation are used.
        if (attrs != null) {
            TypedArray a =
                    context.obtainStyledAttributes(attrs, R.styleable.DashLine);
            int color  = a.getColor(R.styleable.DashLine_dash3Color, DEFAULE_COLOR);
            dashPaint.setColor(color);
            dashWith = a.getDimensionPixelSize(R.styleable.DashLine_dash0Width, DEFAULT_DASH_WIDTH);
            dashGap = a.getDimensionPixelSize(R.styleable.DashLine_dash1Gap, DEFAULT_DASH_GAP);
            dashHeight = a.getDimensionPixelSize(R.styleable.DashLine_dash2Height, DEFAULT_DASH_HEIGHT);
            orientation = a.getInt(R.styleable.DashLine_dash4Orientation, 0);
            // A TypedArray must be recycled once its values are read.
            a.recycle();
        }
    }

    /**
     * 布局设置时候被调用
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Stored so the draw methods can get the size as right - left and bottom - top.
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (orientation == HORIZONTAL) {
            drawHorizontalDash(canvas);
        } else if (orientation == VERTICAL) {
            drawVerticalDash(canvas);
        }
        super.onDraw(canvas);
    }

    /**
     * 绘制虚线
     */
    private void drawHorizontalDash(Canvas canvas) {
        float startWidth = 0;// 开始的宽度
        int width = right - left;
        int height = bottom - top;

        float dashLeft = 0;
        float dashTop = 0;
        float dashRight = 0;
        float dashBottom = 0;

        // Example: width 100, dashWith 6 and dashGap 4 start dashes at 0, 10, …, 90, ten in all,
        // and the last one covers 90 to 96.
        while (startWidth < width) { // 因为是水平的，因此发展宽度。每次加上实体和间隔的宽度。
            dashLeft = startWidth;
            // height / 2 is integer division, so height 5 and dashHeight 2 give a dash spanning y
            // 1 to 3.
            dashTop = height / 2 - dashHeight / 2;
            dashRight = startWidth + dashWith;
            dashBottom = height / 2 + dashHeight / 2;

            canvas.drawRect(dashLeft, dashTop, dashRight, dashBottom, dashPaint);

            startWidth = startWidth + dashWith + dashGap;
        }

    }

    /**
     * Mirrors the horizontal case with the axes swapped. dashHeight is each dash's length along y,
     * and dashWith is its thickness, centred at width / 2.
     */
    private void drawVerticalDash(Canvas canvas) {
        float startHeight = 0;
        int width = right - left;
        int height = bottom - top;

        float dashLeft = 0;
        float dashTop = 0;
        float dashRight = 0;
        float dashBottom = 0;

        while (startHeight < height) {
            dashLeft = width / 2 - dashWith / 2;
            dashTop = startHeight;
            dashRight = width / 2 + dashWith / 2;
            dashBottom = startHeight + dashHeight;

            canvas.drawRect(dashLeft, dashTop, dashRight, dashBottom, dashPaint);

            // Each step moves past one dash and one gap.
            startHeight = startHeight + dashHeight + dashGap;
        }
    }
}
