/*
 * Process-wide entry point: onCreate stores the instance for static access, makes a main-thread
 * handler and runs the app's setup. getContext and getInstance return null before onCreate. The
 * activity list is a plain ArrayList filled by addActivity and removeActivity, while closing
 * screens goes through LiveManagerActivity.finishAll.
 */
package com.brinovio.crmapp.common.utils;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brinovio.crmapp.BuildConfig;
import com.brinovio.crmapp.business.app.AppInit;
import com.brinovio.crmapp.business.base.LiveManagerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The Application: runs AppInit at start and keeps the list of live activities.
 */
public class CRMApplication extends Application {
    public static boolean isDebug = BuildConfig.DEBUG;

    private static CRMApplication instance;

    private final List<LiveManagerActivity> activityList = new ArrayList<LiveManagerActivity>();
    private Handler handler;

    public static CRMApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before AppInit, so setup code can already call getContext.
        instance = this;
        // A handler on the main looper lets background work post back to the UI thread.
        handler = new Handler(Looper.getMainLooper());
        AppInit.init(this, isDebug);
    }

    public Handler getHandler() {
        return handler;
    }

    public void addActivity(LiveManagerActivity activity) {
        activityList.add(activity);
    }

    public void removeActivity(LiveManagerActivity activity) {
        activityList.remove(activity);
    }

    public List<LiveManagerActivity> getActivityList() {
        return activityList;
    }

    /**
     * Closes every screen before the login page opens again.
     */
    public void prepareRelogin() {
        LiveManagerActivity.finishAll();
    }

    /**
     * Does the same as prepareRelogin: it only finishes screens and does not stop the process.
     */
    public void exitApp() {
        LiveManagerActivity.finishAll();
    }
}
