/*
 * Chooses the holder class from a picture's type. Image holders are bound to the picture
 * immediately, while EMPTY and NOSUPPORT holders are returned unbound.
 */
package com.brinovio.crmapp.ui.product.detail.pic.adapter.holder;

import android.content.Context;

import com.brinovio.crmapp.ui.product.detail.pic.adapter.PictureData;

public class PictureHolderFactory {
    public static PictureHolder create(Context context, PictureData pictureData){
        PictureHolder ret = null;

        // buildData never produces a null picType; switching on a null enum would throw
        // NullPointerException.
        switch (pictureData.picType){
            case EMPTY:
                ret = createEmptyHolder(context, pictureData);
                break;
            case NOSUPPORT:
                ret = createNoSupportHolder(context, pictureData);
                break;
            case PNG:
                ret = createPngHolder(context, pictureData);
                break;
            case JPG:
                ret = createJpgHolder(context, pictureData);
                break;
            case GIF:
                ret = createGifHolder(context, pictureData);
                break;
            // Unreachable with the current five constants; it covers constants added to EPicType
            // later.
            default:
                ret = createNoSupportHolder(context, pictureData);
                break;
        }

        return ret;
    }

    /**
     * pictureData is ignored and setPicture is not called, so getPicture stays null and
     * PictureAdapter will not pool this holder.
     */
    private static PictureHolder createNoSupportHolder(Context context, PictureData pictureData){
        return new NoSupportPictureHolder(context);
    }

    private static PictureHolder createEmptyHolder(Context context, PictureData pictureData){
        return new EmptyPictureHolder(context);
    }

    /**
     * PNG and JPG share JpgPictureHolder, but PictureAdapter pools them under separate keys.
     */
    private static PictureHolder createPngHolder(Context context, PictureData pictureData){
        return createJpgHolder(context, pictureData);
    }

    private static PictureHolder createJpgHolder(Context context, PictureData pictureData){
        JpgPictureHolder ret = new JpgPictureHolder(context);

        // Binding here makes a new page show its image at once; reused holders are rebound by
        // PictureAdapter instead.
        ret.setPicture(pictureData);

        return ret;
    }

    private static PictureHolder createGifHolder(Context context, PictureData pictureData){
        GifPictureHolder ret = new GifPictureHolder(context);

        ret.setPicture(pictureData);

        return ret;
    }
}
