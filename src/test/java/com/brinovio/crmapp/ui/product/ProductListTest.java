/*
 * Tests the product tab and the collected product list against the backend's store. Each test
 * signs in, often adds copies of one trust product through addTrusts, and reads rows back with
 * shownProducts from ProductScreens. The tests cover paging through the footer, sorting and
 * filtering through popups and a dialog, and switching columns. They also cover collecting from
 * the detail, refreshing the collected list on resume, and sharing. sortBy, latestPopup and
 * clickText are small helpers for the popups and the filter dialog.
 */
package com.brinovio.crmapp.ui.product;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brinovio.crmapp.AppTestBase;
import com.brinovio.crmapp.R;
import com.brinovio.crmapp.Screen;
import com.brinovio.crmapp.business.login.page.PersonalCenterActivity;
import com.brinovio.crmapp.common.view.widget.TitleView;
import com.brinovio.crmapp.ui.home.activity.HomeActivity;
import com.brinovio.crmapp.ui.product.detail.page.activity.ProductDetailActivity;
import com.brinovio.crmapp.ui.usercenter.collect.MyCollectProductList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Set;

import static com.brinovio.crmapp.ui.product.ProductScreens.addTrusts;
import static com.brinovio.crmapp.ui.product.ProductScreens.jumpIntent;
import static com.brinovio.crmapp.ui.product.ProductScreens.openProductTab;
import static com.brinovio.crmapp.ui.product.ProductScreens.shownProducts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The product tab, and the collected product list. */
public class ProductListTest extends AppTestBase {

    /** The tab lists the products, a row opens its detail, and a product collected there shows in the collected list. */
    @Test
    public void listOpensDetailAndCollectedProductShowsInCollectedList() {
        signIn();
        HomeActivity home = launch(HomeActivity.class);
        View tab = openProductTab(home);
        ListView list = (ListView) tab.findViewById(R.id.lv_listview);
        // The store holds eight products by default.
        waitFor("the products", () -> shownProducts(list).size() == 8);
        assertEquals("全部产品", ((TextView) tab.findViewById(R.id.title)).getText().toString());
        assertEquals(Arrays.asList("远航价值1号", "启明量化2号"), shownProducts(list).subList(0, 2));

        // Child 2 opens the second product, as the detail's full name confirms, so the list's
        // first child is not a product row.
        list.getChildAt(2).performClick();
        Activity detail = launchNextStarted();
        assertEquals(ProductDetailActivity.class, detail.getClass());
        waitFor("the detail", () -> Screen.text(detail).contains("启明量化对冲2号私募证券投资基金"));
        TextView collectLabel = (TextView) detail.findViewById(R.id.tv_collection);
        assertEquals("收藏", collectLabel.getText().toString());
        detail.findViewById(R.id.ll_collection).performClick();
        waitFor("the collection", () -> "已收藏".equals(collectLabel.getText().toString()));
        // Collecting flips the label only after the server answers, hence the wait before the
        // toast check.
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

        ((ViewGroup) home.findViewById(R.id.llTabsContainer)).getChildAt(0).performClick();
        home.findViewById(R.id.ll_user).performClick();
        Activity centre = launchNextStarted();
        assertEquals(PersonalCenterActivity.class, centre.getClass());
        centre.findViewById(R.id.rl_my_product).performClick();
        Activity collected = launchNextStarted();
        assertEquals(MyCollectProductList.class, collected.getClass());
        ListView collectedList = (ListView) collected.findViewById(R.id.lv_listview);
        // Three products are expected: the one just collected, listed first, plus two that the
        // store already had in its collection.
        waitFor("the collected products", () -> shownProducts(collectedList).size() == 3);
        assertEquals(Arrays.asList("启明量化2号", "华创新兴", "远航价值1号"), shownProducts(collectedList));
    }

    /** A row view rebound from a product with a child type to one without hides the child tag. */
    @Test
    public void reusedRowHidesTheChildTagOfAProductWithoutOne() {
        signIn();
        // Only the first product loses its child type, so the second still shows the tag.
        backend.getStore().products.get(0).remove("childType");
        View tab = openProductTab(launch(HomeActivity.class));
        ListView list = (ListView) tab.findViewById(R.id.lv_listview);
        waitFor("the products", () -> shownProducts(list).size() == 8);
        int first = list.getHeaderViewsCount();
        // A fresh row for the second product shows the tag visibly and becomes the view reused
        // below.
        View row = list.getAdapter().getView(first + 1, null, list);
        View tag = row.findViewById(R.id.childName).findViewById(R.id.iv_type_name);
        assertEquals(View.VISIBLE, tag.getVisibility());
        // The adapter must reuse the given view, and binding the first product into it has to hide
        // the tag the earlier binding showed.
        assertEquals(row, list.getAdapter().getView(first, row, list));
        assertEquals("远航价值1号", ProductScreens.shownText(row, R.id.tvProShortName));
        assertEquals(View.GONE, tag.getVisibility());
    }

