/*
 * Adds a follow-up record from a customer's detail. The form shows the customer's name and phone,
 * refuses to save without content, and sets the follow-up time from the hour and minute wheels of
 * a time picker. A backend refusal leaves the form open with its error tip hidden. A save after
 * ownership is restored closes the form, keeps its row count unchanged, and puts the record into
 * the detail's dynamic list with the picked time.
 */
package com.brinovio.crmapp.customer;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.Screen;
import com.brinovio.crmapp.ui.customer.page.activity.CustomerDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** A follow-up record from the detail's "跟进". */
public class CustomerFollowTest extends CustomerTestBase {

    @Test
    public void followUpNeedsContentAndShowsInTheDynamicListWithItsPickedTime() {
        signIn();
        CustomerDetailActivity detail = jumpTo(CustomerDetailActivity.class, "customerId", "c02");
        waitFor("the detail", () -> Screen.text(detail).contains("推荐稳盈固收12月期"));
        detail.findViewById(R.id.rl_follow_up).performClick();
        Activity follow = launchNextStarted();
        waitFor("the form", () -> Screen.text(follow).contains("跟进内容"));
        assertTrue(Screen.text(follow).contains("客户姓名\n王芳\n联系电话\n13700000002\n"));
        LinearLayout form = follow.findViewById(R.id.container);
        // Row count before any save, compared at the end to show that saving adds no rows to the
        // form.
        int fields = form.getChildCount();

        follow.findViewById(R.id.tv_ok).performClick();
        // Empty content is refused on the device with a toast, before any request.
        assertEquals("请填写必填信息", ShadowToast.getTextOfLatestToast());
        ((EditText) follow.findViewById(R.id.et_follow_content)).setText("面谈，确认追加投资");
        // Row 3 holds the time choice, and its click shows the dialog fragment tagged
        // `timePickerDialog`.
        form.getChildAt(3).findViewById(R.id.ll_choice).performClick();
        idle();
        View picker = ((DialogFragment) ((FragmentActivity) follow).getSupportFragmentManager().findFragmentByTag("timePickerDialog")).getView();
        List<android.widget.NumberPicker> wheels = wheels(picker);
        // Wheels 3 and 4 set the hour and minute, giving the 08:05 expected below.
        wheels.get(3).setValue(8);
        wheels.get(4).setValue(5);
        find(picker, "完成").performClick();
        // The date part is today, so the picker starts at the current date and only the time was
        // changed.
        String time = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()) + " 08:05";
        assertTrue(Screen.text(follow).contains("跟进时间\n" + time + "\n"));

        // refused by the stand-in: the form stays as it is, with no error over it
        backend.getStore().customer("c02").put("userId", "u2");
        // The customer now belongs to another user, so this save is refused.
        follow.findViewById(R.id.tv_ok).performClick();
        waitFor("the refusal", () -> "无权操作该客户".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(follow.isFinishing());
        // The refusal is shown only as a toast; the tip view over the form stays hidden.
        assertNotEquals(View.VISIBLE, follow.findViewById(R.id.tip_view).getVisibility());

        // Ownership is restored, so the same save goes through.
        backend.getStore().customer("c02").put("userId", "u1");
        follow.findViewById(R.id.tv_ok).performClick();
        waitFor("the saved follow-up", follow::isFinishing);
        assertEquals("添加客户跟进成功", ShadowToast.getTextOfLatestToast());
        assertEquals(fields, form.getChildCount());
        // The detail's dynamic list must refresh and show the picked time followed by the content.
        waitFor("the dynamic list", () -> Screen.text(detail).contains(time + "\n面谈，确认追加投资\n"));
    }
}
