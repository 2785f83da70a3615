/*
 * Base class for picture page holders. The constructor builds the view once through createView.
 * setPicture then stores the data and calls bindView to display it.
 */
package com.brinovio.crmapp.ui.product.detail.pic.adapter.holder;

import android.content.Context;
import android.view.View;

import com.brinovio.crmapp.ui.product.detail.pic.adapter.PictureData;

public abstract class PictureHolder<T extends PictureData> {
    protected T picture;
    protected Context context;
    private View view;
    private Object tag;

    public PictureHolder(Context context){
        this.context = context;
        // Runs before subclass field initializers, so createView may use context but not subclass
        // fields that have initializers.
        this.view = createView();
    }

    public void setPicture(T picture){
        this.picture = picture;

        refresh();
    }

    protected void refresh(){
        // setPicture(null) clears the stored picture but leaves the previous display in place.
        if(picture != null) {
            bindView();
        }
    }

    public View getView(){
        return view;
    }

    public T getPicture(){
        return this.picture;
    }

    public abstract View createView();

    /**
     * 绑定数据显示
     */
    public abstract void bindView();

}
