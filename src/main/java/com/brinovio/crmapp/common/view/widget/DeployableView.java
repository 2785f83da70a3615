/*
 * Shows a name and a value that is clipped to two lines when longer and is expanded or collapsed
 * by tapping the value area. setData sets the text and registers a one-shot pre-draw listener that
 * measures the line count and line height. It then either lets the area wrap its content or fixes
 * it at two lines and shows the arrow and the plaster overlay. onClick flips isUnflod and passes
 * start and end heights to anim, which animates the area's layout height and toggles the overlay.
 * The line height measured in setData is what onClick multiplies later, so taps only resize
 * correctly after setData and a first draw.
 */
package com.brinovio.crmapp.common.view.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.brinovio.crmapp.R;
import com.brinovio.crmapp.common.utils.TextFormatter;
import com.brinovio.utils.LogHelper;

/**
 * 属性
 */
public class DeployableView extends RelativeLayout implements View.OnClickListener {


    private static final String TAG = AttrView.class.getSimpleName();

    private ImageView mIvUnfold;
    private TextView mTvValue;
    private TextView mTvName;
    private TextView mTvPlaster;
    private RelativeLayout mLlValue;

    /**
     * Stays 0 until the first pre-draw pass in setData; onClick multiplies it to get both ends of
     * every animation.
     */
    private int mTextLineHeight;
    private int mTextLineCount;
    /**
     * Number of lines shown while collapsed, and also the threshold above which the arrow and the
     * toggle are enabled.
     */
    private int DEFAULT_SEE_COUNT = 2; // 默认可查看2行

    public DeployableView(Context context) {
        super(context);
        init(context);
    }

    public DeployableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        //装载部件
        View view = View.inflate(context, R.layout.view_deployable, this);
        //实例类中所需的组件
        mTvName = (TextView) view.findViewById(R.id.tvName);//名称这个View
        mLlValue = (RelativeLayout) view.findViewById(R.id.llValue);//值的整个区域
        mTvValue = (TextView) view.findViewById(R.id.tvValue);//值的这个树形
        mIvUnfold = (ImageView) view.findViewById(R.id.ivUnfold);//上下展开。箭头
        mTvPlaster = (TextView) view.findViewById(R.id.tvPlaster);
        //事件
        mLlValue.setOnClickListener(this);

