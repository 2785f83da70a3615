/*
 * Supplies a pager with a fixed list of fragments and takes page titles from a parallel list of
 * column data. The page count comes from the fragment list alone. The columns list must therefore
 * hold at least as many entries, in the same order, or getPageTitle throws an index error.
 */
package com.brinovio.crmapp.ui.customer.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.brinovio.crmapp.entity.middleclass.CustomerDetailColumnData;

import java.util.ArrayList;
import java.util.List;

public class CustomerPagerAdapter extends FragmentPagerAdapter {

    private List<? extends Fragment> fragments;
    private List<CustomerDetailColumnData> columns = new ArrayList<>();

    public CustomerPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments, List<CustomerDetailColumnData> columns) {
        super(fm);
        this.fragments = fragments;
        this.columns = columns;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return columns.get(position).name;
    }
}
