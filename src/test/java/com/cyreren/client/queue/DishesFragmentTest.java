/*
 * Drives store 1's detail screen on its dishes page against the test server and checks which
 * screen each dish button starts for the party size picked in the horizontal gallery. The test
 * builds the activity with the store id and page index, waits until the gallery exists and the
 * dishes fragment has loaded its ranges, then selects gallery positions before clicking the
 * buttons. The steps must run in that order, since the gallery can only be moved once its ranges
 * are in place.
 */
package com.cyreren.client.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Gallery;

import com.cyreren.client.R;
import com.cyreren.client.TestServer;
import com.cyreren.client.activity.SelfDishesActivity;
import com.cyreren.client.activity.StoresDetailsActivity;
import com.cyreren.client.activity.WisdomDishesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DishesFragmentTest {

    /** J25: on store 1's dishes page, 2 people open smart dishes, 10 people get the dialog, self-service always opens. */
    @Test
    public void partySize() {
        TestServer.get();
        Activity store = Robolectric.buildActivity(StoresDetailsActivity.class,
                new Intent().putExtra("StoreId", "1").putExtra("index", 1)).setup().get();
        TestServer.settle();
        // Polls instead of looking the view up once, so the test does not depend on when the page
        // adds the gallery.
        TestServer.waitUntil(() -> store.findViewById(R.id.horizontal_listView) != null);
        DishesFragment dishes = (DishesFragment) store.getFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DishesFragment).findFirst().get();
        // The ranges must have arrived before setSelection below, or the gallery has no positions
        // to select.
        TestServer.waitUntil(() -> !dishes.rangeList.isEmpty());
        Gallery gallery = store.findViewById(R.id.horizontal_listView);

        // Selecting position 1 yields a party of 2, as the personNum assertion below checks, so
        // the party size is the position plus one.
        gallery.setSelection(1);
        TestServer.settle();
        store.findViewById(R.id.wisdom_dishes).performClick();
        Intent smart = shadowOf(store).getNextStartedActivity();
        assertEquals(WisdomDishesActivity.class.getName(), smart.getComponent().getClassName());
        assertEquals(2, smart.getIntExtra("personNum", 0));
        assertEquals("101", smart.getStringExtra("MerchantID"));
        assertEquals("1", smart.getStringExtra("StoreID"));

        gallery.setSelection(9);
        TestServer.settle();
        store.findViewById(R.id.wisdom_dishes).performClick();
        // With position 9, which is 10 people, the smart-dishes button starts no screen and shows
        // a dialog instead.
        assertNull(shadowOf(store).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // The gallery is still on position 9, so the self-service screen receives 10 people even
        // though the smart-dishes dialog is still open.
        store.findViewById(R.id.self_dishes).performClick();
        Intent self = shadowOf(store).getNextStartedActivity();
        assertEquals(SelfDishesActivity.class.getName(), self.getComponent().getClassName());
        assertEquals(10, self.getIntExtra("personNum", 0));
    }
}
