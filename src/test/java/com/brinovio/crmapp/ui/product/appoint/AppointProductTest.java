/*
 * Robolectric tests that run the product appointment flow against the test backend: the product
 * detail screen opens the appointment form, the form starts the customer picker for a result, and
 * submitting stores an appointment that the test reads back from the backend store. A customer can
 * also reach the form as a PickCustomerEvent, either from the search screen the picker opens or
 * posted straight to the activity. Robolectric does not hand an activity's result back on its own,
 * so each test takes the picker's intent with openPicker and delivers the result itself with
 * receiveResult. Each test signs in before launching a screen, and the helpers below only find,
 * type into or tap views on the activities passed to them.
 */
package com.brinovio.crmapp.ui.product.appoint;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brinovio.crmapp.AppTestBase;
import com.brinovio.crmapp.R;
import com.brinovio.crmapp.Screen;
import com.brinovio.crmapp.entity.common.CustomerListItem3ViewData;
import com.brinovio.crmapp.ui.product.appoint.controller.AppointProductController;
import com.brinovio.crmapp.ui.product.appoint.page.AppointProductActivity;
import com.brinovio.crmapp.ui.product.appoint.page.PickCustomerActivity;
import com.brinovio.crmapp.ui.product.detail.page.activity.ProductDetailActivity;
import com.brinovio.crmapp.ui.search.SearchActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Appoint a product for a customer picked from the list or found by search. */
public class AppointProductTest extends AppTestBase {
    /**
     * One pattern both reads the date the form shows and formats the stored payTime, so the two
     * can be compared as plain strings at day precision.
     */
    private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy年MM月dd日");

    @Test
    public void appointsAProductForAPickedCustomer() {
        signIn();
        HashMap<String, String> params = new HashMap<>();
        params.put("key_intent_jump_destination", "product_detail");
        params.put("productId", "p1");
        params.put("productType", "1");
        // The detail screen takes its arguments as a map under the jump-param key, with the
        // destination route beside the product id and type.
        Activity detail = launch(ProductDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ProductDetailActivity.class).putExtra("key_intent_jump_param", params));
        // The product loads asynchronously, so the appoint row is only tapped once its name is on
        // screen.
        waitFor("the product", () -> Screen.text(detail).contains("远航价值1号"));
        detail.findViewById(R.id.rl_appoint).performClick();
        Activity appoint = launchNextStarted();
        assertTrue(Screen.text(appoint).contains("远航价值1号"));

        // The form must start the picker for a result with request code 1; the same intent is
        // later used to deliver the picker's answer.
        ShadowActivity.IntentForResult pick = openPicker(appoint);
        assertEquals(1, pick.requestCode);
        Activity picker = launch(PickCustomerActivity.class, pick.intent);
        ListAdapter rows = rows(picker);
        // The first page of the customer list is expected to hold 10 rows once loaded.
        waitFor("the customers", () -> rows.getCount() == 10);
        rows.getView(1, null, null).findViewById(R.id.rl_content).performClick(); // 谢芳, c24
        assertTrue(picker.isFinishing());
        // The picker answers with result code 1, not Activity.RESULT_OK, and the form has to
        // accept it.
        assertEquals(1, shadowOf(picker).getResultCode());
        shadowOf(appoint).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("谢芳", text(appoint, R.id.tv_customer_name));

