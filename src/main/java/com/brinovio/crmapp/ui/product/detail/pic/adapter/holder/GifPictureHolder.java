/*
 * Shows GIF pictures through Fresco: the gif layout's SimpleDraweeView loads the picture URL and
 * autoplays its animation.
 */
package com.brinovio.crmapp.ui.product.detail.pic.adapter.holder;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinovio.crmapp.R;

public class GifPictureHolder extends PictureHolder {
    private SimpleDraweeView imageView;

    public GifPictureHolder(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        View ret = View.inflate(context, R.layout.view_pic_gif_item, null);

        // This runs from the superclass constructor; imageView has no initializer, so this
        // assignment is not reset afterwards.
        imageView = (SimpleDraweeView) ret.findViewById(R.id.image);

        return ret;
    }

    @Override
    public void bindView() {
        // bindView is reached only through refresh, so picture is non-null here.
        Uri uri = Uri.parse(picture.url);

        // Autoplay starts the animation as soon as it loads, without the view having to start it.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .build();
        imageView.setController(controller);
    }
}
