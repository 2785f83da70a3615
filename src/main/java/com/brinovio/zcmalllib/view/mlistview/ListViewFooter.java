/*
 * Inflates the footer layout and sets its hint text and progress bar from a state code, with a
 * no-data flag that overrides every state. The content view's layout height read at inflation is
 * kept so that hide can collapse the view to zero and show can bring it back. The bottom margin
 * below the content can be read and set separately.
 */
package com.brinovio.zcmalllib.view.mlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brinovio.crmapp.R;

/**
 * 加载更多的底部：状态 0 加载更多 / 1 松开加载更多 / 2 正在加载；没有数据时显示“没有更多了”
 */
public class ListViewFooter extends LinearLayout {

    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_LOADING = 2;

    private View mContentView;
    private ProgressBar mProgressBar;
    private TextView mHintView;
    private boolean mHasNoData;
    /**
     * Kept even while no-data is set, so clearing the flag shows the right text again.
     */
    private int mState = STATE_NORMAL;
    private int mContentHeight;

    public ListViewFooter(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LinearLayout moreView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.mlistview_footer, null);
        addView(moreView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mContentView = moreView.findViewById(R.id.mlistview_footer_content);
        // This is the layout's declared height, which may be WRAP_CONTENT; show restores the same
        // value.
        mContentHeight = mContentView.getLayoutParams().height;
        mProgressBar = (ProgressBar) moreView.findViewById(R.id.mlistview_footer_progressbar);
        mHintView = (TextView) moreView.findViewById(R.id.mlistview_footer_hint);
    }

    public void setState(int state) {
        // Stored before the no-data return, so a later hasNoData(false) shows this state.
        mState = state;
        if (mHasNoData) {
            mProgressBar.setVisibility(View.GONE);
            mHintView.setText("没有更多了");
            return;
        }
        // The progress bar shows only while loading.
        mProgressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        switch (state) {
            case STATE_READY:
                mHintView.setText("松开加载更多");
                break;
            case STATE_LOADING:
                mHintView.setText("正在加载");
                break;
            // Any other code, STATE_NORMAL included, shows "加载更多".
            default:
                mHintView.setText("加载更多");
                break;
        }
    }

    public void hasNoData(boolean hasNoData) {
        mHasNoData = hasNoData;
        // Reapplies the current state so the text changes at once.
        setState(mState);
    }

    public void setBottomMargin(int height) {
        // Negative heights are ignored; 0 is allowed.
        if (height < 0) {
            return;
        }
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        lp.bottomMargin = height;
        mContentView.setLayoutParams(lp);
    }

    public int getBottomMargin() {
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        return lp.bottomMargin;
    }

    /**
     * 隐藏底部，高度为0
     */
    public void hide() {
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        // A height of 0 plus GONE takes the footer's space out of the layout; show undoes both.
        lp.height = 0;
        mContentView.setLayoutParams(lp);
        mContentView.setVisibility(View.GONE);
    }

    public void show() {
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        lp.height = mContentHeight;
        mContentView.setLayoutParams(lp);
        mContentView.setVisibility(View.VISIBLE);
    }
}
