package com.brinovio.crmapp.ui.customer.page.fragment;

import android.support.v4.app.Fragment;

import com.cpoopc.scrollablelayoutlib.ScrollableHelper;

/**
 * 联动ScrollableLayout的Fragment
 */
public abstract class BaseScrollableFragment extends Fragment implements ScrollableHelper.ScrollableContainer {
}
