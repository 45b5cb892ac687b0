/*
 * Feeds the app's push receiver the broadcasts the push library would send and checks what it does
 * with each. setUp starts the test server and logs in one account. push() builds a queue message
 * for a given account, broadcasts it with the app's category and idles the main looper so the
 * receiver has run before any assertion. Messages are read back per account from the message store
 * by type 1. A message for the logged-in account is stored, notified and flagged; one for another
 * account is stored but not shown; a finished download with no row left starts nothing.
 */
package com.cyreren.client.broadcastreceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import com.cyreren.client.TestServer;
import com.cyreren.client.activity.MainActivity;
import com.cyreren.client.application.MApplication;
import com.cyreren.client.model.CustomerMessage;
import com.cyreren.client.model.PersonalInfo;
import com.cyreren.client.session.LoginUserDao;
import com.cyreren.client.session.MessageDao;
import com.obtazo.library.util.SharedPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JpushBroadcastReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private NotificationManager notifications;

    @Before
    public void setUp() {
        TestServer.get();
        PersonalInfo me = new PersonalInfo();
        me.accountID = "13907100001";
        LoginUserDao.login(me);
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** JPush's part: the custom message broadcast with its JSON. */
    private void push(String accountId, String id) {
        // The body is JSON holding the target account, the message id, type 1 and the ticket
        // content the notification text is built from.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory("com.cyreren.client")
                .putExtra(JPushInterface.EXTRA_MESSAGE, "{\"CustomerMessageID\":\"" + id + "\",\"CustomerAccountID\":\"" + accountId
                        + "\",\"Type\":1,\"CreateTime\":\"2030-01-01 12:00:00\",\"Content\":{\"TicketNumber\":\"A003\",\"BeforeCount\":2,"
                        + "\"Name\":\"新天地小笼馆\",\"StoreID\":\"2\",\"TicketStatus\":\"领号成功\"}}"));
        // Broadcasts are delivered on the main looper, so idling it makes the receiver run before
        // push() returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<CustomerMessage> stored(String accountId) {
        // Each account has its own message store; it is closed after the read so repeated calls
        // leave nothing open.
        MessageDao dao = new MessageDao(accountId);
        List<CustomerMessage> list = dao.listByType(1);
        dao.close();
        return list;
    }

    /** J34: a pushed queue message is stored, notified (opening MainActivity with it), re-broadcast and lights the dot. */
    @Test
    public void pushedMessage() {
        // The flag is cleared first, so a true value afterwards can only come from this push.
        SharedPrefs.putBoolean("has_new_message", false);
        push("13907100001", "p-1");
        assertEquals("A003", stored("13907100001").get(0).queueNumber.TicketNumber);
        Notification notification = shadowOf(notifications).getNotification(MApplication.packageName, 632452352);
        // The text combines the store name and the count ahead, 2, taken from the pushed content.
        assertEquals("来自新天地小笼馆:前面还有2桌,请及时就餐", shadowOf(notification).getContentText().toString());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("p-1", ((CustomerMessage) open.getSerializableExtra("message")).CustomerMessageID);
        assertTrue(SharedPrefs.getBoolean("has_new_message", false));
        // The re-broadcast is looked for among all the broadcasts the application sent during the
        // test.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "receive_message".equals(i.getAction())));
    }

    /** A message for another account used on this phone is stored for it but not shown; a connection change is only logged. */
    @Test
    public void otherAccountAndConnectionChange() {
        SharedPrefs.putBoolean("has_new_message", false);
        push("13907100002", "p-2");
        app.sendBroadcast(new Intent(JPushInterface.ACTION_CONNECTION_CHANGE).addCategory("com.cyreren.client")
                .putExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, true));
        shadowOf(Looper.getMainLooper()).idle();
        // The other account's message is still saved, in that account's own store.
        assertEquals(1, stored("13907100002").size());
        // No notification at all, and the new-message flag stays false.
        assertEquals(0, shadowOf(notifications).size());
        assertFalse(SharedPrefs.getBoolean("has_new_message", false));
    }

    /** The update's installer: a finished download that failed or was removed (no row left) opens nothing. */
    @Test
    public void removedDownloadOpensNothing() {
        // The saved id 42 matches the completed download, but no download row exists for it, so
        // there is nothing to open.
        SharedPrefs.putLong("download_id", 42);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 42L));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        // The saved id is reset to 0 even though nothing was opened.
        assertEquals(0, SharedPrefs.getLong("download_id"));
    }
}
