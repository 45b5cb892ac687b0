/*
 * Walks the smart menu screen for store 1 of merchant 101 with three people. The two suggested
 * menus are shown, the third slot is hidden, and the totals follow each change. Count and price
 * are read from the same two views throughout, so each step's expected values build on the step
 * before. Dishes picked on the add-dishes screen come back as an activity result and join the
 * current menu, and confirming passes the full list and totals on to the order screen.
 */
package com.cyreren.client.activity;

import static com.cyreren.client.activity.MyMenuActivityTest.dish;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyreren.client.R;
import com.cyreren.client.TestServer;
import com.cyreren.client.model.MenuItem;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WisdomDishesActivityTest {

    /** J26: store 1's two smart menus for 3 people, +1, the second page, a dish added through J31, confirm. */
    @Test
    public void smartDishes() {
        TestServer.get();
        WisdomDishesActivity activity = Robolectric.buildActivity(WisdomDishesActivity.class, new Intent()
                .putExtra("MerchantID", "101").putExtra("StoreID", "1").putExtra("storeName", "老上海本帮菜馆")
                .putExtra("personNum", 3)).setup().get();
        TestServer.settle();
        TextView second = activity.findViewById(R.id.second_item);
        TextView num = activity.findViewById(R.id.total_num), price = activity.findViewById(R.id.total_price);
        TestServer.waitUntil(() -> second.getText().length() > 0);
        assertEquals("3-4人家庭套餐", ((TextView) activity.findViewById(R.id.first_item)).getText().toString());
        assertEquals("3-4人尝鲜套餐", second.getText().toString());
        // Only two menus come back, so the third slot is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.third_item).getVisibility());
        // seed: 红烧肉 68 + 油爆虾 88 + 腌笃鲜 58 + 熏鱼 38
        assertEquals("4", num.getText().toString());
        // Four dishes: 68 + 88 + 58 + 38 = 252.
        assertEquals("¥252", price.getText().toString());

        ListView page = activity.pagerAdapter.getFragment(activity.viewPager, 0).getView().findViewById(R.id.menu_lay1);
        TestServer.settle();
        // One more 红烧肉 at 68 gives 252 + 68 = 320, and the count goes from 4 to 5.
        SelfDishesActivityTest.row(page, R.id.name, "红烧肉").findViewById(R.id.plus_sign).performClick();
        assertEquals("5", num.getText().toString());
        assertEquals("¥320", price.getText().toString());

        // 油爆虾 88 + 腌笃鲜 58 + 白斩鸡 48 + 小笼包 28
        second.performClick();
        TestServer.settle();
        // Switching menus sets the totals to the second menu alone, 88 + 58 + 48 + 28 = 222, so
        // the +1 made on the first menu does not carry over.
        assertEquals("4", num.getText().toString());
        assertEquals("¥222", price.getText().toString());

        activity.findViewById(R.id.add_dishes).performClick();
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddDishesActivity.class.getName(), add.getComponent().getClassName());
        ArrayList<MenuItem> dishes = new ArrayList<>();
        dishes.add(dish("105", "熏鱼", 38, 1));
        // Result for request code 1 with one 熏鱼 and its own totals; the screen adds them to the
        // menu: 4 + 1 = 5 dishes and 222 + 38 = 260.
        shadowOf(activity).receiveResult(add, 1, new Intent().putExtra("addDishes", dishes)
                .putExtra("totalNumber", 1).putExtra("totalPrice", 38.0));
        assertEquals("5", num.getText().toString());
        assertEquals("¥260", price.getText().toString());

        activity.findViewById(R.id.tv_ok).performClick();
        Intent ok = shadowOf(activity).getNextStartedActivity();
        assertEquals(DishesOkActivity.class.getName(), ok.getComponent().getClassName());
        // Five entries: the second menu's four dishes plus the added one.
        assertEquals(5, ((ArrayList<?>) ok.getSerializableExtra("addDishes")).size());
        assertEquals(5, ok.getIntExtra("totalNumber", 0));
        assertEquals(260.0, ok.getDoubleExtra("totalPrice", 0), 0.001);
    }
}
