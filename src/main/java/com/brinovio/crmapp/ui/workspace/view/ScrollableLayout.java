/*
 * Lets a head view collapse by scrolling the whole layout between 0 and maxY, while also driving
 * pull-to-refresh on an injected ListViewHeader and pull-up load-more on a footer appended to the
 * inner MyListView. dispatchTouchEvent sees every gesture first: it fixes the gesture axis,
 * scrolls the layout, and grows the header or footer. On release it snaps the head open or shut,
 * may fling, and calls reset to fire refresh or load callbacks. computeScroll runs two scrollers,
 * one springing the header height or footer margin back and one carrying flings, and hands
 * leftover upward fling distance to ScrollHelper once the head is stuck. scrollTo and scrollBy
 * clamp every offset and keep mCurY in step; the list must have id lv_listview and the head must
 * be child index 1.
 */
package com.brinovio.crmapp.ui.workspace.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.ui.workspace.calendar.DensityUtil;
import com.brinovio.utils.LogHelper;
import com.brinovio.zcmalllib.view.mlistview.ListViewFooter;
import com.brinovio.zcmalllib.view.mlistview.ListViewHeader;

/**
 * 内层ListView是在scrollableLayout中 MListView  containing ScrollableLayout (control Head view)
 */
public class ScrollableLayout extends LinearLayout {
    private static final String TAG = "ScrollableLayout";
    
    /**
     * Values for mScrollBack, choosing whether computeScroll feeds the spring scroller into the
     * header's visible height or the footer's bottom margin.
     */
    private static final int SCROLLBACK_HEADER = 0;
    private static final int SCROLLBACK_FOOTER = 1;

    private static final int SCROLL_DURATION = 400; // scroll back duration
    private static final int PULL_LOAD_MORE_DELTA = 50; // when pull up >= 50px
                                                        // at bottom, trigger
                                                        // load more.
    private static final float OFFSET_RADIO = 1.8f; // pull offset ratio

    private final String tag = "cp:scrollableLayout";
    private float mLastY;
    private float mDownY;
    private float mDownX;
    private boolean isClendarShirnk;
    private boolean isClickHead;
    private boolean isClickHeadExpand;
    private int mHeadHeight;
    private int mExpandHeight;
    /**
     * Scroll range of the layout; maxY is recomputed in every onMeasure, so before the first
     * measure it is 0 and the layout cannot scroll.
     */
    private int minY = 0;
    private int maxY = 0;
    private ViewPager childViewPager;
    private boolean updown;
    private boolean needCheckUpdown;
    private View mHeadView;
    /**
     * scroller, with a decelerating interpolator, animates header and footer spring-back, while
     * mScroller carries the layout's flings; computeScroll polls both.
     */
    private Scroller scroller;
    private Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private ScrollHelper mHelper;
    private ScrollDirection mDirection;
    private OnScrollListener onScrollListener;
    private int mMinimumVelocity;
    private int mMaximumVelocity;
    private int mLastScrollerY;
    private int mTouchSlop;
    private MyListView listView;
    private boolean mDisallowIntercept;
    /**
     * Last clamped y passed to scrollTo; isSticked, isHeadTop and the touch logic read it instead
     * of getScrollY.
     */
    private int mCurY;
    private boolean mEnablePullLoad = true;
    private boolean mPullRefreshing = false; // is refreashing.
    private boolean mPullLoading;
    private boolean mHasNoData;
    private ListViewHeader mHeaderView;
    private ListViewFooter mFooterView;
    private RelativeLayout mHeaderViewContent;
    private IScrollableLayoutListener mScrollableLayoutListener;
    /**
     * total list items, used to detect is at the bottom of listview.
     */
    private int mTotalItemCount;

    // for scroller, scroll back from header or footer.
    private int mScrollBack;

    private int mHeaderViewHeight; // header view's height

