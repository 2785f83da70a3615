/*
 * Holder for EMPTY pages: it inflates a fixed empty layout, and binding a picture changes nothing
 * on screen.
 */
package com.brinovio.crmapp.ui.product.detail.pic.adapter.holder;

import android.content.Context;
import android.view.View;

import com.brinovio.crmapp.R;

public class EmptyPictureHolder extends PictureHolder {

    public EmptyPictureHolder(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        return View.inflate(context, R.layout.view_pic_empty_item, null);
    }

    @Override
    public void bindView() {

    }
}
