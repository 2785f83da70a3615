/*
 * Covers the customer form in add and edit mode. Rows are filled through the base class helpers,
 * which open the single- or multi-choice screens and hand their results back, and which turn the
 * region picker's province wheel. Adding from the list's popup refuses missing required fields,
 * stores the codes for each choice, and makes the list reload only its first page. Editing from
 * the detail changes the stored customer and reloads the detail once the form's result is
 * delivered. Clearing every investment preference saves an empty string.
 */
package com.brinovio.crmapp.customer;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.brinovio.crmapp.R;
import com.brinovio.crmapp.Screen;
import com.brinovio.crmapp.ui.customer.page.activity.CustomerAddOrEditorActivity;
import com.brinovio.crmapp.ui.customer.page.activity.CustomerDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Add a customer from the list's "+", edit one from its detail. */
public class CustomerFormTest extends CustomerTestBase {

    @Test
    public void addRefusesMissingRequiredFieldsThenTheNewCustomerLeadsTheList() {
        openCustomerTab();
        // Loads a second page first, so the end of the test can show that the list returned to
        // only its first page.
        waitForChange(() -> footer().performClick());
        tab.findViewById(R.id.add_customer).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.ll_add).performClick();
        Activity form = launchNextStarted();
        waitFor("the form", () -> Screen.text(form).contains("请选择所在地区"));
        assertTrue(Screen.text(form).contains("添加客户"));

        List<JSONObject> customers = backend.getStore().customers;
        int count = customers.size();
        // Toast count before the two saves, so each refusal can be shown to raise its own toast.
        int toasts = ShadowToast.shownToastCount();
        form.findViewById(R.id.tv_ok).performClick();
        type(form, 0, "钱多多");
        form.findViewById(R.id.tv_ok).performClick();
        idle();
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertEquals("请填写必填信息", ShadowToast.getTextOfLatestToast());
        // Neither refused save, first with nothing and then with only a name, may add a customer.
        assertEquals(count, customers.size());

        type(form, 1, "13711112222");
        // Row 3 is a single choice; position 1 is stored as sex "02".
        choose(form, 3, 1);
        // Two positions open the multi-choice screen; positions 0 and 3 are saved as
        // "stock,trust".
        choose(form, 5, 0, 3);
        // Province index 2 gives codes 310000 and 310100, and its one city appears twice in the
        // region text.
        pickRegion(form, 6, 2);
        // The level is left unchosen, so the row keeps its prompt and the customer is saved with
        // an empty level.
        assertTrue(Screen.text(form).contains("性别\n女\n客户等级\n请选择客户等级\n投资偏好\n股票,信托\n所在地区\n上海市上海市\n"));
        form.findViewById(R.id.tv_ok).performClick();
        waitFor("the saved customer", form::isFinishing);
        assertEquals("添加客户成功", ShadowToast.getTextOfLatestToast());
        // The new customer is appended to the end of the store, at the old size.
        JSONObject added = customers.get(count);
        assertEquals(asList("钱多多", "13711112222", "02", "", "stock,trust", "310000", "310100"), asList(added.getString("customerName"),
                added.getString("customerMobile"), added.getString("sex"), added.getString("level"), added.getString("investPref"),
                added.getString("provinceCode"), added.getString("cityCode")));

        // the list hears of it and shows its first page again, once
        waitFor("the refreshed list", () -> rows().get(0).equals("共26位客户"));
        // The total rises from 25 to 26, and the new customer shows right after the followed
        // group.
        assertEquals(asList("共26位客户", "赵敏", "李强", "张伟", "我关注的", "钱多多", "韩冰"), rows().subList(0, 7));
        // 15 rows means only a first page is shown: the total, three followed customers, the group
        // row and ten customers.
        assertEquals(15, rows().size());
    }

    @Test
    public void editFromTheDetailChangesTheCustomerAndTheDetailReloads() {
        signIn();
        CustomerDetailActivity detail = jumpTo(CustomerDetailActivity.class, "customerId", "c02");
        waitFor("the detail", () -> Screen.text(detail).contains("推荐稳盈固收12月期"));
        detail.findViewById(R.id.tvEdit).performClick();
        // The detail starts the form for a result, so the test launches the form from that intent
        // and later hands its result back.
        ShadowActivity.IntentForResult edit = shadowOf(detail).getNextStartedActivityForResult();
        Activity form = launch(CustomerAddOrEditorActivity.class, edit.intent);
        waitFor("the filled form", () -> Screen.text(form).contains("广东省深圳市"));
        assertTrue(Screen.text(form).contains("编辑客户\n完成\n客户姓名\n王芳\n手机号码\n13700000002\n"));
        assertTrue(Screen.text(form).contains("性别\n女\n客户等级\nB类\n投资偏好\n固收\n"));

        type(form, 0, "王芳芳");
        // Row 4, position 0 sets the level to "A"; the other untouched choices keep their loaded
        // values.
        choose(form, 4, 0);
        // Province index 1 gives codes 120000 and 120100.
        pickRegion(form, 6, 1);
        form.findViewById(R.id.tv_ok).performClick();
        waitFor("the saved change", form::isFinishing);
        assertEquals("编辑成功", ShadowToast.getTextOfLatestToast());
        JSONObject changed = backend.getStore().customer("c02");
        assertEquals(asList("王芳芳", "02", "A", "fixed", "120000", "120100"), asList(changed.getString("customerName"), changed.getString("sex"),
                changed.getString("level"), changed.getString("investPref"), changed.getString("provinceCode"), changed.getString("cityCode")));

        // The detail reloads only when the form's result reaches it.
        shadowOf(detail).receiveResult(edit.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        waitFor("the reloaded detail", () -> Screen.text(detail).contains("王芳芳\n[所在地区]\n天津市\n固收\n"));
    }

    @Test
    public void editCanClearEveryInvestPreference() {
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerAddOrEditorActivity.class).putExtra("customId", "c02");
        Activity form = launch(CustomerAddOrEditorActivity.class, intent);
        waitFor("the filled form", () -> Screen.text(form).contains("投资偏好\n固收\n"));
        // Three clicks on one option turn it off, on and off again, leaving no preference chosen.
        choose(form, 5, 1, 1, 1); // 固收 off, on and off again
        form.findViewById(R.id.tv_ok).performClick();
        waitFor("the saved change", form::isFinishing);
        // With no preference left, the saved value is an empty string.
        assertEquals("", backend.getStore().customer("c02").getString("investPref"));
    }
}
