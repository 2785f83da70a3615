package com.brinovio.crmapp.customer;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.brinovio.crmapp.AppTestBase;
import com.brinovio.crmapp.R;
import com.brinovio.crmapp.entity.common.CustomerListItem3ViewData;
import com.brinovio.crmapp.entity.common.CustomerListMyFocus2ViewData;
import com.brinovio.crmapp.entity.common.CustomerListTotalNumber1ViewData;
import com.brinovio.crmapp.ui.customer.fragment.CustomerListFragment;
import com.brinovio.crmapp.ui.customer.page.activity.MutilChoiceActivity;
import com.brinovio.crmapp.ui.customer.page.activity.SingleChoiceActivity;
import com.brinovio.crmapp.ui.home.activity.HomeActivity;
import com.brinovio.crmapp.view.CRMViewUtils.ItemHolder;
import com.brinovio.zcmalllib.view.mlistview.MListView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The customer screens as a signed-in user reaches them. */
abstract class CustomerTestBase extends AppTestBase {
    HomeActivity home;
    View tab;
    MListView list;

    /** Home, tab "客户", its first page shown. */
    void openCustomerTab() {
        signIn();
        home = launch(HomeActivity.class);
        ((ViewGroup) home.findViewById(R.id.llTabsContainer)).getChildAt(1).performClick();
        idle();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof CustomerListFragment) {
                tab = f.getView();
            }
        }
        list = tab.findViewById(R.id.lv_listview);
        waitFor("the customer list", () -> rows().size() > 1);
    }

    /** The list's rows: a customer's name, or the text of a total or "我关注的" row. */
    List<String> rows() {
        List<String> out = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            Object data = item instanceof ItemHolder ? ((ItemHolder) item).data : null;
            if (data instanceof CustomerListItem3ViewData) {
                out.add(((CustomerListItem3ViewData) data).customerName);
            } else if (data instanceof CustomerListTotalNumber1ViewData) {
                out.add(((CustomerListTotalNumber1ViewData) data).text);
            } else if (data instanceof CustomerListMyFocus2ViewData) {
                out.add(((CustomerListMyFocus2ViewData) data).text);
            }
        }
        return out;
    }

    /** Waits until the rows differ from what they were, after an action. */
    void waitForChange(Runnable action) {
        List<String> before = rows();
        action.run();
        waitFor("the list to change", () -> !rows().equals(before));
    }

    /** The shown row view of the first row (from the top) of that customer, scrolled to. */
    View row(String name) {
        int position = rows().indexOf(name) + list.getHeaderViewsCount();
        list.setSelection(position);
        idle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The list's footer (load more), whether or not it is on screen. */
    View footer() {
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    static String footerText(View footer) {
        return ((TextView) footer.findViewById(R.id.mlistview_footer_hint)).getText().toString();
    }

    /** The shown TextView with that text under view, or null. */
    static TextView find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Starts a screen as JumpActionManager does: the jump params under key_intent_jump_param. */
    static <T extends Activity> T jumpTo(Class<T> activity, String... keysAndValues) {
        return launch(activity, jumpIntent(activity, keysAndValues));
    }

    static Intent jumpIntent(Class<? extends Activity> activity, String... keysAndValues) {
        HashMap<String, String> params = new HashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), activity);
        intent.putExtra("key_intent_jump_param", params);
        return intent;
    }

    // ---- the add or edit form: its rows in the stand-in's order ----

    static View formRow(Activity form, int row) {
        return ((ViewGroup) form.findViewById(R.id.container)).getChildAt(row);
    }

    static void type(Activity form, int row, String text) {
        ((EditText) formRow(form, row).findViewById(R.id.et_right_value)).setText(text);
    }

    /** Picks options on the single (one position) or multiple choice screen the row opens. */
    static void choose(Activity form, int row, int... positions) {
        formRow(form, row).findViewById(R.id.rl_choice).performClick();
        ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
        Class<? extends Activity> screen = positions.length == 1 ? SingleChoiceActivity.class : MutilChoiceActivity.class;
        Activity choice = launch(screen, started.intent);
        ListView options = choice.findViewById(R.id.listview);
        idle();
        for (int position : positions) {
            options.performItemClick(options.getChildAt(position), position, position);
        }
        if (positions.length > 1) {
            choice.findViewById(R.id.tv_save).performClick();
        }
        shadowOf(form).receiveResult(started.intent, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
    }

    /** Turns the picker's province wheel (provinces with one city) and confirms. */
    static void pickRegion(Activity form, int row, int province) {
        formRow(form, row).performClick();
        idle();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        wheels(picker).get(0).setValue(province);
        find(picker, "确定").performClick();
    }

    /** The NumberPicker wheels under view, in layout order. */
    static List<NumberPicker> wheels(View view) {
        List<NumberPicker> out = new ArrayList<>();
        if (view instanceof NumberPicker) {
            out.add((NumberPicker) view);
        }
        for (int i = 0; !(view instanceof NumberPicker) && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(wheels(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }
}
