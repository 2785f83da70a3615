/*
 * Pager adapter that shows one picture per page through a PictureHolder. instantiateItem takes a
 * pooled holder of the page's type and rebinds it, or builds a new one through
 * PictureHolderFactory. destroyItem detaches the holder's view and returns it to a per-type pool.
 * The holder itself is the page key that isViewFromObject matches.
 */
package com.brinovio.crmapp.ui.product.detail.pic.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.ui.product.detail.pic.adapter.holder.PictureHolder;
import com.brinovio.crmapp.ui.product.detail.pic.adapter.holder.PictureHolderFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PictureAdapter extends PagerAdapter {
    private List<PictureData> pictures;
    private Context context;

    public PictureAdapter(Context context, List<PictureData> pictures) {
        this.context = context;
        this.pictures = pictures;
    }

    @Override
    public int getCount() {
        return StringUtils.isEmpty(pictures) ? 0 : pictures.size();
    }

    /**
     * Pool keyed by the type of the picture each holder last showed; lists may be left empty in
     * the map after reuse.
     */
    private Map<EPicType, List<PictureHolder>> recycledHolders = new HashMap<EPicType, List<PictureHolder>>();

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PictureData pictureData = pictures.get(position);
        PictureHolder holder = null;

        List<PictureHolder> holders = recycledHolders.get(pictureData.picType);

        // Reuse takes the first pooled holder and calls setPicture, which rebinds it to the new
        // URL.
        if(!StringUtils.isEmpty(holders)){
            holder = holders.remove(0);
            holder.setPicture(pictureData);
        }

        if(holder == null){
            // The factory already binds image holders, so no setPicture is needed on this path.
            holder = PictureHolderFactory.create(context, pictureData);
        }

        container.addView(holder.getView());

        return holder;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The instanceof test also rejects null; any other key clears the whole container instead.
        if(object != null && object instanceof PictureHolder){
            PictureHolder holder = (PictureHolder) object;

            container.removeView(holder.getView());

            PictureData data = holder.getPicture();

            // EMPTY and NOSUPPORT holders never receive setPicture from the factory, so their
            // picture is null and they are dropped rather than pooled.
            if(data != null){
                List<PictureHolder> holders = recycledHolders.get(data.picType);

                if(holders == null){
                    holders = new ArrayList<PictureHolder>();
                    recycledHolders.put(data.picType, holders);
                }

                holders.add(holder);
            }
        }else {
            container.removeAllViews();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        boolean ret = true;

        // A holder matches only its own root view; other keys match by identity.
        if(object != null && object instanceof PictureHolder){
            ret = ((PictureHolder)object).getView() == view;
        }else{
            ret = view == object;
        }

        return ret;
    }
}
