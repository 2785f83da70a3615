/*
 * Maps a picture type name to a constant. An empty name gives EMPTY, a name matching a constant in
 * any case gives that constant, and any other name gives NOSUPPORT.
 */
package com.brinovio.crmapp.ui.product.detail.pic.adapter;

import com.brinovio.crmapp.common.utils.StringUtils;

import java.util.Locale;

public enum EPicType {
    EMPTY,
    NOSUPPORT,
    PNG,
    JPG,
    GIF;

    public static EPicType convert(String name){
        EPicType ret = null;

        if(StringUtils.isEmpty(name)){
            ret = EMPTY;
        }else{
            // Locale.ROOT keeps upper-casing independent of the device language, so "gif" always
            // becomes "GIF" and then GIF, while "webp" falls to NOSUPPORT.
            name = name.toUpperCase(Locale.ROOT);

            try {
                ret = EPicType.valueOf(name);
            } catch (Exception e) {
                ret = NOSUPPORT;
            }
        }

        return ret;
    }







}
