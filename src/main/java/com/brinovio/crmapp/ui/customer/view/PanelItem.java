/*
 * Base for one panel item that holds its Context, root view and bound data. The constructor calls
 * createView, so it runs before subclass fields are initialised and must not depend on them.
 * setData stores the value and then calls bindData with it.
 */
package com.brinovio.crmapp.ui.customer.view;

import android.content.Context;
import android.view.View;

public abstract class PanelItem<T> {
    protected Context context;
    private View rootView;

    protected T data;

    public PanelItem(Context context) {
        this.context = context;
        rootView = createView();
    }

    abstract public int getItemWidth();

    abstract public void bindData(T data);

    abstract public View createView();

    public View getRootView() {
        return rootView;
    }

    public void setData(T data) {
        this.data = data;
        bindData(this.data);
    }

    public T getData() {
        return data;
    }
}
