/*
 * Wraps a progress bar inflated from view_loading_circular_view and keeps the bar's visibility in
 * step with its own, so the tip views control the spinner with one setVisibility call. An
 * AnimationDrawable field is started and stopped by startAnim and hideAnim.
 */
package com.brinovio.crmapp.common.view.widget.loading;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.brinovio.crmapp.R;

/**
 * 自定义加载中进度条
 */
public class LoadingCircularView extends RelativeLayout {
    private ProgressBar progressBar;
    private ImageView image;
    private AnimationDrawable animationDrawable;

    /**
     * 初始化自定义View
     */
    private void initView() {
        // Every constructor calls this, so progressBar is assigned before any setVisibility call
        // made after construction.
        inflate(getContext(), R.layout.view_loading_circular_view, this);
        progressBar = (ProgressBar) findViewById(R.id.quanquan);
    }

    public LoadingCircularView(Context context) {
        super(context);
        initView();
    }

    public LoadingCircularView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LoadingCircularView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Any value other than VISIBLE, including INVISIBLE, sets the bar to GONE.
        if (visibility == View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }


    private void startAnim() {
        // The drawable is read once and cached, and later calls reuse it.
        if (animationDrawable == null) {
            animationDrawable = (AnimationDrawable) image.getDrawable();
        }
        // Starting only when it is stopped keeps a running animation from jumping back to its
        // first frame.
        if (!animationDrawable.isRunning()) {
            animationDrawable.start();
        }
    }

    private void hideAnim() {
        // Does nothing if no drawable was cached or the animation is already stopped.
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
    }
}