        LogHelper.logInfo(TAG, "mIvUnfold.parent = " + mIvUnfold.getParent());
    }

    private boolean isUnflod = false;

    /**
     * 设置数据
     *
     * @param name  key
     * @param value value
     */
    public void setData(String name, String value) {

        // Resets to the collapsed state and down arrow before the new text is measured, so a
        // reused row that was expanded does not keep its top arrow.
        isUnflod = false;
        mIvUnfold.setImageResource(R.drawable.product_detail_bottom_arrow);
        mTvName.setText(TextFormatter.valueOrDash(name));

        //给textView 设置值
        mTvValue.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

                    // Runs just before the next frame is drawn, after the new text has been laid
                    // out, so getLineCount and getLineHeight return real values instead of the 0 a
                    // TextView reports without a layout.
                    @Override
                    public boolean onPreDraw() {
                        // 避免回调多次,这里
                        mTvValue.getViewTreeObserver().removeOnPreDrawListener(
                                this);

                        int height = mTvValue.getHeight(); //获取对应高度
                        int count = mTvValue.getLineCount(); //获取行数
                        int lineHeight = mTvValue.getLineHeight(); //获取每行高度
                        LogHelper.logInfo(TAG, "tvValue height:" + height + "" +
                                "   mLlValue height:" + mLlValue.getHeight() + "    count:" + count + "     lineHeight:" + lineHeight);

                        //获取全部 文字的高度 即 用于展开时到达。
                        // 即 完全显示所有内容的效果
                        mTextLineHeight = mTvValue.getLineHeight(); //获取这一行的高度
                        mTextLineCount = mTvValue.getLineCount(); //获取整个行数


                        //判断默认 展开内容是否可以扩展
                        if (mTextLineCount <= DEFAULT_SEE_COUNT) {
                            // Two lines or fewer need no clipping: the area wraps its text, the
                            // arrow is hidden but keeps its space (INVISIBLE) and is disabled, and
                            // the overlay is removed from layout.
                            ViewGroup.LayoutParams layoutParams = mLlValue.getLayoutParams();
                            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;//不是设置高度。只需要设置
                            mLlValue.setLayoutParams(layoutParams);
                            mIvUnfold.setVisibility(INVISIBLE);
                            mIvUnfold.setEnabled(false);
                            mTvPlaster.setVisibility(GONE);
                        } else {
                            ViewGroup.LayoutParams layoutParams = mLlValue.getLayoutParams();
                            // Longer text is clipped to two lines; for example, a 40 px line
                            // height gives 40 * 2 = 80 px. The arrow and overlay are shown to mark
                            // the hidden content.
                            layoutParams.height = mTextLineHeight * DEFAULT_SEE_COUNT;
                            mLlValue.setLayoutParams(layoutParams);
                            mIvUnfold.setVisibility(VISIBLE);
                            mIvUnfold.setEnabled(true);
                            mTvPlaster.setVisibility(VISIBLE);

                        }
                        // Returning true lets this frame draw. The listener was already removed
                        // above, so later layout passes do not snap the height back to two lines
                        // while the area is expanded.
                        return true;
                    }
                });

        // set text handle
        value = Html.fromHtml(TextFormatter.valueOrDash(value)).toString();
        // The text is set after the listener is registered, so the measurement sees the new text;
        // Html.fromHtml(...).toString() drops markup and keeps plain characters.
        mTvValue.setText(value);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llValue:
                // The line count is re-read at tap time, and text of two lines or fewer never
                // toggles.
                mTextLineCount = mTvValue.getLineCount();
                if (mTextLineCount <= DEFAULT_SEE_COUNT) {
                    return;
                }
                // Collapse animates from the full height down to two lines; for example, 5 lines
                // of 40 px go from 200 to 80 px.
                if (isUnflod) {
                    isUnflod = false;

                    //图标发生变化
                    mIvUnfold.setImageResource(R.drawable.product_detail_bottom_arrow);
                    //这里发生动画
                    anim(isUnflod, mTextLineCount * mTextLineHeight, DEFAULT_SEE_COUNT * mTextLineHeight);

                } else {
                    // Expand is the reverse (80 to 200 px in the same example), with the arrow
                    // switched to point up.
                    isUnflod = true;
                    mIvUnfold.setImageResource(R.drawable.product_detail_top_arrow);
                    anim(isUnflod, DEFAULT_SEE_COUNT * mTextLineHeight, mTextLineCount * mTextLineHeight);

                }
                break;

        }
    }


    /**
     * 放在控件上
     *
     * @param unfold true 表示展开，false表示 折叠
     * @param start
     * @param end
     */
    private void anim(final boolean unfold, int start, int end) {

        // Interpolates integer pixel heights from start to end over 300 ms. Each update writes the
        // height into mLlValue's layout params, and setLayoutParams requests a new layout, so the
        // area resizes frame by frame.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);

        valueAnimator.setDuration(300);
        //获取变化的值 在这个值，中获取相应的 高度
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                // llValue 的 高度
                ViewGroup.LayoutParams layoutParams = mLlValue.getLayoutParams();
                layoutParams.height = value;
                mLlValue.setLayoutParams(layoutParams);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {


            @Override
            public void onAnimationStart(Animator animation) {
                // When expanding, the overlay is hidden at once so it does not cover the text
                // being revealed.
                if (unfold) {
                    mTvPlaster.setVisibility(INVISIBLE);
                }

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // When collapsing, the overlay returns only after the height has reached two
                // lines.
                if (unfold) {

                } else {
                    mTvPlaster.setVisibility(VISIBLE);
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
    }


}
