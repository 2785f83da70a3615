/*
 * Base list adapter that reads items from a list; a null list counts as zero items, and each
 * item's id is its position.
 */
package com.brinovio.crmapp.common.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over mListDatas; subclasses supply getView.
 */
public abstract class AbsBaseAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mListDatas;

    public AbsBaseAdapter(Context context, List<T> listDatas) {
        this.mContext = context;
        this.mListDatas = listDatas;
    }

    @Override
    public int getCount() {
        return mListDatas == null ? 0 : mListDatas.size();
    }

    @Override
    public T getItem(int position) {
        // Unlike getCount this has no null check; positions come from the range that getCount
        // reports.
        return mListDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
