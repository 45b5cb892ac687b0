/*
 * Tests the saved-menus screen with menus put on the server through the submit task; dish() builds
 * a menu line and serverMenus() reads the user's menus back without the screen. The list is driven
 * by search, long-press delete, edit-mode delete, paging on scroll and a returned edit result,
 * each checked in the adapter and, for deletes, on the server.
 */
package com.cyreren.client.activity;

import static com.cyreren.client.activity.AccountSteps.login;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.cyreren.client.R;
import com.cyreren.client.TestServer;
import com.cyreren.client.account.OrderDetail;
import com.cyreren.client.api.OrderParams;
import com.cyreren.client.api.SubmitMenuTask;
import com.cyreren.client.api.request.MyDishesMenus;
import com.cyreren.client.api.request.MyDishesMenusParams;
import com.cyreren.client.model.MenuItem;
import com.cyreren.client.model.PersonalInfo;
import com.obtazo.library.widget.ReFreshListView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyMenuActivityTest {

    /**
     * One dish line with id, name, unit price and ordered count; shared by the menu, detail and
     * queue tests.
     */
    static MenuItem dish(String id, String name, double price, int count) {
        MenuItem dish = new MenuItem();
        dish.menuId = id;
        dish.menuName = name;
        dish.price = price;
        dish.orderCount = count;
        return dish;
    }

    /** Saves a menu of store 1 for the user, as DishesOkActivity sends it. */
    static void submitMenu(PersonalInfo user, String name, MenuItem... dishes) {
        // Sent synchronously, so the menu is on the server before any screen is built; the store
        // values are fixed at 101 and 1.
        new SubmitMenuTask(RuntimeEnvironment.getApplication(), new OrderParams("101", "1", user.accountID, name,
                new ArrayList<>(Arrays.asList(dishes)), 0), null).syncLoad();
    }

    static ArrayList<OrderDetail> serverMenus(PersonalInfo user) {
        MyDishesMenusParams params = new MyDishesMenusParams(user.accountID);
        params.customerMenuID = "0";
        // The load returns an untyped result, cast here to the list of OrderDetail the assertions
        // read.
        return (ArrayList<OrderDetail>) new MyDishesMenus(RuntimeEnvironment.getApplication(), params, null).syncLoad();
    }

    /** J29: two menus listed, searched by name, one deleted by long press, the other in edit mode. */
    @Test
    public void myMenus() {
        PersonalInfo user = login("13906000003");
        submitMenu(user, "午餐", dish("106", "小笼包", 28, 1));
        submitMenu(user, "家宴", dish("101", "红烧肉", 68, 2));
        MyMenuActivity activity = Robolectric.buildActivity(MyMenuActivity.class).setup().get();
        TestServer.settle();
        TestServer.waitUntil(() -> activity.adapter.getItemCount() == 2);
        // The later submitted menu comes first: 家宴 was saved after 午餐.
        assertEquals("家宴", activity.adapter.getItemAt(0).customerMenuName);

        EditText search = activity.findViewById(R.id.et_search);
        shadowOf(activity).setCurrentFocus(search);
        search.setText("午餐");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestServer.waitUntil(() -> activity.adapter.getItemCount() == 1);
        assertEquals("午餐", activity.adapter.getItemAt(0).customerMenuName);
        search.setText("");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestServer.waitUntil(() -> activity.adapter.getItemCount() == 2);

        ListView list = activity.findViewById(R.id.lv_mymenu);
        // A long press on the first data row, 家宴, drops it from the adapter at once and then from
        // the server, leaving 午餐.
        list.getOnItemLongClickListener().onItemLongClick(list, null, list.getHeaderViewsCount(), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertEquals(1, activity.adapter.getItemCount());
        TestServer.waitUntil(() -> serverMenus(user).size() == 1);
        assertEquals("午餐", serverMenus(user).get(0).customerMenuName);

        activity.findViewById(R.id.btn_title_right).performClick();
        TestServer.settle();
        // Uses the row the list has laid out after its headers, so the click reaches the checkbox
        // the list actually shows.
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.checkbox).performClick();
        activity.findViewById(R.id.tv_del).performClick();
        TestServer.waitUntil(() -> serverMenus(user).isEmpty());
        TestServer.waitUntil(() -> activity.adapter.getItemCount() == 0);
    }

    /** J29: with 21 menus the second page is appended at the list's end, and an edit of a menu on it comes back to the list. */
    @Test
    public void laterPage() {
        PersonalInfo user = login("13906000006");
        for (int i = 1; i <= 21; i++) {
            submitMenu(user, "菜单" + i, dish("106", "小笼包", 28, 1));
        }
        MyMenuActivity activity = Robolectric.buildActivity(MyMenuActivity.class).setup().get();
        TestServer.settle();
        // The first page holds 20 menus; the 21st comes only with the next page.
        TestServer.waitUntil(() -> activity.adapter.getItemCount() == 20);
        ReFreshListView list = activity.findViewById(R.id.lv_mymenu);
        // First visible 0 and 20 visible out of 21 puts the end of the list in view, so the next
        // page is asked for.
        list.onScroll(list, 0, 20, 21);
        TestServer.waitUntil(() -> activity.adapter.getItemCount() == 21);
        // Newest first: 菜单21 heads page one and 菜单1, the oldest, is appended from page two at
        // index 20.
        assertEquals("菜单21", activity.adapter.getItemAt(0).customerMenuName);
        assertEquals("菜单1", activity.adapter.getItemAt(20).customerMenuName);

        // Headers plus 20 picks adapter row 20, the appended menu; the screen opens the editor for
        // a result with it as menudata.
        list.performItemClick(null, list.getHeaderViewsCount() + 20, 0);
        Intent open = shadowOf(activity).getNextStartedActivityForResult().intent;
        OrderDetail edited = (OrderDetail) open.getSerializableExtra("menudata");
        edited.customerMenuName = "菜单一";
        // A renamed menu fed back as the result updates that same adapter row in place.
        shadowOf(activity).receiveResult(open, Activity.RESULT_OK, new Intent().putExtra("info", edited));
        assertEquals("菜单一", activity.adapter.getItemAt(20).customerMenuName);
    }
}
