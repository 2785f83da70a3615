/*
 * Robolectric tests of the search screen, opened from the customer and product list tabs on Home
 * or started directly with a route and an optional keyword in the jump-param map. Each search
 * types into the field, taps search and waits for the loading view to hide; results are read from
 * the list's wrapped adapter, without header and footer. The tests check result rows and the
 * screens they open, paging reset on a new keyword, and the keyword history: its order, its limit
 * and that it survives destroying the screen.
 */
package com.brinovio.crmapp.ui.search;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brinovio.crmapp.AppTestBase;
import com.brinovio.crmapp.R;
import com.brinovio.crmapp.Screen;
import com.brinovio.crmapp.ui.customer.fragment.CustomerListFragment;
import com.brinovio.crmapp.ui.customer.page.activity.CustomerDetailActivity;
import com.brinovio.crmapp.ui.home.activity.HomeActivity;
import com.brinovio.crmapp.ui.product.detail.page.activity.ProductDetailActivity;
import com.brinovio.crmapp.ui.product.list.view.ProductListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search customers and products from their list tabs; history, kept when the screen is left; page 1 and a fresh list per keyword. */
public class SearchActivityTest extends AppTestBase {

    @Test
    public void searchesCustomersAndProductsFromTheirTabsAndOpensResults() {
        signIn();
        HomeActivity home = launch(HomeActivity.class);
        // Both list tabs use the same view id for their search entry.
        fragment(home, CustomerListFragment.class).getView().findViewById(R.id.search_customer).performClick();
        Activity search = launchNextStarted();
        search(search, "张");
        assertEquals(1, results(search).getCount());
        assertTrue(Screen.text(search).contains("张伟\n13700000001"));
        results(search).getView(0, null, null).findViewById(R.id.rl_content).performClick();
        // The one match for "张" is customer c01, and tapping its row opens that customer's detail.
        assertEquals("c01", nextStarted(CustomerDetailActivity.class).get("customerId"));

        search(search, "不存在的客户");
        assertEquals(0, results(search).getCount());
        // An empty answer shows the no-data view.
        assertEquals(View.VISIBLE, search.findViewById(R.id.tvNoSearchData).getVisibility());

        fragment(home, ProductListFragment.class).getView().findViewById(R.id.search_customer).performClick();
        search = launchNextStarted();
        search(search, "远航");
        assertEquals(1, results(search).getCount());
        assertTrue(Screen.text(search).contains("远航价值1号"));
        // Product rows are tapped as a whole, where customer rows are tapped on their content
        // view.
        results(search).getView(0, null, null).performClick();
        assertEquals("p1", nextStarted(ProductDetailActivity.class).get("productId"));
    }

    @Test
    public void aNewKeywordStartsFromPageOneWithAFreshList() {
        signIn();
        // A keyword in the start intent makes the screen search right away, so no typing is needed
        // before page 1 arrives.
        Activity search = launchSearch("search_custom", "1370000");
        ListView list = (ListView) search.findViewById(R.id.lv_listview);
        waitFor("page 1", () -> results(search).getCount() == 10);
        // The footer is the last item of the full adapter, beyond the wrapped data rows; tapping
        // it asks for the next page.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick(); // the footer loads more
        waitFor("page 2", () -> results(search).getCount() == 20);

        search(search, "1370000002");
        assertEquals(6, results(search).getCount()); // c20-c25, all on page 1
        assertTrue(Screen.text(search).contains("罗欣"));
        // The no-data view stays hidden when the new keyword has matches.
        assertEquals(View.GONE, search.findViewById(R.id.tvNoSearchData).getVisibility());
    }

    @Test
    public void historyKeepsFiveNewestFirstWithoutDuplicatesATapSearchesOnceAndItOutlivesTheScreen() {
        signIn();
        // Built by hand rather than launched so the test can later take the screen through pause,
        // stop and destroy.
        ActivityController<SearchActivity> screen = Robolectric.buildActivity(SearchActivity.class,
                searchIntent("search_product", null)).setup();
        Activity search = screen.get();
        // Traced: after the first six searches the list is 稳盈, 医健, 华创, 星河, 启明, 远航; the limit of
        // five drops 远航, and searching 启明 again moves it to the front instead of adding a second
        // entry.
        for (String keyword : new String[]{"远航", "启明", "星河", "华创", "医健", "稳盈", "启明"}) {
            search(search, keyword);
        }
        ViewGroup history = (ViewGroup) search.findViewById(R.id.historyView);
        assertEquals("[启明, 稳盈, 医健, 华创, 星河]", history(history).toString());

        EditText input = (EditText) search.findViewById(R.id.etText);
        final List<String> searched = new ArrayList<>();
        input.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                searched.add(s.toString());
            }
        });
        // History entries carry their keyword as the view tag.
        history.findViewWithTag("华创").performClick();
        // The watcher sees exactly one text change, so a tap fills the field once and searches
        // once.
        assertEquals("[华创]", searched.toString());
        // A tapped entry moves to the front like a typed search.
        assertEquals("[华创, 启明, 稳盈, 医健, 星河]", history(history).toString());
        // The tap itself started the search, so the loading view must already be showing.
        waitForAnswer(search);
        assertTrue(Screen.text(search).contains("华创新兴"));

        screen.pause().stop().destroy(); // leaving saves the history under the product key
        // A new screen on the same route must read back the history the destroyed one saved.
        history = (ViewGroup) launchSearch("search_product", null).findViewById(R.id.historyView);
        assertEquals("[华创, 启明, 稳盈, 医健, 星河]", history(history).toString());
    }

    private static Activity launchSearch(String route, String keyword) {
        return launch(SearchActivity.class, searchIntent(route, keyword));
    }

    private static Intent searchIntent(String route, String keyword) {
        HashMap<String, String> params = new HashMap<>();
        params.put("key_intent_jump_destination", route);
        if (keyword != null) {
            params.put("keyword", keyword);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        return intent.putExtra("key_intent_jump_param", params);
    }

    /** Types the keyword, taps 搜索 and waits for the answer (the loading view goes away). */
    private static void search(Activity search, String keyword) {
        ((EditText) search.findViewById(R.id.etText)).setText(keyword);
        search.findViewById(R.id.tvSearch).performClick();
        waitForAnswer(search);
    }

    private static void waitForAnswer(Activity search) {
        View loading = search.findViewById(R.id.tip_view);
        // Requiring the loading view first makes a search that never started fail, instead of
        // passing at once.
        assertEquals(View.VISIBLE, loading.getVisibility());
        waitFor("the answer", () -> loading.getVisibility() != View.VISIBLE);
    }

    /** The rows the search controller holds (the list without its header and footer). */
    private static ListAdapter results(Activity search) {
        return ((HeaderViewListAdapter) ((ListView) search.findViewById(R.id.lv_listview)).getAdapter()).getWrappedAdapter();
    }

    /**
     * Children without a history text view are skipped, so only keywords are listed, in display
     * order.
     */
    private static List<String> history(ViewGroup history) {
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < history.getChildCount(); i++) {
            TextView entry = (TextView) history.getChildAt(i).findViewById(R.id.tvHistory);
            if (entry != null) {
                entries.add(entry.getText().toString());
            }
        }
        return entries;
    }

    /**
     * Returns the first fragment of the given type attached to Home, or fails the test when none
     * is.
     */
    private static Fragment fragment(HomeActivity home, Class<? extends Fragment> type) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * The jump params are read back as a string map after checking which screen the next start
     * intent targets.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, String> nextStarted(Class<? extends Activity> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return (Map<String, String>) intent.getSerializableExtra("key_intent_jump_param");
    }
}