    /** Load more appends pages until hasNext is false; sort and filter reload page 1 with their params; a column shows its own products. */
    @Test
    public void pagesSortsFiltersAndSwitchesColumns() {
        signIn();
        // Adding five trusts makes 13 products. Page 1 shows 10 and page 2 adds the remaining 3.
        addTrusts(backend, 5);
        View tab = openProductTab(launch(HomeActivity.class));
        ListView list = (ListView) tab.findViewById(R.id.lv_listview);
        waitFor("page 1", () -> shownProducts(list).size() == 10);
        // The footer is the adapter's last item, and clicking it loads the next page.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        TextView footerHint = (TextView) footer.findViewById(R.id.mlistview_footer_hint);
        assertEquals("加载更多", footerHint.getText().toString());
        footer.performClick();
        waitFor("page 2", () -> shownProducts(list).size() == 13);
        // The thirteenth row is the last trust added, and the hint then reports that there is no
        // next page.
        assertEquals("信托13", shownProducts(list).get(12));
        assertEquals("没有更多了", footerHint.getText().toString());

        // 收益率 (arrow 3) toggles desc then asc; 成立日期 (arrow 1) is always desc.
        sortBy(tab, 1);
        // Each sort reloads from page 1, so the row count falls back to 10 after the thirteen
        // paged rows.
        waitFor("yield desc", () -> shownProducts(list).size() == 10 && shownProducts(list).get(0).equals("远航价值1号"));
        sortBy(tab, 1);
        waitFor("yield asc", () -> shownProducts(list).get(0).equals("星河宏观1号"));
        sortBy(tab, 3);
        waitFor("newest first", () -> shownProducts(list).get(0).equals("安盈地产"));
        // The sort button's label follows the last option chosen.
        assertEquals("成立日期", ((TextView) tab.findViewById(R.id.tvSort)).getText().toString());

        tab.findViewById(R.id.rlFilter).performClick();
        // Idling lets the filter dialog appear before the latest dialog is read.
        idle();
        android.app.Dialog filter = ShadowDialog.getLatestDialog();
        clickText(filter.getWindow().getDecorView(), "已结束");
        filter.findViewById(R.id.tvSearch).performClick();
        // The ended filter matches a single product in the store.
        waitFor("the ended products", () -> shownProducts(list).equals(Arrays.asList("医健未来")));

        tab.findViewById(R.id.title).performClick();
        ListView columns = (ListView) latestPopup().getContentView().findViewById(R.id.listView);
        // Position and id 4 in the column popup choose the trust column, whose name then replaces
        // the title.
        columns.performItemClick(null, 4, 4);
        assertEquals("信托", ((TextView) tab.findViewById(R.id.title)).getText().toString());
        // Seven trusts are expected: the two already in the store and the five added.
        waitFor("the trusts", () -> shownProducts(list).size() == 7);
        assertEquals(Arrays.asList("金穗信托", "安盈地产", "信托9"), shownProducts(list).subList(0, 3));
    }

    /** The collected list pages by hasNext, shows a product uncollected in its detail no more on return, and shares the collection. */
    @Test
    public void collectedListPagesRefreshesOnReturnAndShares() {
        signIn();
        addTrusts(backend, 5);
        // Every product, including the added trusts, is put in this user's collection, making 13
        // collected.
        Set<String> collected = backend.getStore().collections.get("u1");
        for (JSONObject product : backend.getStore().products) {
            collected.add(product.getString("id"));
        }
        // The screen is built through a controller so that it can be paused and resumed later.
        ActivityController<MyCollectProductList> screen = Robolectric.buildActivity(MyCollectProductList.class,
                jumpIntent(MyCollectProductList.class)).setup();
        MyCollectProductList page = screen.get();
        ListView list = (ListView) page.findViewById(R.id.lv_listview);
        waitFor("page 1", () -> shownProducts(list).size() == 10);
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        footer.performClick();
        waitFor("page 2", () -> shownProducts(list).size() == 13);
        // The collected list runs in the reverse of the store's order: the last trust added is
        // first and the first product is last.
        assertEquals(Arrays.asList("信托13", "远航价值1号"), Arrays.asList(shownProducts(list).get(0), shownProducts(list).get(12)));
        assertEquals("没有更多了", ((TextView) footer.findViewById(R.id.mlistview_footer_hint)).getText().toString());

        // Adapter position 1 is the first product row, the last trust added. Once it is
        // uncollected, the next trust leads the list.
        list.getAdapter().getView(1, null, list).performClick();
        Activity detail = launchNextStarted();
        TextView label = (TextView) detail.findViewById(R.id.tv_collection);
        waitFor("the detail", () -> "已收藏".equals(label.getText().toString()));
        detail.findViewById(R.id.ll_collection).performClick();
        waitFor("the uncollect", () -> "收藏".equals(label.getText().toString()));
        // Pausing and resuming the list makes it reload, which drops the product uncollected in
        // the detail.
        screen.pause().resume();
        waitFor("the list without it", () -> shownProducts(list).get(0).equals("信托12"));

        installWeixin();
        ((TitleView) page.findViewById(R.id.titleView)).mRightButtonIV.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_weixin).performClick();
        String shared = shadowOf(page).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        // The shared text gives the count 12, one fewer than the 13 collected before the
        // uncollect.
        assertTrue(shared, shared.startsWith("王晓明精选产品\n共12款产品"));
    }

    /**
     * Opens the sort popup and clicks an option, using the same value for position and id.
     */
    private static void sortBy(View tab, int position) {
        tab.findViewById(R.id.rlSort).performClick();
        ((ListView) latestPopup().getContentView().findViewById(R.id.listView)).performItemClick(null, position, position);
    }

    /**
     * Returns the popup most recently shown, as recorded by the application's shadow.
     */
    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Searches depth first for a TextView whose text matches exactly. It then climbs to the
     * nearest clickable ancestor and clicks it, and returning true stops the search at the first
     * match.
     */
    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            View clickable = view;
            while (!clickable.isClickable()) {
                clickable = (View) clickable.getParent();
            }
            return clickable.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
