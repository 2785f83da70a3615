/*
 * A pull-to-refresh header whose visible height is the layout height of an inflated inner
 * container. It starts at 0, so the header takes no space until pulled. The owning list sets that
 * height as the finger moves and picks one of three states. The state changes the hint text and
 * shows the progress bar only while refreshing.
 */
package com.brinovio.zcmalllib.view.mlistview;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brinovio.crmapp.R;

/**
 * 下拉刷新的头部：可见高度随手指变化，状态 0 下拉刷新 / 1 松开刷新 / 2 正在刷新
 */
public class ListViewHeader extends LinearLayout {

    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_REFRESHING = 2;

    /**
     * 可见高度的回调
     */
    public interface VisibleHeightCallback {
        void onVisibleHeight(int height);
    }

    private LinearLayout mContainer;
    private ProgressBar mProgressBar;
    private TextView mHintTextView;

    public ListViewHeader(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // 初始时头部不可见，高度为0
        mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.mlistview_header, null);
        // The container is added with height 0, so nothing shows until setVisiableHeight raises
        // it. The gravity set next keeps the container at the bottom of this layout.
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        setGravity(Gravity.BOTTOM);
        // findViewById here searches the container just added as a child, so these lookups only
        // work after addView.
        mProgressBar = (ProgressBar) findViewById(R.id.mlistview_header_progressbar);
        mHintTextView = (TextView) findViewById(R.id.mlistview_header_hint);
    }

    public void setState(int state) {
        // Any value other than STATE_READY or STATE_REFRESHING falls into the default branch and
        // shows the pull hint.
        mProgressBar.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.GONE);
        switch (state) {
            case STATE_READY:
                mHintTextView.setText("松开刷新");
                break;
            case STATE_REFRESHING:
                mHintTextView.setText("正在刷新");
                break;
            default:
                mHintTextView.setText("下拉刷新");
                break;
        }
    }

    public void setVisiableHeight(int height) {
        // Negative heights are clamped to 0. For example, a header showing 30 px dragged by -45 px
        // gives -15, which becomes 0.
        if (height < 0) {
            height = 0;
        }
        LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
        lp.height = height;
        mContainer.setLayoutParams(lp);
    }

    public int getVisiableHeight() {
        // Returns the stored layout height, which is the last value passed to setVisiableHeight (0
        // at first), not a measured height.
        return mContainer.getLayoutParams().height;
    }

    public void getVisiableHeight(VisibleHeightCallback callback) {
        // The callback runs at once on the calling thread, with the same value the getter returns.
        callback.onVisibleHeight(getVisiableHeight());
    }
}
