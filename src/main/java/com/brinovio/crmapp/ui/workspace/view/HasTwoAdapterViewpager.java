/*
 * A ViewPager that tells a RefreshListener each time it is set to VISIBLE, passing itself so the
 * listener can act on the pager. It also logs the action of every touch it handles. It carries
 * SpeedScroller, a Scroller that replaces the caller's scroll duration with its own. A private
 * method installs that scroller in ViewPager's internal scroller field through reflection.
 */
package com.brinovio.crmapp.ui.workspace.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.brinovio.crmapp.ui.workspace.inter.RefreshListener;
import com.brinovio.utils.LogHelper;

import java.lang.reflect.Field;

public class HasTwoAdapterViewpager extends ViewPager {
    private RefreshListener listener;

    public void setListener(RefreshListener listener) {
        this.listener = listener;
    }

    public HasTwoAdapterViewpager(Context context) {
        super(context);
    }

    public HasTwoAdapterViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only VISIBLE triggers the callback, after the superclass has applied the change;
        // INVISIBLE and GONE do not, and a null listener is skipped.
        if (visibility == VISIBLE) {
            if (listener != null) {
                listener.onViewPagerVisible(this);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        LogHelper.logInfo("viewpager", "---action:" + ev.getAction());
        return super.onTouchEvent(ev);
    }

    // Swaps ViewPager's private scroller via reflection for one with a fixed scroll duration.
    private void setViewPagerScrollSpeed() {
        try {
            Field mScroller = null;
            // The private field is looked up by name; if it is absent or cannot be set, the
            // exceptions are swallowed and the default scroller stays in place.
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            SpeedScroller mySpeedScroller = new SpeedScroller(getContext());
            mScroller.set(this, mySpeedScroller);
        } catch (NoSuchFieldException e) {

        } catch (IllegalArgumentException e) {

        } catch (IllegalAccessException e) {

        }
    }

    public class SpeedScroller extends Scroller {
        /**
         * Duration applied to every scroll; at its initial 0, each scroll finishes immediately.
         */
        private int duration = 0;

        public SpeedScroller(Context context) {
            super(context);
        }

        public SpeedScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public SpeedScroller(Context context, Interpolator interpolator, boolean flywheel) {
            super(context, interpolator, flywheel);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The duration argument is ignored in favour of the field, so ViewPager's computed
            // durations have no effect.
            super.startScroll(startX, startY, dx, dy, this.duration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            // The four-argument form also uses the field instead of Scroller's default duration.
            super.startScroll(startX, startY, dx, dy, duration);
        }
    }
}
