/*
 * Builds a bottom tab bar and keeps one fragment per tab in a single container, showing only the
 * selected one. The constructor creates fragments from classes, inflates one tab view per fragment
 * into the LinearLayout, adds every fragment hidden, and wires clicks. selectTab hides the old
 * fragment, restyles both tab views, notifies the listener and shows the new one.
 */
package com.brinovio.crmapp.ui.home.controller;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.business.base.BaseFragment;
import com.brinovio.utils.LogHelper;

import java.util.ArrayList;
import java.util.List;

public class TabsController implements View.OnClickListener {
    FragmentManager fragmentManager;
    Context context;
    List<BaseFragment> fragments;
    int containerId;
    /**
     * The value -1 means no tab has been chosen yet. getCurrentFragment needs a prior selectTab
     * call, because get(-1) throws IndexOutOfBoundsException.
     */
    private int selectedIndex = -1;
    private List<View> tabViews;
    int[] normalIconIds;
    int[] selectedIconIds;
    int[] normalTitleIds;
    int[] selectedTitleIds;
    LinearLayout tabContainer;
    private OnItemClickedListener listener;

    public TabsController(FragmentManager fragmentManager, Context context,
            Class[] fragmentClasses, int containerId, int[] normalIconIds, int[] selectedIconIds,
            int[] normalTitleIds, int[] selectedTitleIds, LinearLayout tabContainer) {
        this.fragmentManager = fragmentManager;
        this.context = context;
        this.fragments = new ArrayList();
        this.containerId = containerId;
        this.tabViews = new ArrayList();
        this.normalIconIds = normalIconIds;
        this.selectedIconIds = selectedIconIds;
        this.normalTitleIds = normalTitleIds;
        this.selectedTitleIds = selectedTitleIds;
        this.tabContainer = tabContainer;
        // Order matters here: tab views are counted from the fragment list, so fragments must
        // exist first, and listeners are bound only after the views exist.
        createFragments(fragmentClasses);
        createTabViews();
        attachFragments();
        bindClickListeners();

    }

    public Fragment getCurrentFragment() {
        return getFragment(this.selectedIndex);
    }

    public View getTabView(int tag) {
        return this.tabViews.get(tag);
    }

    public Fragment getFragment(int tag) {
        return this.fragments.get(tag);
    }

    private void attachFragments() {
        FragmentTransaction fragmentTransaction = this.fragmentManager.beginTransaction();

        // Each fragment is added and hidden in the same transaction, so none shows until selectTab
        // runs.
        for (int i = 0; i < this.fragments.size(); i++) {
            fragmentTransaction.add(this.containerId, this.fragments.get(i));
            fragmentTransaction.hide(this.fragments.get(i));
        }

        // commitAllowingStateLoss lets the commit run even after the host's state is saved, though
        // the change may then be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    public void selectTab(int tag) {
        FragmentTransaction fragmentTransaction = this.fragmentManager.beginTransaction();
        // On the first call there is no previous tab to hide.
        if (this.selectedIndex != -1) {
            fragmentTransaction.hide(this.fragments.get(this.selectedIndex));
            fragments.get(this.selectedIndex).hidePage();
        }

        // Styling is updated before selectedIndex changes, because updateTabViews needs the old
        // index to reset that tab.
        this.updateTabViews(this.selectedIndex, tag);
        // The listener receives the previous tab view and index, or null and -1 on the first
        // selection.
        if (listener != null) {
            this.listener.onItemClicked(this.tabViews.get(tag), tag,
                    this.selectedIndex == -1 ? null : this.tabViews.get(this.selectedIndex),
                    this.selectedIndex);
        }

        this.selectedIndex = tag;
        fragmentTransaction.show(this.fragments.get(this.selectedIndex));
        fragmentTransaction.commitAllowingStateLoss();
        // showPage runs right after commit, but commit only schedules the transaction, so the
        // fragment may not be shown yet.
        fragments.get(this.selectedIndex).showPage();
    }


    private void updateTabViews(int oldTab, int newTab) {
        View newView;
        // The old tab goes back to its normal icon and title, and then the new tab gets the
        // selected ones.
        if (oldTab != -1) {
            newView = this.tabViews.get(oldTab);
            ((ImageView) newView.findViewById(R.id.iv_image))
                    .setImageResource(this.normalIconIds[oldTab]);
            ((TextView) newView.findViewById(R.id.tv_title))
                    .setText(this.normalTitleIds[oldTab]);
        }

        newView = this.tabViews.get(newTab);
        ((ImageView) newView.findViewById(R.id.iv_image))
                .setImageResource(this.selectedIconIds[newTab]);
        ((TextView) newView.findViewById(R.id.tv_title))
                .setText(this.selectedTitleIds[newTab]);
    }

    private void createTabViews() {
        // The tab count follows the fragment list, and icons and titles are read by that same
        // index.
        for (int i = 0; this.fragments != null && i < this.fragments.size(); ++i) {
            View view = View.inflate(this.context, R.layout.view_tab, null);
            ((ImageView) view.findViewById(R.id.iv_image))
                    .setImageResource(this.normalIconIds[i]);
            ((TextView) view.findViewById(R.id.tv_title))
                    .setText(
                            context.getResources()
                                    .getString(this.normalTitleIds[i]));
            // A width of 0 with weight 1 splits the container width evenly among the tabs.
            view.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
            // onClick reads this boxed index back to find which tab was tapped.
            view.setTag(Integer.valueOf(i));
            this.tabViews.add(view);
            tabContainer.addView(view);
        }
        tabContainer.requestLayout();
    }

    private void createFragments(Class[] fragmentClasses) {
        // A null class array gives no fragments and therefore no tabs.
        for (int i = 0; fragmentClasses != null && i < fragmentClasses.length; ++i) {
            BaseFragment fragment = this.instantiateFragment(fragmentClasses[i]);
            if (fragment != null) {
                this.fragments.add(fragment);
            }
        }

    }

    private BaseFragment instantiateFragment(Class fragmentClass) {
        BaseFragment fragment = null;

        try {
            // newInstance needs an accessible no-argument constructor; any failure is logged and
            // returns null, which createFragments skips.
            fragment = (BaseFragment) fragmentClass.newInstance();
        } catch (Exception ex) {
            ex.printStackTrace();
            LogHelper.logInfo("dev_user", "生成Fragment出错");
        }

        return fragment;
    }

    private void bindClickListeners() {
        for (View tabView : this.tabViews) {
            tabView.setOnClickListener(this);
        }

    }

    @Override
    public void onClick(View v) {
        int tag = ((Integer) v.getTag()).intValue();
        // Tapping the tab that is already selected calls onEnterPage instead of selecting it
        // again.
        if (this.selectedIndex == tag) {
            fragments.get(this.selectedIndex).onEnterPage();
        } else if (tag < this.fragments.size()) {
            this.selectTab(tag);
        }

    }

    public void setOnItemClickedListener(OnItemClickedListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickedListener {
        void onItemClicked(View tab, int index, View lastTab, int lastIndex);
    }
}