        // The count before submitting lets the check below find the new appointment at index
        // before, whatever the store already held.
        int before = backend.getStore().appointments.size();
        remark(appoint, "月底打款");
        submit(appoint);
        // A remark alone is not enough: the amount check fails first.
        assertEquals("请输入预约金额", ShadowToast.getTextOfLatestToast());
        money(appoint, "200");
        // pickDate confirms today's date, so the stored payTime must format to the same day.
        String payDate = pickDate(appoint);
        submit(appoint);
        // Submitting goes to the backend asynchronously; the form finishes only after a successful
        // answer.
        waitFor("the answer", appoint::isFinishing);
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());

        List<JSONObject> stored = backend.getStore().appointments;
        assertEquals(before + 1, stored.size());
        JSONObject added = stored.get(before);
        // Joining the fields gives one assertion that shows every mismatch; the amount is read as
        // a double, so "200" comes back as "200.0", and payTime is cut to the day by DAY.
        assertEquals("c24/p1/200.0/月底打款/" + payDate, added.getString("customerId") + "/" + added.getString("productId") + "/"
                + added.getDoubleValue("money") + "/" + added.getString("remark") + "/" + DAY.format(new Date(added.getLongValue("payTime"))));
    }

    @Test
    public void aCustomerFoundBySearchComesBackAsAnEventAndIsCheckedOnTheNextPick() {
        signIn();
        Activity appoint = launchAppoint("p2");
        ShadowActivity.IntentForResult pick = openPicker(appoint);
        Activity picker = launch(PickCustomerActivity.class, pick.intent);
        // Tapping search closes the picker and starts the search screen instead of returning a
        // customer.
        picker.findViewById(R.id.ll_search).performClick();
        assertTrue(picker.isFinishing());
        Intent searchIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity search = launch(SearchActivity.class, searchIntent);
        ((EditText) search.findViewById(R.id.etText)).setText("韩冰");
        search.findViewById(R.id.tvSearch).performClick();
        ListAdapter found = rows(search);
        waitFor("the search", () -> found.getCount() == 1);
        found.getView(0, null, null).findViewById(R.id.rl_content).performClick();
        assertTrue(search.isFinishing());
        // Because the picker finished without a result, the form gets RESULT_CANCELED; the name
        // asserted next can only have come from the event the search screen sent.
        shadowOf(appoint).receiveResult(pick.intent, Activity.RESULT_CANCELED, null); // the picker closed without one
        assertEquals("韩冰", text(appoint, R.id.tv_customer_name));

        pick = openPicker(appoint);
        // Reopening the picker passes the chosen customer's id, c25 for the one found by search,
        // so the picker can mark it.
        assertEquals("c25", ((Map<?, ?>) pick.intent.getSerializableExtra("key_intent_jump_param")).get("customerId"));
        Activity again = launch(PickCustomerActivity.class, pick.intent);
        ListAdapter rows = rows(again);
        waitFor("the customers", () -> rows.getCount() == 10);
        assertEquals(View.VISIBLE, rows.getView(0, null, null).findViewById(R.id.btn_check).getVisibility()); // 韩冰
        // Only the chosen customer shows the check mark; the row after it does not.
        assertEquals(View.GONE, rows.getView(1, null, null).findViewById(R.id.btn_check).getVisibility());
    }

    @Test
    public void checksRunInFormOrderAndTheAnswerCodesDecide() {
        signIn();
        Activity appoint = launchAppoint("p5"); // an ended product
        int before = backend.getStore().appointments.size();
        remark(appoint, "备注");
        submit(appoint);
        // The checks run in form order, so a filled remark does not hide the missing customer.
        assertEquals("请选择客户", ShadowToast.getTextOfLatestToast());
        CustomerListItem3ViewData customer = new CustomerListItem3ViewData();
        customer.customerId = "c02";
        customer.customerName = "王芳";
        ((AppointProductActivity) appoint).onEvent(new com.brinovio.crmapp.entity.eventbus.PickCustomerEvent(customer));
        submit(appoint);
        assertEquals("请输入预约金额", ShadowToast.getTextOfLatestToast());
        money(appoint, "100");
        submit(appoint);
        assertEquals("请输入打款时间", ShadowToast.getTextOfLatestToast());
        pickDate(appoint);
        remark(appoint, "");
        submit(appoint);
        assertEquals("请输入备注", ShadowToast.getTextOfLatestToast());
        // Each of the four failed checks showed exactly one toast, and none went to the backend.
        assertEquals(4, ShadowToast.shownToastCount());

        remark(appoint, "备注");
        submit(appoint);
        // The refusal comes from the backend's answer, so the test waits for a fifth toast rather
        // than reading it at once.
        waitFor("the refusal", () -> ShadowToast.shownToastCount() == 5);
        assertEquals("该产品已结束募集，无法预约", ShadowToast.getTextOfLatestToast());
        assertFalse(appoint.isFinishing());
        // A refused answer keeps the form open and stores nothing.
        assertEquals(before, backend.getStore().appointments.size());

        // The proxy answers every view call with null, so the controller can be driven directly
        // without touching the real form.
        AppointProductController controller = new AppointProductController(appoint, (AppointProductController.AppointView)
                Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{AppointProductController.AppointView.class}, (p, m, a) -> null));
        // Answer code -2 with an empty message shows no toast: the count stays at 5.
        controller.onLoadFinish(null, -2, "", false, true, false);
        assertEquals(5, ShadowToast.shownToastCount());
        // Code 500 is shown as a server error that includes the code, and still leaves the form
        // open.
        controller.onLoadFinish(null, 500, "", false, true, false);
        assertEquals("内部服务器错误，错误码：500", ShadowToast.getTextOfLatestToast());
        assertFalse(appoint.isFinishing());
    }

    /**
     * The product id doubles as the product name, so the form can be started for any product
     * without loading it first.
     */
    private static Activity launchAppoint(String productId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppointProductActivity.class);
        intent.putExtra("productId", productId).putExtra("productType", "1").putExtra("productName", productId);
        return launch(AppointProductActivity.class, intent);
    }

    /**
     * Fails the test unless tapping the customer row started the picker for a result.
     */
    private static ShadowActivity.IntentForResult openPicker(Activity appoint) {
        appoint.findViewById(R.id.ll_pick).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(appoint).getNextStartedActivityForResult();
        assertEquals(PickCustomerActivity.class.getName(), pick.intent.getComponent().getClassName());
        return pick;
    }

    /** Opens the pay-date picker and confirms the date it offers (today); returns the date the form shows. */
    private static String pickDate(Activity appoint) {
        appoint.findViewById(R.id.rl_pay_time).performClick();
        idle();
        List<Fragment> dialogs = ((FragmentActivity) appoint).getSupportFragmentManager().getFragments();
        // The date picker must be the only fragment on the form.
        assertEquals(1, dialogs.size());
        // The confirm button is found by its text; if no view shows "完成", findText returns null
        // and the click throws.
        findText(dialogs.get(0).getView(), "完成").performClick();
        idle();
        assertNull(((FragmentActivity) appoint).getSupportFragmentManager().findFragmentByTag(""));
        String shown = text(appoint, R.id.tv_pay_time);
        // Depends on the clock: the dialog offers today, so the form must show today's date in the
        // DAY pattern.
        assertEquals(DAY.format(new Date()), shown);
        return shown;
    }

    /**
     * Unwraps the header and footer adapter so counts and positions cover only the data rows.
     */
    private static ListAdapter rows(Activity activity) {
        return ((HeaderViewListAdapter) ((ListView) activity.findViewById(R.id.lv_listview)).getAdapter()).getWrappedAdapter();
    }

    private static void money(Activity appoint, String text) {
        ((EditText) appoint.findViewById(R.id.et_pay_money)).setText(text);
    }

    private static void remark(Activity appoint, String text) {
        ((EditText) appoint.findViewById(R.id.et_remark)).setText(text);
    }

    private static void submit(Activity appoint) {
        appoint.findViewById(R.id.tv_ok).performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search in child order that returns the first TextView whose text equals the
     * given string, or null when none does.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
