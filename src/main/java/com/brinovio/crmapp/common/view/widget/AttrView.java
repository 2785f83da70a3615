/*
 * Shows a name/value pair whose value is clipped to a few lines and can be expanded or collapsed
 * with an arrow button. setData resets to collapsed, sets the text and registers a one-shot
 * pre-draw listener. That listener reads the laid-out line count and line height, then either lets
 * the value container wrap its content and hides the arrow, or fixes the container to three lines
 * and shows the arrow and filler view. onClick flips the state, and anim animates the container
 * height between the clipped and full heights.
 */
package com.brinovio.crmapp.common.view.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.brinovio.crmapp.R;
import com.brinovio.crmapp.common.utils.TextFormatter;
import com.brinovio.utils.LogHelper;

/**
 * 属性自定义View. 用于展示属性信息。
 *
 */
public class AttrView extends RelativeLayout implements View.OnClickListener {

    private static final String TAG = AttrView.class.getSimpleName();

    private TextView mTvName;
    private LinearLayout mLlValue;// 限制展示行数的layout
    private TextView mTvValue;// 文字
    private ImageView mIvUnfold;// 展开与收起切换。
    private TextView mTvPlaster; // 隐藏展示部分占位补白View。

    /**
     * The collapsed height is this count times the measured line height.
     */
    private int DEFAULT_SEE_COUNT = 3; // 默认展示行数
    private boolean isUnflod = false; // 当前状态

    private int mTextLineCount;// 文字总行数
    private int mTextLineHeight; // 每行文字高度。

    public AttrView(Context context) {
        super(context);
        init(context);
    }

    public AttrView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 初始化。控件获取，点击监听设置
     */
    private void init(Context context) {
        View cView = View.inflate(context, R.layout.view_product_attr, this);
        mTvName = (TextView) cView.findViewById(R.id.tvName);
        mLlValue = (LinearLayout) cView.findViewById(R.id.llValue);
        mTvValue = (TextView) cView.findViewById(R.id.tvValue);
        mIvUnfold = (ImageView) cView.findViewById(R.id.ivUnfold);
        mTvPlaster = (TextView) cView.findViewById(R.id.tvPlaster);
        mIvUnfold.setOnClickListener(this);
    }

    /**
     * 加载数据。属性名称，属性值
     */
    public void setData(String name, String value) {
        isUnflod = false;// 默认收起状态
        mIvUnfold.setImageResource(R.drawable.bottom_arrow);
        mTvName.setText(TextFormatter.valueOrDash(name));
        //监听TextView的大小。以便根据行数，展示 展开、收起按钮。
        mTvValue.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mTvValue.getViewTreeObserver().removeOnPreDrawListener(this);

                // These three locals feed only the log line below. The fields are set from the
                // same getters afterwards.
                int tvHeight = mTvValue.getHeight();
                int tvCount = mTvValue.getLineCount();
                int tvLineHeight = mTvValue.getLineHeight();
                LogHelper.logInfo(TAG, "tvValue height:" + tvHeight + "   mLlValue height:" + mLlValue.getHeight()
                            + "    count:" + tvCount + "     lineHeight:" + tvLineHeight);

                mTextLineHeight = mTvValue.getLineHeight();
                mTextLineCount = mTvValue.getLineCount();
                // Exactly three lines or fewer need no folding, so the arrow is kept in place but
                // made invisible and disabled.
                if (mTextLineCount <= DEFAULT_SEE_COUNT) {// 文字行数小于等于默认行数时
                    ViewGroup.LayoutParams params = mLlValue.getLayoutParams();
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    mLlValue.setLayoutParams(params);

                    mIvUnfold.setVisibility(View.INVISIBLE);
                    mIvUnfold.setEnabled(false);
                    mTvPlaster.setVisibility(View.GONE);// 补白内容也不需要。
                } else {
                    // 当文字行数大于默认限制行数时。 根据默认情况设置 mLlValue的高度。
                    ViewGroup.LayoutParams params = mLlValue.getLayoutParams();
                    // Example: a 40 px line height and 5 lines fix the container at 3 × 40 = 120
                    // px, clipping the last two lines.
                    params.height = mTextLineHeight * DEFAULT_SEE_COUNT;
                    mLlValue.setLayoutParams(params);
                    mIvUnfold.setVisibility(View.VISIBLE);
                    mIvUnfold.setEnabled(true);
                    mTvPlaster.setVisibility(View.VISIBLE);
                }
                // Returning true lets the current frame draw.
                return true;
            }
        });

        // 转化Html内容 这儿去除换行符。。。。。
        // TODO: TextView如何展示换行符
        String content = Html.fromHtml(TextFormatter.valueOrDash(value)).toString();
        mTvValue.setText(content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivUnfold:
                if (isUnflod) { // 展开状态，则切换成收起状态
                    isUnflod = false;
                    mIvUnfold.setImageResource(R.drawable.bottom_arrow);
                    // With the earlier numbers, collapsing animates 200 → 120 px.
                    anim(isUnflod, mTextLineCount * mTextLineHeight, DEFAULT_SEE_COUNT * mTextLineHeight);
                } else {
                    isUnflod = true;// 收起状态，则展开
                    mIvUnfold.setImageResource(R.drawable.top_arrow);
                    // Expanding animates 120 → 200 px. The expanded height stays a fixed pixel
                    // value, not WRAP_CONTENT.
                    anim(isUnflod, DEFAULT_SEE_COUNT * mTextLineHeight, mTextLineCount * mTextLineHeight);
                }
                break;
        }
    }

    /**
     * 根据是否展开改变动画。 状态切换时的动画效果
     * @param unfold 是否展开
     */
    private void anim(final boolean unfold, int from, int to) {
        // Each frame writes the animated int into mLlValue's layout height, which requests a new
        // layout. The whole change takes 300 ms.
        ValueAnimator animator = ValueAnimator.ofInt(new int[]{from, to});
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int height = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams params = mLlValue.getLayoutParams();
                params.height = height;
                mLlValue.setLayoutParams(params);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // When unfolding, the filler hides as soon as the animation starts. When folding,
                // it reappears only after the container has shrunk back.
                if (unfold) {
                    mTvPlaster.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!unfold) {
                    mTvPlaster.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }
}
