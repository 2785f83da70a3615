/*
 * A ListView with a ListViewHeader above its rows and a ListViewFooter below them. Dragging down
 * at the top grows the header, and dragging up at the last row raises the footer's bottom margin.
 * On release, onTouchEvent decides whether to refresh or load more, then animates the header or
 * footer back with one shared Scroller that computeScroll drains frame by frame. IListViewListener
 * receives onRefresh and onLoadMore, and the busy state lasts until stopRefresh or stopLoadMore is
 * called. The list is its own scroll listener and forwards scroll events to the listener given to
 * setOnScrollListener.
 */
package com.brinovio.zcmalllib.view.mlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.brinovio.crmapp.R;

import java.util.List;

/**
 * 下拉刷新、上拉（或点击底部）加载更多的ListView
 */
public class MListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * 刷新与加载更多的监听
     */
    public interface IListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private final static int SCROLLBACK_HEADER = 0;
    private final static int SCROLLBACK_FOOTER = 1;
    private final static int SCROLL_DURATION = 400;
    // 底部上拉超过这个距离（px）松手即加载更多
    private final static int PULL_LOAD_MORE_DELTA = 50;
    // 手指移动距离与头部/底部变化的比例
    private final static float OFFSET_RADIO = 1.8f;

    /**
     * Raw screen Y of the previous touch event; -1 means no gesture is being tracked.
     */
    private float mLastY = -1;
    private Scroller mScroller;
    /**
     * Tells computeScroll whether the shared Scroller's current value is a header height or a
     * footer margin, so starting one reset redirects the frames that follow.
     */
    private int mScrollBack;
    private OnScrollListener mScrollListener;
    private IListViewListener mListViewListener;

    private ListViewHeader mHeaderView;
    private RelativeLayout mHeaderViewContent;
    /**
     * Height of the header content after its first layout, and 0 before that. A release above this
     * height starts a refresh, and while refreshing the header settles back to exactly this
     * height.
     */
    private int mHeaderViewHeight;
    private boolean mPullRefreshing = false;

    private ListViewFooter mFooterView;
    private boolean mEnablePullLoad;
    private boolean mPullLoading;
    private boolean mHasNoData;
    private boolean mIsFooterReady = false;

    /**
     * totalItemCount from the latest onScroll. That count includes the header and footer views,
     * and isLastItemVisible compares against it.
     */
    private int mTotalItemCount;

    public MListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        mScroller = new Scroller(context, new DecelerateInterpolator());
        // Calls the superclass method because this class overrides setOnScrollListener to only
        // store an outside listener.
        super.setOnScrollListener(this);

        mHeaderView = new ListViewHeader(context);
        mHeaderViewContent = (RelativeLayout) mHeaderView.findViewById(R.id.rl_header_content);
        addHeaderView(mHeaderView);

        mFooterView = new ListViewFooter(context);
        // 默认不能加载更多，由setPullLoadEnable打开
        mFooterView.hide();

        // The content height is known only after layout, so it is read on the first global layout
        // and the listener then removes itself.
        mHeaderView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mHeaderViewHeight = mHeaderViewContent.getHeight();
                mHeaderView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // 底部只加一次，放在所有数据之后
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            addFooterView(mFooterView);
        }
        super.setAdapter(adapter);
    }

    public void setListViewListener(IListViewListener listener) {
        mListViewListener = listener;
    }

    /**
     * 打开或关闭加载更多（上拉或点击底部）
     */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (!mEnablePullLoad) {
            mFooterView.hide();
            mFooterView.setOnClickListener(null);
        } else {
            // Clearing mPullLoading keeps a load left unfinished from blocking the next one.
            // Tapping the footer goes through the same guards as a pull.
            mPullLoading = false;
            mFooterView.show();
            mFooterView.setState(ListViewFooter.STATE_NORMAL);
            mFooterView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    /**
     * 没有更多数据时不再加载更多，底部显示“没有更多了”
     */
    public void hasNoData(boolean hasNoData) {
        mHasNoData = hasNoData;
        mFooterView.hasNoData(hasNoData);
    }

    /**
     * 数据不满count条（不满一屏）时不显示底部
     */
    public void checkListViewFooterVisiable(List<?> list, int count) {
        // For example, with count 20 a list of 15 items disables loading and hides the footer, 20
        // or more enables it, and null disables it.
        setPullLoadEnable(list != null && list.size() >= count);
    }

    public void stopRefresh() {
        // Does nothing unless a refresh is running. The flag is cleared before resetHeaderHeight,
        // so the header animates to 0 rather than to its content height.
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mHeaderView.setState(ListViewHeader.STATE_NORMAL);
            resetHeaderHeight();
        }
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterView.setState(ListViewFooter.STATE_NORMAL);
        }
    }

    private void startRefresh() {
        // The guard means repeated triggers during one refresh call onRefresh only once.
        if (!mPullRefreshing) {
            mPullRefreshing = true;
            mHeaderView.setState(ListViewHeader.STATE_REFRESHING);
            if (mListViewListener != null) {
                mListViewListener.onRefresh();
            }
        }
    }

    private void startLoadMore() {
        // Once hasNoData(true) is set, or while a load is running, neither pulls, footer taps nor
        // scrolling to the end call onLoadMore.
        if (!mHasNoData && !mPullLoading) {
            mPullLoading = true;
            mFooterView.setState(ListViewFooter.STATE_LOADING);
            if (mListViewListener != null) {
                mListViewListener.onLoadMore();
            }
        }
    }

    private void updateHeaderHeight(float delta) {
        // The caller already divided the finger movement by OFFSET_RADIO. A 90 px move gives a
        // delta of 50, so a hidden header becomes 50 px tall; the int cast drops the fraction.
        mHeaderView.setVisiableHeight((int) delta + mHeaderView.getVisiableHeight());
        if (!mPullRefreshing) {
            if (mHeaderView.getVisiableHeight() > mHeaderViewHeight) {
                mHeaderView.setState(ListViewHeader.STATE_READY);
            } else {
                mHeaderView.setState(ListViewHeader.STATE_NORMAL);
            }
        }
        // 始终停在顶部
        setSelection(0);
    }

    private void resetHeaderHeight() {
        int height = mHeaderView.getVisiableHeight();
        // Three cases. At height 0 there is nothing to do. A refresh with the header not fully
        // shown is left as it is. Otherwise the header animates to the content height while
        // refreshing, or to 0. For example, at 180 px with a 120 px content height while
        // refreshing, it scrolls by -60.
        if (height == 0) {
            return;
        }
        // 正在刷新且没有完全露出头部时不动
        if (mPullRefreshing && height <= mHeaderViewHeight) {
            return;
        }
        int finalHeight = mPullRefreshing ? mHeaderViewHeight : 0;
        mScrollBack = SCROLLBACK_HEADER;
        // Only the Y value of the Scroller is used. invalidate leads to computeScroll, which
        // applies each frame.
        mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        // For example, a margin of 30 and a 36 px upward move (deltaY -36) adds 20 to give 50.
        // That is not above PULL_LOAD_MORE_DELTA, so the footer stays normal until the next move.
        int height = mFooterView.getBottomMargin() + (int) delta;
        if (!mPullLoading) {
            if (height > PULL_LOAD_MORE_DELTA) {
                mFooterView.setState(ListViewFooter.STATE_READY);
            } else {
                mFooterView.setState(ListViewFooter.STATE_NORMAL);
            }
        }
        mFooterView.setBottomMargin(height);
    }

    private void resetFooterHeight() {
        int bottomMargin = mFooterView.getBottomMargin();
        // Only a positive margin is animated back to 0.
        if (bottomMargin > 0) {
            mScrollBack = SCROLLBACK_FOOTER;
            mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    private boolean isLastItemVisible() {
        // With no items mTotalItemCount is 0, so the comparison is against -1.
        return getLastVisiblePosition() == mTotalItemCount - 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When no ACTION_DOWN was seen, the first event seeds mLastY, so its delta is 0.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header branch also runs when the header is already showing and the finger
                // moves up, so the header shrinks before the rows scroll. The footer branch
                // mirrors this with the sign flipped.
                if (getFirstVisiblePosition() == 0 && (mHeaderView.getVisiableHeight() > 0 || deltaY > 0)) {
                    // 在顶部下拉，露出头部
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (mEnablePullLoad && isLastItemVisible() && (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
                    // 在底部上拉，抬高底部
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            default:
                // Every action other than DOWN and MOVE, such as UP or CANCEL, ends the gesture.
                mLastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    // 下拉超过头部高度，松手刷新
                    if (mHeaderView.getVisiableHeight() > mHeaderViewHeight) {
                        startRefresh();
                    }
                    resetHeaderHeight();
                }
                if (isLastItemVisible()) {
                    if (mEnablePullLoad && mFooterView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        // The event always reaches the superclass, so normal list scrolling keeps working next to
        // the header and footer handling.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // While the Scroller still runs, each frame applies its current Y to the view named by
        // mScrollBack and posts another invalidate to get the next frame.
        if (mScroller.computeScrollOffset()) {
            if (mScrollBack == SCROLLBACK_HEADER) {
                mHeaderView.setVisiableHeight(mScroller.getCurrY());
            } else {
                mFooterView.setBottomMargin(mScroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // The listener is only stored; this list stays registered as the real scroll listener and
        // forwards to it.
        mScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 滚动到底部停下时加载更多
        if (scrollState == SCROLL_STATE_IDLE && mEnablePullLoad && isLastItemVisible()) {
            startLoadMore();
        }
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        mTotalItemCount = totalItemCount;
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
