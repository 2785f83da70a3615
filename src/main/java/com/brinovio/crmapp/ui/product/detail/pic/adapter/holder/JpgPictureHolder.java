/*
 * Shows JPG pictures, and PNG through the factory, in a zoomable Fresco view that loads the
 * picture URL on each bind.
 */
package com.brinovio.crmapp.ui.product.detail.pic.adapter.holder;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.brinovio.crmapp.R;
import com.brinovio.crmapp.ui.product.detail.pic.adapter.PictureData;
import com.brinovio.crmapp.ui.product.detail.pic.zoomable.ZoomableDraweeView;

public class JpgPictureHolder extends PictureHolder<PictureData> {
    private boolean allowTouchInterception = true;

    private ZoomableDraweeView zoomableView;

    public JpgPictureHolder(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        View ret = View.inflate(context, R.layout.view_pic_jpg_item, null);

        // Assigned during the superclass constructor; the field has no initializer, so the value
        // survives construction.
        this.zoomableView = (ZoomableDraweeView)ret.findViewById(R.id.zoomableView);

        return ret;
    }

    @Override
    public void bindView() {
        // Reapplied on every bind, because pooled holders are rebound to new pictures.
        zoomableView.setAllowTouchInterceptionWhileZoomed(allowTouchInterception);

        // A new controller per bind replaces the previous image when the holder is reused.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(Uri.parse(picture.url)).build();
        zoomableView.setController(controller);
    }
}
