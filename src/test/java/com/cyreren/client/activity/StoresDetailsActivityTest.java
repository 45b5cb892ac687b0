/*
 * Exercises the store details screen: its header, the page picked by the index extra, the info
 * page, following a store across a login, and calling it. The open() helper builds the screen with
 * an optional store id and, when one is given, waits until the store has loaded. Confirmations go
 * through confirm(), which clicks the confirm button of the latest dialog, so it must run after
 * the click that shows that dialog.
 */
package com.cyreren.client.activity;

import static com.cyreren.client.activity.AccountSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.cyreren.client.R;
import com.cyreren.client.TestServer;
import com.cyreren.client.queue.DishesFragment;
import com.cyreren.client.queue.StoreQueueFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StoresDetailsActivityTest {

    /**
     * Runs before every test, so each one opens its screens after the same start step.
     */
    @Before
    public void setUp() {
        AccountSteps.start();
    }

    /**
     * Without a store id no StoreId extra is sent and there is nothing to wait for; with one, the
     * helper returns only after the screen's store field is set, so callers can read loaded fields
     * at once.
     */
    private ActivityController<StoresDetailsActivity> open(String storeId, int index) {
        Intent intent = new Intent().putExtra("index", index);
        if (storeId != null) {
            intent.putExtra("StoreId", storeId);
        }
        ActivityController<StoresDetailsActivity> controller = Robolectric.buildActivity(StoresDetailsActivity.class, intent).setup();
        TestServer.settle();
        if (storeId != null) {
            TestServer.waitUntil(() -> controller.get().store != null);
        }
        return controller;
    }

    private static void confirm() {
        // Only the most recent dialog is searched, so an older dialog left open is ignored.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
    }

    /** J14: the store's header and three pages, opened at the page "index" asks for; the header opens the album. */
    @Test
    public void storeDetail() {
        // Index 2 asks for the third page, the queue page; page 1 holds the dishes.
        StoresDetailsActivity activity = open("1", 2).get();
        assertEquals("老上海本帮菜馆", text(activity.getWindow().getDecorView(), R.id.tv_sotre_title));
        assertEquals(2, activity.viewPager.getCurrentItem());
        assertTrue(activity.pagerAdapter.getFragment(activity.viewPager, 1) instanceof DishesFragment);
        assertTrue(activity.pagerAdapter.getFragment(activity.viewPager, 2) instanceof StoreQueueFragment);
        activity.headImage.performClick();
        Intent album = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoreAlbumActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("1", album.getStringExtra("StoreID"));

        // With no store id the screen shows the not-found toast and finishes itself.
        StoresDetailsActivity missing = open(null, 0).get();
        AccountSteps.toast("未找到该餐厅");
        assertTrue(missing.isFinishing());
    }

    /** J15: the info page shows feature, address, price, hours and services; the address opens the map. */
    @Test
    public void infoPage() {
        StoresDetailsActivity activity = open("1", 0).get();
        View info = activity.getWindow().getDecorView();
        assertEquals("正宗本帮浓油赤酱", text(info, R.id.tv_specialty_s));
        assertEquals("黄浦区南京东路100号", text(info, R.id.tv_adress));
        assertEquals("95元/人", text(info, R.id.tv_per_capita));
        assertEquals("10:00 - 22:00", text(info, R.id.tv_office_hours));
        assertEquals("WiFi,停车", text(info, R.id.tv_store_service));
        activity.findViewById(R.id.ll_adress).performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("上海", map.getStringExtra("cityName"));
        assertEquals(31.2304, map.getDoubleExtra("lat", 0), 1e-6);
    }

    /** J17: logged out, follow asks to log in first and is replayed after login; a second tap unfollows. */
    @Test
    public void followAndUnfollow() {
        ActivityController<StoresDetailsActivity> controller = open("9", 0);
        StoresDetailsActivity activity = controller.get();
        activity.collectImage.performClick();
        // Confirming the prompt starts the login screen; nothing is followed yet.
        confirm();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Pausing and stopping mimics the login screen covering the details screen; restarting and
        // resuming it afterwards is what replays the pending follow.
        controller.pause().stop();
        AccountSteps.loginOn(login);

        controller.restart().resume();
        TestServer.waitUntil(() -> activity.collected);
        AccountSteps.toast("关注成功");
        assertEquals(R.drawable.btn_collection_p, shadowOf(activity.collectImage.getBackground()).getCreatedFromResId());
        // A fresh screen for the same store must load the followed state back, so the follow was
        // saved and not only held by the first screen.
        StoresDetailsActivity again = open("9", 0).get();
        assertTrue(again.collected);
        // The account is now logged in, so this tap unfollows with no prompt.
        again.collectImage.performClick();
        TestServer.waitUntil(() -> !again.collected);
        AccountSteps.toast("取消关注成功");
        assertEquals(R.drawable.btn_collection, shadowOf(again.collectImage.getBackground()).getCreatedFromResId());
    }

    /** J18: the phone button asks first, then dials the store's number. */
    @Test
    public void callStore() {
        StoresDetailsActivity activity = open("1", 0).get();
        activity.findViewById(R.id.im_phone).performClick();
        // The dial intent is started only after the confirm button is clicked.
        confirm();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:021-63210001", dial.getDataString());
    }
}
