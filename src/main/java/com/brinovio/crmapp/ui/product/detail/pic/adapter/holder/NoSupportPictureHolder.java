/*
 * Holder for NOSUPPORT pages: it inflates a fixed placeholder layout and ignores any bound
 * picture.
 */
package com.brinovio.crmapp.ui.product.detail.pic.adapter.holder;

import android.content.Context;
import android.view.View;

import com.brinovio.crmapp.R;

public class NoSupportPictureHolder extends PictureHolder {
    public NoSupportPictureHolder(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        return View.inflate(context, R.layout.view_pic_nosupport_item, null);
    }

    @Override
    public void bindView() {

    }
}
