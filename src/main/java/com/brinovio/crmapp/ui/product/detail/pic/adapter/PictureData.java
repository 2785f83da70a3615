/*
 * Value type pairing a picture type with a URL. Instances come only from the two buildData
 * methods, which return null for input they reject.
 */
package com.brinovio.crmapp.ui.product.detail.pic.adapter;

import com.brinovio.common.entity.BaseData;

public class PictureData extends BaseData {
    public EPicType picType;
    public String url;

    private PictureData(EPicType picType, String url){
        this.picType = picType;
        this.url = url;
    }

    /**
     * Looks the type up by declaration order, so 3 gives JPG and 5 or -1 give null; reordering
     * EPicType changes this mapping.
     */
    public static PictureData buildData(int picTypeId, String url){
        PictureData ret = null;

        if (picTypeId >= 0 && picTypeId < EPicType.values().length){
            EPicType picType = EPicType.values()[picTypeId];
            ret = new PictureData(picType, url);
        }

        return ret;
    }

    public static PictureData buildData(EPicType picType, String url){
        // EMPTY is accepted here, while NOSUPPORT and null give null.
        return picType == null || picType == EPicType.NOSUPPORT ? null : new PictureData(picType, url);
    }

    public static class PictureStringData extends BaseData{
        public String type;
        public String url;

        public PictureStringData(){}
        public PictureStringData(String type, String url){
            this.type = type;
            this.url = url;
        }
    }
}
