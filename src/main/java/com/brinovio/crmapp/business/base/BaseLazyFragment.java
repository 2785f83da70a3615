/*
 * Defers a fragment's data load until its view exists and the user can see it, then runs loadData
 * once. onCreateView and setUserVisibleHint each call tryLazyLoad, so whichever of the two happens
 * last triggers the load. The three flags record view creation, visibility and whether loading has
 * already happened.
 */
package com.brinovio.crmapp.business.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.brinovio.utils.LogHelper;

/**
 * 懒加载Fragment：view已创建且对用户可见时才加载一次数据。
 */
public abstract class BaseLazyFragment extends BaseFragment {

    private static final String TAG = BaseLazyFragment.class.getSimpleName();

    protected View rootView;
    private boolean isUserVisible = false;
    private boolean isViewCreated = false;
    private boolean isDataLoaded = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogHelper.logInfo(TAG, "onCreateView");
        // The view is built once and kept across view recreation. A later call returns the same
        // instance after detaching it from its old parent, since a view can have only one parent.
        if (rootView == null) {
            rootView = createView();
            isViewCreated = true;
            //在Fragment调用onCreateView后 尝试去懒加载数据
            tryLazyLoad();
        } else {
            // 复用已创建的view，先从原父布局中移除
            ViewParent parent = rootView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        LogHelper.logInfo(TAG, "setUserVisibleHint");
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isUserVisible = true;
            onUserVisible();
        } else {
            isUserVisible = false;
            onUserInvisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears visibility without calling onUserInvisible and leaves isDataLoaded set, so the
        // data is not loaded again when the user returns.
        isUserVisible = false;
    }

    protected void onUserVisible() {
        tryLazyLoad();
    }

    protected void onUserInvisible() {
        //可在该回调中进行资源释放
    }

    /**
     * 创建Fragment根布局
     */
    public abstract View createView();

    /**
     * 加载数据
     */
    public abstract void loadData();

    /**
     * 尝试懒加载数据
     * view已创建、对用户可见且尚未加载过时才加载
     */
    public void tryLazyLoad() {
        if (isViewCreated && isUserVisible && !isDataLoaded) {
            // Set before loadData runs, so a call to tryLazyLoad from inside loadData does not
            // load a second time.
            isDataLoaded = true;
            loadData();
        }
    }
}
