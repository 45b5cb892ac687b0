/*
 * Walks the add-dishes flow across two screens. MyMenuActivityTest's helpers submit a menu for a
 * fresh account, and its detail screen is opened with the first menu the server returns. The
 * intent the add button starts for a result is used to build AddDishesActivity. After two dishes
 * are ticked and confirmed, the add screen's result is delivered to the detail screen by hand with
 * receiveResult.
 */
package com.cyreren.client.activity;

import static com.cyreren.client.activity.MyMenuActivityTest.dish;
import static com.cyreren.client.activity.SelfDishesActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.cyreren.client.R;
import com.cyreren.client.TestServer;
import com.cyreren.client.model.PersonalInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddDishesActivityTest {

    /** J31: from a menu's detail, 红烧肉 and 熏鱼 ticked among the store's dishes and merged into the menu. */
    @Test
    public void addDishes() {
        PersonalInfo user = AccountSteps.login("13906000005");
        MyMenuActivityTest.submitMenu(user, "加菜", dish("101", "红烧肉", 68, 1));
        MyMenuDetailActivity detail = Robolectric.buildActivity(MyMenuDetailActivity.class,
                new Intent().putExtra("menudata", MyMenuActivityTest.serverMenus(user).get(0))).setup().get();
        TestServer.settle();
        detail.findViewById(R.id.bt_add_dish).performClick();
        // This intent is used twice: to build AddDishesActivity and to match the result back to
        // this request below.
        Intent open = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals("1", open.getStringExtra("StoreID"));

        AddDishesActivity add = Robolectric.buildActivity(AddDishesActivity.class, open).setup().get();
        TestServer.settle();
        ExpandableListView list = add.findViewById(R.id.expandable_listview);
        // Waits for all three dish groups, then settles again so the row views exist before they
        // are searched.
        TestServer.waitUntil(() -> list.getExpandableListAdapter().getGroupCount() == 3);
        TestServer.settle();
        row(list, R.id.dishes_name, "红烧肉").findViewById(R.id.checkbox).performClick();
        row(list, R.id.dishes_name, "熏鱼").findViewById(R.id.checkbox).performClick();
        // The two ticks give a count of 2 on the add screen.
        assertEquals("2", ((TextView) add.findViewById(R.id.total_num)).getText().toString());
        add.findViewById(R.id.tv_ok).performClick();
        assertEquals(1, shadowOf(add).getResultCode());

        shadowOf(detail).receiveResult(open, 1, shadowOf(add).getResultIntent());
        // The menu held 红烧肉 x1, and adding 红烧肉 and 熏鱼 gives 2 + 1 = 3 portions in only 2 items, so
        // 红烧肉 is merged into its existing entry instead of being listed twice.
        assertEquals("共计3份", ((TextView) detail.findViewById(R.id.total_num)).getText().toString());
        assertEquals(2, detail.menu.menuItems.size());
    }
}
