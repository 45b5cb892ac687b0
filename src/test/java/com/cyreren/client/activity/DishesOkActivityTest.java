/*
 * Tests the dish confirmation screen that turns chosen dishes into a saved menu. open() builds
 * DishesOkActivity from the extras that a ticket in My queue would send. submit() taps OK and
 * returns the newest dialog, which holds the name field and the confirm button. One test saves a
 * named menu for a logged-in account and reads it back from the server with
 * MyMenuActivityTest.serverMenus. The other checks where confirming leads when nobody is logged in
 * and when the account has no bound phone.
 */
package com.cyreren.client.activity;

import static com.cyreren.client.activity.AccountSteps.find;
import static com.cyreren.client.activity.MyMenuActivityTest.dish;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyreren.client.R;
import com.cyreren.client.TestServer;
import com.cyreren.client.account.OrderDetail;
import com.cyreren.client.model.MenuItem;
import com.cyreren.client.model.PersonalInfo;
import com.cyreren.client.session.LoginUserDao;
import com.cyreren.client.task.account.ThirdPartyLogOnRequest;
import com.cyreren.client.task.account.ThirdPartyLogOnTask;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DishesOkActivityTest {

    /** 红烧肉 x2 and 小笼包 x1 of store 1, chosen from a ticket in My queue. */
    private static DishesOkActivity open() {
        // The extras must agree with the dishes: 68 x 2 + 28 x 1 = 164.0 and 2 + 1 = 3 portions,
        // and the saved menu is checked against both numbers later.
        ArrayList<MenuItem> dishes = new ArrayList<>(Arrays.asList(dish("101", "红烧肉", 68, 2), dish("106", "小笼包", 28, 1)));
        DishesOkActivity activity = Robolectric.buildActivity(DishesOkActivity.class, new Intent().putExtra("addDishes", dishes)
                .putExtra("totalNumber", 3).putExtra("totalPrice", 164.0).putExtra("MerchantID", "101")
                .putExtra("StoreID", "1").putExtra("personNum", 3).putExtra("indexType", 1)).setup().get();
        TestServer.settle();
        return activity;
    }

    /**
     * The dialog is taken from ShadowDialog.getLatestDialog, so this must run right after the tap,
     * before any other dialog opens.
     */
    private static Dialog submit(DishesOkActivity activity) {
        activity.findViewById(R.id.tv_ok).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** J28: the dishes listed, a blank name refused, the named menu saved with its dishes and total, My queue told. */
    @Test
    public void confirmAndSubmit() {
        // The account is logged in before the screen opens, so the confirm step saves instead of
        // redirecting.
        PersonalInfo user = AccountSteps.login("13906000002");
        DishesOkActivity activity = open();
        assertEquals(2, ((ListView) activity.findViewById(R.id.lv_dishes)).getAdapter().getCount());
        assertEquals("共计3份", ((TextView) activity.findViewById(R.id.total_num)).getText().toString());

        Dialog dialog = submit(activity);
        // The name field is found as the first EditText in the dialog's view tree, searched depth
        // first.
        EditText name = (EditText) find(dialog.getWindow().getDecorView(), v -> v instanceof EditText);
        View confirm = dialog.findViewById(R.id.btn_confirm);
        // Three spaces must leave confirm disabled, so a name counts as blank after trimming, not
        // only when its length is zero.
        name.setText("   ");
        assertFalse(confirm.isEnabled());
        name.setText("周末家宴");
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        TestServer.waitUntil(activity::isFinishing);
        // The broadcast list is read at index 0, so the menu submit must be the first broadcast
        // the application sent in this test.
        assertEquals("commit_menu", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());

        // The account is new, so the menu just saved is expected first in the server's list.
        ArrayList<OrderDetail> menus = MyMenuActivityTest.serverMenus(user);
        assertEquals("周末家宴", menus.get(0).customerMenuName);
        assertEquals("3", menus.get(0).customerMenuCount);
        assertEquals(164.0, menus.get(0).totalPrice, 0.001);
    }

    /** Logged out, confirming goes to login; logged in without a bound phone, to the settings. */
    @Test
    public void loginAndPhoneFirst() {
        AccountSteps.start();
        DishesOkActivity activity = open();
        // With nobody logged in, confirming starts LoginActivity instead of saving.
        submit(activity).findViewById(R.id.btn_confirm).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A third-party logon is run directly and its account stored, which gives a logged-in user
        // without a bound phone.
        LoginUserDao.login((PersonalInfo) new ThirdPartyLogOnTask(RuntimeEnvironment.getApplication(),
                new ThirdPartyLogOnRequest("dishes-13906", "1", 3), null).syncLoad());
        // The same screen is reused, and submit opens a new dialog whose confirm now leads to
        // SettingUpActivity.
        submit(activity).findViewById(R.id.btn_confirm).performClick();
        assertEquals(SettingUpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
