package com.cyreren.client.beacon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.cyreren.client.R;
import com.cyreren.client.TestServer;
import com.cyreren.client.abs.BaseWebActivity;
import com.cyreren.client.activity.MyMessageActivity;
import com.cyreren.client.dialog.BeaconDialog;
import com.cyreren.client.model.PersonalInfo;
import com.cyreren.client.session.LoginUserDao;
import com.obtazo.library.activity.ImageActivity;
import com.welranix.manager.BeaconRegionManager;
import com.welranix.util.FormatUtility;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.Identifier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ShopBeaconManagerTest {
    private static final String ACTIVITY_1 = "http://web.release.example/Activity?activeID=1";

    private static Beacon beacon(int major, int minor, int rssi) {
        return new Beacon(Identifier.parse("CCECC9FA-CED2-B2C4-B1D8-D3D0D3C3A3A2"), Identifier.parse(String.valueOf(major)),
                Identifier.parse(String.valueOf(minor)), -59, rssi, "00:11:22:33:44:55");
    }

    /**
     * The beacon list is fetched once per process; a reply still on its way when an earlier test ended was dropped with that
     * test's main looper, and would leave the fetch marked as pending for good.
     */
    @Before
    public void listFetchNotPending() {
        ReflectionHelpers.setField(BeaconRegionManager.getInstance(), "isRequestServer", false);
    }

    /** The Bluetooth scan's part: the same scan is played in again until the app has answered. */
    private static void scanUntil(BooleanSupplier answered, Beacon... readings) {
        TestServer.waitUntil(() -> {
            BeaconManager.getInstanceForApplication(RuntimeEnvironment.getApplication()).rangeBeacons(Arrays.asList(readings));
            return answered.getAsBoolean();
        });
    }

    private static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof BeaconDialog && dialog.isShowing() ? dialog : null;
    }

    /** J43: after login the nearest known store beacon brings up its activity as a dialog over the screen, else as a notification. */
    @Test
    public void shopAlert() {
        TestServer.get();
        PersonalInfo me = new PersonalInfo();
        me.accountID = "13907200001";
        LoginUserDao.login(me);
        ActivityController<MyMessageActivity> screen = Robolectric.buildActivity(MyMessageActivity.class).setup();
        TestServer.settle();

        // an unknown beacon nearest, store 1's beacon read twice, store 11's farther away
        scanUntil(() -> shownDialog() != null, beacon(9, 9, -40), beacon(1, 1, -55), beacon(1, 1, -65), beacon(2, 11, -80));
        Dialog dialog = shownDialog();
        assertEquals("到店扫码送小笼包一笼", ((TextView) dialog.findViewById(R.id.txt_title)).getText().toString());
        dialog.findViewById(R.id.contentLay).performClick();
        Intent page = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(BaseWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(ACTIVITY_1, page.getStringExtra("url"));
        assertFalse(dialog.isShowing());

        scanUntil(() -> shownDialog() != null, beacon(2, 11, -60));
        Dialog second = shownDialog();
        assertEquals("陆家嘴粤海酒家包间九折", ((TextView) second.findViewById(R.id.txt_title)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(second.isShowing());

        screen.pause();
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        scanUntil(() -> shadowOf(notifications).getNotification("iBeacon", 632452352) != null, beacon(1, 1, -60));
        Notification notification = shadowOf(notifications).getNotification("iBeacon", 632452352);
        page = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(BaseWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(ACTIVITY_1, page.getStringExtra("url"));
    }

    /** J43: a picture opened full screen (a library screen of the app) is in front; the alert shows over it. */
    @Test
    public void shopAlertOverPicture() {
        TestServer.get();
        PersonalInfo me = new PersonalInfo();
        me.accountID = "13907200002";
        LoginUserDao.login(me);
        Robolectric.buildActivity(ImageActivity.class, new Intent().putExtra("image", "http://api.release.example/files/logo/11.png")).setup();
        TestServer.settle();
        scanUntil(() -> shownDialog() != null, beacon(2, 11, -60));
        assertTrue(shownDialog() instanceof BeaconDialog);
    }

    /** J43: a device without a mobile radio, on Wi-Fi, counts as online for the beacon alerts. */
    @Test
    public void wifiOnlyDevice() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShopBeaconManager.getInstance().checkNetworkConnection();
        assertTrue(FormatUtility.getInstance().getIsConnectedToInter());
    }
}
