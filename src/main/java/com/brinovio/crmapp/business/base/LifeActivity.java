/*
 * Records the activity's latest lifecycle step as an int, set after the super call in each
 * matching callback. getState therefore reflects the last callback that finished, and it is 0
 * before onCreate completes.
 */
package com.brinovio.crmapp.business.base;

import android.os.Bundle;

/**
 * 记录Activity的生存状态，重写onCreate、onStart、onResume、onPause、onStop、onDestroy生命周期函数来设置各个状态。
 */
public class LifeActivity extends LiveManagerActivity {

    /**
     * Values rise in callback order, which the range check in isActive relies on.
     */
    public static final int STATE_CREATED = 2;

    public static final int STATE_STARTED = 3;

    public static final int STATE_RESUMED = 4;

    public static final int STATE_PAUSED = 5;

    public static final int STATE_STOPPED = 6;

    public static final int STATE_DESTROYED = 7;

    private int state = 0;

    public int getState() {
        return this.state;
    }

    public boolean isActive() {
        // True for started, resumed and paused (3 to 5). Created, stopped, destroyed and the
        // initial 0 count as inactive.
        return this.state >= STATE_STARTED && this.state <= STATE_PAUSED;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.state = STATE_CREATED;
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.state = STATE_STARTED;
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.state = STATE_RESUMED;
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.state = STATE_PAUSED;
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.state = STATE_STOPPED;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.state = STATE_DESTROYED;
    }
}
