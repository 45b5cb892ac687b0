/*
 * Follows one edit of a saved menu across two screens: the list opens the detail screen for a
 * result, the detail screen is built from that same intent, quantities and name are changed and
 * saved, and the detail screen's result is handed back to the list by hand. Both the list row and
 * the server copy are then checked.
 */
package com.cyreren.client.activity;

import static com.cyreren.client.activity.MyMenuActivityTest.dish;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyreren.client.R;
import com.cyreren.client.TestServer;
import com.cyreren.client.account.OrderDetail;
import com.cyreren.client.model.PersonalInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MyMenuDetailActivityTest {

    /** J30: from My menus, one more 红烧肉, 小笼包 removed, renamed, saved; the list and the server show it. */
    @Test
    public void editMenu() {
        PersonalInfo user = AccountSteps.login("13906000004");
        // 2 红烧肉 and 1 小笼包 give the starting total of 3.
        MyMenuActivityTest.submitMenu(user, "家宴", dish("101", "红烧肉", 68, 2), dish("106", "小笼包", 28, 1));
        MyMenuActivity menus = Robolectric.buildActivity(MyMenuActivity.class).setup().get();
        TestServer.settle();
        TestServer.waitUntil(() -> menus.adapter.getItemCount() == 1);
        ListView list = menus.findViewById(R.id.lv_mymenu);
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent open = shadowOf(menus).getNextStartedActivityForResult().intent;

        // Robolectric does not launch the started activity, so the detail screen is built from the
        // intent the list sent.
        MyMenuDetailActivity detail = Robolectric.buildActivity(MyMenuDetailActivity.class, open).setup().get();
        TestServer.settle();
        TextView count = detail.findViewById(R.id.total_num);
        assertEquals("共计3份", count.getText().toString());
        ListView dishes = detail.findViewById(R.id.lv_menu_detail);
        // the empty block below the dishes takes no tap
        assertFalse(dishes.getAdapter().isEnabled(dishes.getAdapter().getCount() - 1));
        // Row 0 is 红烧肉, 2 to 3 and total 3 to 4; row 1 is 小笼包, 1 to 0 and total back to 3, and it
        // is gone from the saved menu.
        dishes.getChildAt(0).findViewById(R.id.ib_add).performClick();
        assertEquals("共计4份", count.getText().toString());
        dishes.getChildAt(1).findViewById(R.id.ib_del).performClick();
        assertEquals("共计3份", count.getText().toString());
        ((EditText) detail.findViewById(R.id.et_menu_name)).setText("家宴三份");
        detail.findViewById(R.id.btn_title_right).performClick();
        TestServer.waitUntil(detail::isFinishing);

        ShadowActivity shadow = shadowOf(detail);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The list gets no result by itself here, so the detail screen's result is delivered to it
        // for the original request.
        shadowOf(menus).receiveResult(open, Activity.RESULT_OK, shadow.getResultIntent());
        assertEquals("家宴三份", menus.adapter.getItemAt(0).customerMenuName);
        // The row's count is a string holding the new total, 3.
        assertEquals("3", menus.adapter.getItemAt(0).customerMenuCount);
        OrderDetail saved = MyMenuActivityTest.serverMenus(user).get(0);
        assertEquals("家宴三份", saved.customerMenuName);
        assertEquals(1, saved.menuItems.size());
        assertEquals(3, saved.menuItems.get(0).count);
    }
}
