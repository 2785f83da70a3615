/*
 * Checks the home screen's bottom tabs: their titles, which fragment is visible after each tap,
 * and that destroying home takes the customer and product list adapters off the default EventBus.
 * shown lists the classes of the visible fragments and titles joins the tab titles, so each check
 * is a single string or list comparison.
 */
package com.brinovio.crmapp.ui.home;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brinovio.crmapp.AppTestBase;
import com.brinovio.crmapp.R;
import com.brinovio.crmapp.ui.achievement.AchievementFragment;
import com.brinovio.crmapp.ui.customer.fragment.CustomerListFragment;
import com.brinovio.crmapp.ui.home.activity.HomeActivity;
import com.brinovio.crmapp.ui.product.list.view.ProductListFragment;
import com.brinovio.crmapp.ui.workspace.fragment.WorkspaceFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Home opens on the workspace with four tabs, and each tab shows its own screen. */
public class HomeTabsTest extends AppTestBase {

    /**
     * Hidden tab fragments stay in the manager but are not visible, so only the selected tab's
     * fragment is collected.
     */
    private static List<Class<?>> shown(HomeActivity home) {
        List<Class<?>> shown = new ArrayList<>();
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                shown.add(fragment.getClass());
            }
        }
        return shown;
    }

    /**
     * Each title is followed by one space, and trim removes the last one, giving for example four
     * titles separated by single spaces.
     */
    private static String titles(ViewGroup tabs) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            out.append(((TextView) tabs.getChildAt(i).findViewById(R.id.tv_title)).getText()).append(' ');
        }
        return out.toString().trim();
    }

    @Test
    public void opensOnTheWorkspaceAndSwitchesBetweenFourTabs() {
        signIn();
        HomeActivity home = launch(HomeActivity.class);
        ViewGroup tabs = (ViewGroup) home.findViewById(R.id.llTabsContainer);
        assertEquals("工作台 客户 产品 业绩", titles(tabs));
        assertEquals(List.of(WorkspaceFragment.class), shown(home));

        Class<?>[] screens = {WorkspaceFragment.class, CustomerListFragment.class, ProductListFragment.class, AchievementFragment.class};
        // The order 1, 2, 3, 0 leaves each tab from a different one and returns to the workspace
        // after the other tabs' fragments exist.
        for (int tab : new int[]{1, 2, 3, 0}) {
            tabs.getChildAt(tab).performClick();
            idle();
            assertEquals(List.of(screens[tab]), shown(home));
        }
        tabs.getChildAt(3).performClick();
        // Only the fourth tab's title changes when it is selected; the other three keep theirs.
        assertEquals("工作台 客户 产品 刷新", titles(tabs));
    }

    @Test
    public void aClosedHomeLeavesItsCustomerAndProductListsOffTheEventBus() {
        signIn();
        // Built through a controller so that destroy can be called on it.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        ViewGroup tabs = (ViewGroup) home.get().findViewById(R.id.llTabsContainer);
        List<Object> lists = new ArrayList<>();
        for (int tab : new int[]{1, 2}) {
            tabs.getChildAt(tab).performClick();
            idle();
            // The fragment at the tab's index in the manager's list is taken as that tab's screen,
            // which relies on fragments being listed in tab order.
            ListView list = home.get().getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.lv_listview);
            // The adapter is only set after the list loads, so the wrapped adapter is read after
            // this wait.
            waitFor("the list", () -> list.getAdapter() != null);
            lists.add(((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter());
        }
        // After destroy, neither list adapter may still be registered.
        home.destroy();
        assertFalse(EventBus.getDefault().isRegistered(lists.get(0)));
        assertFalse(EventBus.getDefault().isRegistered(lists.get(1)));
    }
}
