/*
 * Callback fired with the ViewPager that has just been made visible.
 */
package com.brinovio.crmapp.ui.workspace.inter;

import android.support.v4.view.ViewPager;

public interface RefreshListener {
    public void onViewPagerVisible(ViewPager viewPager);
}
