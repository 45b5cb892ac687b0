/*
 * Orders dishes from store 1's self-service menu for two people. openStore1 builds the screen with
 * merchant, store, name and party-size extras and waits for three dish groups. The tests add
 * dishes from the menu and from the search overlay, then confirm and check the DishesOk intent, or
 * close the overlay with back.
 */
package com.cyreren.client.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyreren.client.R;
import com.cyreren.client.TestServer;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SelfDishesActivityTest {

    /** Row of a list whose R.id.name (or dishes_name) text is the given dish. */
    static View row(ViewGroup list, int nameId, String name) {
        // Only attached child views are scanned, so the dish's row must be laid out on screen;
        // rows without the name view are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(nameId);
            if (text != null && name.equals(text.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        // A missing dish fails the test with its name instead of returning null.
        throw new AssertionError("no row " + name);
    }

    /** Store 1's self-service menu for 2, loaded. */
    private static SelfDishesActivity openStore1() {
        TestServer.get();
        SelfDishesActivity activity = Robolectric.buildActivity(SelfDishesActivity.class, new Intent()
                .putExtra("MerchantID", "101").putExtra("StoreID", "1").putExtra("storeName", "老上海本帮菜馆")
                .putExtra("personNum", 2)).setup().get();
        TestServer.settle();
        ExpandableListView menu = activity.findViewById(R.id.expandable_listview);
        // The menu groups come from the server, so the test waits until all three are present.
        TestServer.waitUntil(() -> menu.getExpandableListAdapter().getGroupCount() == 3);
        return activity;
    }

    /** J27: store 1's menu by type with the side index; nothing chosen; +1, one found by search; confirm. */
    @Test
    public void selfServiceDishes() {
        SelfDishesActivity activity = openStore1();
        ExpandableListView menu = activity.findViewById(R.id.expandable_listview);
        // The side index has three entries, as many as the menu groups.
        assertEquals(3, ((ListView) activity.findViewById(R.id.side_listview)).getAdapter().getCount());

        // Confirm is pressed before any dish is added, to check that an empty order is refused.
        activity.findViewById(R.id.tv_ok).performClick();
        TestServer.waitUntil(() -> "请先点菜".equals(ShadowToast.getTextOfLatestToast()));

        TestServer.settle();
        row(menu, R.id.name, "红烧肉").findViewById(R.id.plus_sign).performClick();
        // total_num counts dishes across the order: one after the first +1, two after the search
        // adds another.
        assertEquals("1", ((TextView) activity.findViewById(R.id.total_num)).getText().toString());

        activity.findViewById(R.id.search).performClick();
        ((EditText) activity.findViewById(R.id.et_search)).setText("小笼");
        ListView found = activity.findViewById(R.id.search_listview);
        TestServer.settle();
        row(found, R.id.name, "小笼包").findViewById(R.id.plus_sign).performClick();
        // The search overlay is closed with its finish button before the total is read.
        activity.findViewById(R.id.finish).performClick();
        assertEquals("2", ((TextView) activity.findViewById(R.id.total_num)).getText().toString());

        activity.findViewById(R.id.tv_ok).performClick();
        Intent ok = shadowOf(activity).getNextStartedActivity();
        assertEquals(DishesOkActivity.class.getName(), ok.getComponent().getClassName());
        // Two distinct dishes, one of each, give two entries in addDishes and a totalNumber of 2;
        // personNum is passed on from the opening intent.
        assertEquals(2, ((ArrayList<?>) ok.getSerializableExtra("addDishes")).size());
        assertEquals(2, ok.getIntExtra("totalNumber", 0));
        assertEquals(2, ok.getIntExtra("personNum", 0));
    }

    /** J27: back closes the search overlay, and the menu and its side index take taps again. */
    @Test
    public void backClosesSearch() {
        SelfDishesActivity activity = openStore1();
        activity.findViewById(R.id.search).performClick();
        activity.onBackPressed();
        // Back is taken by the overlay first: it hides, both lists are enabled again and the
        // activity stays open.
        assertEquals(View.GONE, activity.findViewById(R.id.search_lay).getVisibility());
        assertTrue(activity.findViewById(R.id.expandable_listview).isEnabled());
        assertTrue(activity.findViewById(R.id.side_listview).isEnabled());
        assertFalse(activity.isFinishing());
    }
}