    /**
     * Claims only MOVE events made while the head is partly collapsed (minY <= mCurY < maxY);
     * every other action, and moves at or past maxY, return false. With maxY 300, a move at mCurY
     * 120 returns true, while one at 300 returns false.
     */
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean specialEvent = false;


            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if (mCurY < minY) {
                } else if (mCurY >= minY && mCurY < maxY) {
                    specialEvent = true;
                } else if (mCurY >= maxY) {
                    specialEvent = false;
                }
            }
            return specialEvent;
        }
    };

    public interface IScrollableLayoutListener {
        /**
         * implements this to do your refreshing.
         */
        void onRefresh();

        /**
         * implements this to do your loading.
         */
        void onLoadMore();
    }

    /**
     * Monitor the value of curY and maxY
     */
    public interface OnScrollListener {
        /**
         * monitor the value of curY and maxY.
         *
         * @param curY current scroll y.
         * @param maxY max axis y.
         */
        void onScrollChanged(int curY, int maxY);
    }

    public ScrollableLayout(Context context) {
        super(context);
        init(context);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ScrollableLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public ScrollHelper getHelper() {
        return mHelper;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // listView is assigned again on each focus gain. hasAddFooter keeps the footer from
            // being added more than once.
            listView = (MyListView) this.findViewById(R.id.lv_listview);
            listView.setOnScrollListener(mOnScrollLIstener);
            if (!hasAddFooter) {
                listView.addFooterView(mFooterView);
                hasAddFooter = true;
            }
        }
    }

    /**
     * Creates both scrollers and reads the platform's touch slop and fling limits. It adds the
     * refresh header as the first child and builds the footer that onFinishInflate attaches to the
     * list.
     */
    private void init(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());
        mHelper = new ScrollHelper();
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);

        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();

        mHeaderView = new ListViewHeader(context);
        mHeaderViewContent = (RelativeLayout) mHeaderView
                .findViewById(R.id.rl_header_content);
        addView(mHeaderView);
        ViewTreeObserver observer = mHeaderView.getViewTreeObserver();
        // Header content height is known only after layout, so it is read once on the first global
        // layout and the listener then removes itself; until then mHeaderViewHeight is 0.
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                mHeaderViewHeight = mHeaderViewContent.getHeight();
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        mFooterView = new ListViewFooter(context);
    }

    /**
     * True once the head has been scrolled fully to maxY, leaving only its last 42dp in view.
     */
    public boolean isSticked() {
        return mCurY == maxY;
    }

    public void setClickHeadExpand(int expandHeight) {
        mExpandHeight = expandHeight;
    }

    public int getMaxY() {
        return maxY;
    }

    public boolean isHeadTop() {
        return mCurY == minY;
    }

    /**
     * Pull-to-refresh is allowed only for a vertical gesture with the head fully open and the
     * ScrollHelper reporting its content at the top.
     */
    public boolean canPtr() {
        return updown && mCurY == minY && mHelper.isTop();
    }

    /**
     * Besides passing the request to the parent, this records the flag, so MOVE events skip all of
     * this layout's own handling until the next DOWN clears it.
     */
    public void requestScrollableLayoutDisallowInterceptTouchEvent(
                                                                   boolean disallowIntercept) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
        mDisallowIntercept = disallowIntercept;
    }


    /**
     * -1 marks that the gesture has no raw y yet; the first event fills it and ACTION_UP resets
     * it.
     */
    private float mLastRawY=-1;

    /**
     * Gesture handling lives here rather than in onInterceptTouchEvent, so this layout acts on
     * every event before its children and then passes each one on through super, except for the
     * cancel rewrite at ACTION_UP.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        LogHelper.logInfo("scrollableLayout", "---action:" + event.getAction());
        boolean returnValue;


        float x = event.getX();
        float y = event.getY();

        if (mLastRawY == -1)
            mLastRawY = event.getRawY();

        // Distances from the DOWN point; they decide the gesture axis and whether the gesture
        // passed the touch slop.
        int shiftX = (int) Math.abs(x - mDownX);
        int shiftY = (int) Math.abs(y - mDownY);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                LogHelper.logInfo(TAG, "ScrollableLayout,action down" + "curre" +
                        "ntY = " + y);
                mDisallowIntercept = false;
                needCheckUpdown = true;
                updown = true;
                mDownX = x;
                mDownY = y;
                mLastY = y;
                mLastRawY = event.getRawY();

                // Hit tests use content coordinates (touch y plus scroll), so a touch counts as on
                // the head only if it lands within the head's measured height as currently
                // scrolled.
                checkIsClickHead((int) y, mHeadHeight, getScrollY());
                checkIsClickHeadExpand((int) y, mHeadHeight, getScrollY());
                initOrResetVelocityTracker();
                mVelocityTracker.addMovement(event);
                // A new touch stops any running fling.
                if (!mScroller.isFinished()) {
                    mScroller.forceFinished(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                LogHelper.logInfo(TAG, "mCurY = " + mCurY);
                LogHelper.logInfo(TAG, "头部的可视化高度：" + mHeaderView.getVisiableHeight());
                if (!mDisallowIntercept) {
                    initVelocityTrackerIfNotExists();
                    mVelocityTracker.addMovement(event);
                    // Positive when the finger moves up, which scrolls the layout up and collapses
                    // the head.
                    float deltaY = mLastY - y;

                    LogHelper.logInfo(TAG, "move,mCurY :" + mCurY + "    " +
                            "  ,maxY:" + maxY);

                    if (mCurY >= 0 && mCurY < maxY) {
                        listView.setIntercept(true);
                    } else {
                        listView.setIntercept(false);
                    }

                    // The pull uses raw screen y because getY shifts with this layout's own
                    // scrolling. Each move adds finger travel divided by OFFSET_RADIO: with the
                    // head fully open, an 18px downward drag grows the header by 10px, and an
                    // upward drag shrinks it.
                    float rawLastDelta = event.getRawY() - mLastRawY;
                    if (mCurY == 0) {
                        updateHeaderHeight(rawLastDelta / OFFSET_RADIO);
                    }
                    // At the last adapter position, with the footer included, an upward drag or an
                    // already grown margin changes the footer margin. For example, margin 40 plus
                    // a 27px upward drag gives 40 + 15 = 55, which is past 50, so the footer turns
                    // ready.
                    if (listView.getLastVisiblePosition() == mTotalItemCount - 1) {
                        if (mFooterView.getBottomMargin() > 0 || rawLastDelta < 0) {
                            updateFooterHeight(-rawLastDelta / OFFSET_RADIO);
                        }
                    }

                    mLastRawY = event.getRawY();

                    // The axis is fixed once, on the first move where one shift passes the slop
                    // and exceeds the other, and it stays for the rest of the gesture.
                    if (needCheckUpdown) {
                        if (shiftX > mTouchSlop && shiftX > shiftY) {
                            needCheckUpdown = false;
                            updown = false;
                        } else if (shiftY > mTouchSlop && shiftY > shiftX) {
                            needCheckUpdown = false;
                            updown = true;
                        }
                    }

                    LogHelper.logInfo(TAG, "updown:" + updown + "    " +
                            ",shiftY ：" + shiftY + "     ,mTouchSlop:" + mTouchSlop + "shiftX :" + shiftX + "    ,isSticked:" +
                            isSticked() + "  ,mHelper.isTop:" + mHelper.isTop() + "  isClickHeadExpand:" + isClickHeadExpand);

                    // The layout scrolls only for a vertical move past the slop that meets one of
                    // three conditions: not stuck, stuck with inner content at the top, or the
                    // touch began within head plus expand height. It also requires the refresh
                    // header to be hidden, so pulling the header and moving the head never happen
                    // together.
                    if (updown && shiftY > mTouchSlop && shiftY > shiftX &&
                            (!isSticked() || (isSticked() && mHelper.isTop())
                                    || isClickHeadExpand)
                            && mHeaderView
                            .getVisiableHeight() == 0
                            ) {
                        // Keeps a child pager from taking over a vertical drag.
                        if (childViewPager != null) {
                            childViewPager.requestDisallowInterceptTouchEvent(true);
                        }
                        // Adding 0.5 before the cast rounds positive deltas, so 2.6 becomes 3;
                        // scrollBy then clamps the result.
                        int tempDelta = (int) (deltaY + 0.5);

                        scrollBy(0, tempDelta);



                    }

                    LogHelper.logInfo(TAG, "  detalY -lastDetalY = " + (((deltaY +
                            0.5) - 0)) );

                    mLastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
                LogHelper.logInfo(TAG, "action up");

                LogHelper.logInfo(TAG, "action up,mCurY：" + mCurY);

                // Uses strict mCurY > 0, unlike the >= 0 test during moves, so a fully open head
                // also clears the list's intercept flag on release.
                if (mCurY > 0 && mCurY < maxY) {
                    listView.setIntercept(true);
                } else {
                    listView.setIntercept(false);
                }
                // reset starts a refresh or a load when the header or footer was pulled far
                // enough, then springs them back.
                reset();
                mLastRawY = -1;

                // Snaps to the nearer end. With maxY 300, mCurY 200 runs scrollBy(0, 600), which
                // clamps to 300 so the head sticks, while mCurY 100 scrolls to 0.
                if (mCurY > maxY / 2){
                    scrollBy(0, 600);
                    isClendarShirnk = true;
                } else {
                    scrollTo(0, 0);
                    isClendarShirnk = false;
                }

                if (updown && shiftY > shiftX && shiftY > mTouchSlop) {
                    // set when the fling points past an edge already reached
                    boolean flingSkipped = false;
                    // Velocity is in pixels per second, capped at the platform maximum, and
                    // negated so an upward finger swipe gives a positive value and direction UP.
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    float yVelocity = -mVelocityTracker.getYVelocity();
                    if (Math.abs(yVelocity) > mMinimumVelocity) {
                        mDirection = yVelocity > 0 ? ScrollDirection.UP : ScrollDirection.DOWN;
                        // No fling starts upward when already stuck, or downward when fully open,
                        // since the layout could not move further that way.
                        if (!(mDirection == ScrollDirection.UP && isSticked()) &&
                                !(!isSticked()&& getScrollY()==0 && mDirection== ScrollDirection.DOWN)
                                ) {
                            // The fling range is unbounded because scrollTo clamps each frame, and
                            // computeScroll hands the rest of an upward fling to ScrollHelper once
                            // stuck.
                            mScroller.fling(0, getScrollY(), 0, (int) yVelocity, 0, 0, -Integer.MAX_VALUE,
                                    Integer.MAX_VALUE);
                            mScroller.computeScrollOffset();
                            mLastScrollerY = getScrollY();
                            invalidate();
                        } else {
                            flingSkipped = true;
                        }

                    }

                    // When no fling was skipped and the drag began on the head or the head is not
                    // stuck, children get CANCEL instead of UP, so the swipe is not taken as a
                    // tap. The original action is restored afterwards because the caller still
                    // owns the event.
                    if (!flingSkipped && (isClickHead || !isSticked())) {
                        int oldAction = event.getAction();
                        event.setAction(MotionEvent.ACTION_CANCEL);
                        returnValue = super.dispatchTouchEvent(event);
                        event.setAction(oldAction);
                        return returnValue;
                    }
                }

                LogHelper.logInfo(TAG, "mLastScrollerY = " + mLastScrollerY);
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    private boolean hasAddFooter = false;

    /**
     * Footer state only follows the margin when load-more is enabled and no load is running; the
     * new margin is applied in every case.
     */
    private void updateFooterHeight(float delta) {
        int height = mFooterView.getBottomMargin() + (int) delta;
        if (mEnablePullLoad && !mPullLoading) {
            if (height > PULL_LOAD_MORE_DELTA) { // height enough to invoke load
                // more.
                mFooterView.setState(ListViewFooter.STATE_READY);
            } else {
                mFooterView.setState(ListViewFooter.STATE_NORMAL);
            }
        }
        mFooterView.setBottomMargin(height);

        postInvalidate();
    }

    /**
     * Called from touch handling only while the head is fully open (mCurY 0).
     */
    private void updateHeaderHeight(float delta) {
        mHeaderView.setVisiableHeight((int) delta
                + mHeaderView.getVisiableHeight());
    }

    /**
     * Springs the footer margin back to 0 over SCROLL_DURATION, with frames applied in
     * computeScroll. A margin of 0 or less is left as it is.
     */
    public void resetFooterHeight() {
        int bottomMargin = mFooterView.getBottomMargin();
        if (bottomMargin > 0) {
            mScrollBack = SCROLLBACK_FOOTER;
            scroller.startScroll(0, bottomMargin, 0, -bottomMargin,
                    SCROLL_DURATION);
            invalidate();
        }
    }

    /**
     * enable or disable pull up load more feature.
     *
     * @param enable
     */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        // Requires listView from onFinishInflate. Re-enabling removes the footer before adding it
        // so the list holds it once, clears any loading flag, and lets a footer tap start a load.
        if (!mEnablePullLoad) {
            listView.removeFooterView(mFooterView);
            mFooterView.setOnClickListener(null);
        } else {
            mPullLoading = false;
            listView.removeFooterView(mFooterView);
            listView.addFooterView(mFooterView);
            mFooterView.setState(ListViewFooter.STATE_NORMAL);

            // both "pull up" and "click" will invoke load more.
            mFooterView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
        invalidate();
    }

    public void hideFootView() {
        mFooterView.hide();
    }

    public void showFootView() {
        mFooterView.show();
    }

    /**
     * The header reports its visible height through callback, which then runs
     * resetHeaderHeifghtIner.
     */
    private void resetHeaderHeight() {
        mHeaderView.getVisiableHeight(callback);
    }

    /**
     * Animates the header's visible height from height down to 0. While refreshing and pulled
     * beyond full height, it stops at mHeaderViewHeight instead so the refresh indicator stays
     * shown: height 180 with a 120px header animates by -60.
     */
    private void resetHeaderHeifghtIner(int height) {
            if (height == 0) // not visible.
                return;
            int finalHeight = 0; // default: scroll back to dismiss header.
            // is refreshing, just scroll back to show all the header.
            if (mPullRefreshing && height > mHeaderViewHeight) {
                finalHeight = mHeaderViewHeight;
            }
            mScrollBack = SCROLLBACK_HEADER;
            scroller.startScroll(0, height, 0, finalHeight - height,
                    SCROLL_DURATION);
            // trigger computeScroll
            invalidate();

    }

    /**
     * start refresh, notify the listener.
     */
    public void startRefresh() {
        // Guards against a second onRefresh while one is in progress; stopRefresh clears the flag.
        if (!mPullRefreshing) {
            mPullRefreshing = true;
            // start progressBar..
            mHeaderView.setState(ListViewHeader.STATE_REFRESHING);
            if (mScrollableLayoutListener != null) {
                mScrollableLayoutListener.onRefresh();
            }
        }
    }

    /**
     * start load more, notify the listener.
     */
    public void startLoadMore() {
        // No load starts when the caller reported no more data or one is already running;
        // stopLoadMore and setPullLoadEnable clear mPullLoading.
        if (!mHasNoData && !mPullLoading) {
            mPullLoading = true;
            mFooterView.setState(ListViewFooter.STATE_LOADING);
            if (mScrollableLayoutListener != null) {
                mScrollableLayoutListener.onLoadMore();
            }
        }
    }

    /**
     * The flag is also passed to the footer for its own display.
     */
    public void hasNoData(boolean hasNoData) {
        mHasNoData = hasNoData;
        mFooterView.hasNoData(hasNoData);
    }

    /**
     * reset header view and footer view.
     */
    private void reset() {
        // Runs on ACTION_UP and whenever the list goes idle. A header pulled past its full height
        // starts a refresh before the spring-back, so resetHeaderHeifghtIner sees mPullRefreshing
        // and stops at full height.
        if (mHeaderView.getVisiableHeight() > mHeaderViewHeight) {
            startRefresh();
        }

        // scroll the header back.
        resetHeaderHeight();

        // Footer handling happens only when the last adapter position is visible; a margin over 50
        // starts a load, and then the margin springs back.
        if (listView.getLastVisiblePosition() == mTotalItemCount - 1) {
            // invoke load more.
            if (mEnablePullLoad && mFooterView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
                startLoadMore();
            }
            resetFooterHeight();
        }
    }

    public void setScrollableLayoutListener(IScrollableLayoutListener scrollableLayoutListener) {
        mScrollableLayoutListener = scrollableLayoutListener;
    }

    /**
     * Speed handed to ScrollHelper: the fling scroller's current velocity on ICE_CREAM_SANDWICH
     * and later, otherwise remaining distance over remaining time.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private int getScrollerVelocity(int dy, int duration) {
        if (mScroller == null) {
            return 0;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return (int) mScroller.getCurrVelocity();
        } else {
            return dy / duration;
        }
    }

    /**
     * stop refresh, reset header view.
     */
    public void stopRefresh() {
        // Springs the header only when a refresh was active; the header then animates to 0 because
        // mPullRefreshing is already false.
        if (mPullRefreshing) {
            mPullRefreshing = false;
            resetHeaderHeight();
        }
    }

    /**
     * stop load more, reset footer view.
     */
    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterView.setState(ListViewFooter.STATE_NORMAL);
        }
    }

    /**
     * Called on each draw after an invalidate; the spring block and the fling block can both
     * advance in the same frame.
     */
    @Override
    public void computeScroll() {

        LogHelper.logInfo("MListView", "entry computeScroll," + "      " + " mScroller.getCurrY() = " + scroller.getCurrY());
        if (scroller.computeScrollOffset()) {
            // mScrollBack selects the target set by whichever reset started the spring most
            // recently.
            if (mScrollBack == SCROLLBACK_HEADER) {
                mHeaderView.setVisiableHeight(scroller.getCurrY());
            } else {
                mFooterView.setBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
        }

        LogHelper.logInfo("MListView", "mScroller.isFinished() = " + mScroller.isFinished());
        if (mScroller.computeScrollOffset()) {
            int oldY = mScroller.getCurrY();
            // On an upward fling the layout follows the scroller until stuck. The remaining
            // distance and time then go to ScrollHelper so the inner content continues the motion,
            // and this fling stops.
            if (mDirection == ScrollDirection.UP) {
                if (isSticked()) {
                    LogHelper.logInfo("TAG", "computeScroll , isSticked" + mCurY + "=" + maxY);
                    // For example, final y 900, current 400 and duration 500 with 200 passed:
                    // ScrollHelper scrolls 500px over 300ms.
                    int dy = mScroller.getFinalY() - oldY;
                    int duration = calcDuration(mScroller.getDuration(), mScroller.timePassed());
                    mHelper.smoothScrollBy(getScrollerVelocity(dy, duration), dy, duration);
                    mScroller.forceFinished(true);
                    return;
                } else {
                    LogHelper.logInfo("TAG", "computeScroll , !isSticked" + mCurY + "!=" + maxY);
                    scrollTo(0, oldY);
                }
            } else {
                // A downward fling moves the layout only when the inner content is at the top or
                // the touch began in the head plus expand area. It moves by the scroller's change
                // since the last frame and ends once the head is fully open.
                if (mHelper.isTop() || isClickHeadExpand) {
                    scrollTo(0, getScrollY() + oldY - mLastScrollerY);
                    if (mCurY <= minY) {
                        mScroller.forceFinished(true);
                        return;
                    }
                }

                invalidate();
            }
            mLastScrollerY = oldY;
        }
        super.computeScroll();
    }

    /**
     * Scrolls by the given amount, keeping the scroll y within minY and maxY.
     */
    @Override
    public void scrollBy(int x, int y) {
        int oldY = getScrollY();

        LogHelper.logInfo(TAG, "scrollBy,    scrollY = " + getScrollY() +
                "    ,y " + y);

        // Works on the absolute target. With maxY 300, scrollY 250 and y 80, the target 330 is
        // clamped to 300 and only 50 is passed on; View.scrollBy then routes through scrollTo,
        // which updates mCurY.
        y += oldY;
        if (y >= maxY) {
            y = maxY;
        } else if (y <= minY) {
            y = minY;
        }
        super.scrollBy(x, y-oldY);
    }

    @Override
    public void scrollTo(int x, int y) {

        LogHelper.logInfo(TAG, " entry scrollTo," +
                "    x = " + x + "     y = " + y + "     maxY = " + maxY);



        // Every scroll, including those from super.scrollBy and flings, passes this clamp, so
        // mCurY and the listener always see a value from minY to maxY.
        if (y >= maxY) {
            y = maxY;
        } else if (y <= minY) {
            y = minY;
        }

        mCurY = y;
        if (onScrollListener != null) {
            onScrollListener.onScrollChanged(y, maxY);
        }
        super.scrollTo(x, y);
    }

    /**
     * Called on DOWN so velocity from an earlier gesture does not carry into the new one.
     */
    private void initOrResetVelocityTracker() {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        } else {
            mVelocityTracker.clear();
        }
    }

    private void initVelocityTrackerIfNotExists() {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
    }

    /**
     * Returns the tracker to the system pool and drops the reference, so a later gesture obtains a
     * new one.
     */
    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * Content y (touch plus scroll) compared with the head's measured height: touch 100 with
     * scroll 150 gives 250, which is inside a 300px head.
     */
    private void checkIsClickHead(int y, int headHeight, int scollY) {
        int touchY = y + scollY;
        isClickHead = touchY <= headHeight;
    }

    /**
     * Same test widened by mExpandHeight from setClickHeadExpand; isClickHeadExpand lets scrolling
     * and downward flings run even when the inner content is not at the top.
     */
    private void checkIsClickHeadExpand(int y, int headHeight, int scollY) {
        if (mExpandHeight <= 0) {
            isClickHeadExpand = false;
        }

        int touchY = y + scollY;
        isClickHeadExpand = touchY <= headHeight + mExpandHeight;
    }

    /**
     * Remaining time of the fling, in milliseconds.
     */
    private int calcDuration(int duration, int timePassed) {
        return duration - timePassed;
    }

    /**
     * Measures the head first to derive maxY, which keeps the head's last 42dp visible when stuck:
     * a 500px head at density 2 gives 500 - 84 = 416. The layout then measures itself exactly maxY
     * taller, so after scrolling by maxY the children still fill the visible height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mHeadView = getChildAt(1);

        measureChildWithMargins(mHeadView, widthMeasureSpec, 0, 0, 0);
        maxY = mHeadView.getMeasuredHeight()-DensityUtil.dpToPx(getContext(), 42f);

        LogHelper.logInfo(TAG, "maxY = " + maxY);

        mHeadHeight = mHeadView.getMeasuredHeight();
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec
                (MeasureSpec.getSize(heightMeasureSpec)+maxY, MeasureSpec.EXACTLY));
    }

    /**
     * Child 1 is the head, because child 0 is the refresh header added in init. A clickable head
     * consumes the down event, so a drag that starts on it still delivers its following events.
     * The last direct ViewPager child is kept so its interception can be disallowed during
     * vertical drags.
     */
    @Override
    protected void onFinishInflate() {
        mHeadView = getChildAt(1);
        if (mHeadView != null && !mHeadView.isClickable()) {
            mHeadView.setClickable(true);
        }
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child != null && child instanceof ViewPager) {
                childViewPager = (ViewPager) child;
            }
        }
        // The list is also taken up here, as a load can finish before the first window focus.
        listView = (MyListView) this.findViewById(R.id.lv_listview);
        listView.setOnScrollListener(mOnScrollLIstener);
        listView.addFooterView(mFooterView);
        hasAddFooter = true;
        super.onFinishInflate();
    }

    /**
     * Stops a layout fling in place; a header or footer spring-back is unaffected.
     */
    public void stopSliding() {
        mScroller.forceFinished(true);
    }

    enum ScrollDirection {
        UP, DOWN
    }

    /**
     * The list going idle triggers reset, so a pull that ends in a list fling still refreshes or
     * loads. onScroll keeps the item count, footer included, for the last-position test.
     */
    private AbsListView.OnScrollListener mOnScrollLIstener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                reset();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            mTotalItemCount = totalItemCount;
        }
    };

    /**
     * 重置头部高度的回调
     */
    private ListViewHeader.VisibleHeightCallback callback = new ListViewHeader.VisibleHeightCallback() {
        // Receives the visible height requested by resetHeaderHeight and starts the spring-back
        // with it.
        @Override
        public void onVisibleHeight(int height) {
            LogHelper.logInfo(TAG, "\t\t重置头部的高度，height = " + height);
            resetHeaderHeifghtIner(height);
        }
    };

}
