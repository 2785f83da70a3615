/*
 * Supplies ItemPanel with the item count, a new unattached row layout for each row index, and item
 * views; the same index may be requested again when its item moves to a new row.
 */
package com.brinovio.crmapp.ui.customer.view;

import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class ItemPanelAdapter {

    abstract public int getCount();

    abstract public LinearLayout getRowLayout (int rowIndex);

    abstract public PanelItem createItemView(int index, boolean newLine, ViewGroup container);

}
