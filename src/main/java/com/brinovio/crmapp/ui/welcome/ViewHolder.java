/*
 * Base for a view paired with a data item. Subclasses build the view in createView, which the
 * constructor calls after storing activity, so createView can already use it.
 */
package com.brinovio.crmapp.ui.welcome;

import android.app.Activity;
import android.view.View;

public abstract class ViewHolder<T> {

    private View rootView;
    /**
     * Null until setData is called.
     */
    private T data;

    public Activity activity;

    public ViewHolder(Activity activity) {
        this.activity = activity;
        rootView = createView();
    }

    public void setData(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public View getRootView() {
        return rootView;
    }

    public abstract View createView();

}
