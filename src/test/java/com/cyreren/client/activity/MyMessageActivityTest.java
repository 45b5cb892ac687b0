/*
 * Tests the message screen's three pages, each a MessageListView in a ViewPager found by its index
 * tag. openWithMessages() logs in a new account, takes a ticket and opens the screen, then waits
 * until pages 0, 1 and 2 show 1, 1 and 2 messages and MessageDao stores the same per type. The
 * tests cover link opening, a live push, clearing the new-message flag and notifications, clearing
 * one page, and a reused adapter row.
 */
package com.cyreren.client.activity;

import static com.cyreren.client.activity.AccountSteps.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.cyreren.client.R;
import com.cyreren.client.TestServer;
import com.cyreren.client.abs.BaseWebActivity;
import com.cyreren.client.adapter.UserMessageAdapter;
import com.cyreren.client.application.MApplication;
import com.cyreren.client.model.CustomerMessage;
import com.cyreren.client.model.PersonalInfo;
import com.cyreren.client.model.QueueTicket;
import com.cyreren.client.session.MessageDao;
import com.cyreren.client.view.EmptyStateView;
import com.cyreren.client.view.MessageListView;
import com.obtazo.library.image.NotificationHelper;
import com.obtazo.library.util.SharedPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MyMessageActivityTest {
    /**
     * Set by openWithMessages and read by the later storage checks.
     */
    private PersonalInfo me;

    @Before
    public void setUp() {
        AccountSteps.start();
    }

    /**
     * Pages are found by the tag holding their index, not by child position.
     */
    static MessageListView page(MyMessageActivity activity, int i) {
        return (MessageListView) activity.findViewById(R.id.viewPager).findViewWithTag(i);
    }

    static int shown(MyMessageActivity activity, int i) {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // Gives -1 until all three pages are in the pager, so waiting conditions stay false
        // instead of reaching a missing page.
        return pager.getChildCount() == 3 ? page(activity, i).getAbsAdapter().getItemCount() : -1;
    }

    static int stored(String accountId, int type) {
        // A null account picks the DAO without an account, where type 2 system messages are
        // counted; the DAO is closed after counting.
        MessageDao dao = accountId == null ? new MessageDao() : new MessageDao(accountId);
        int count = dao.listByType(type).size();
        dao.close();
        return count;
    }

    /** A new account (welcome message) with a ticket taken (user message); the screen shows and stores its three pages. */
    private MyMessageActivity openWithMessages(String phone, Intent intent) {
        me = AccountSteps.login(phone);
        AccountSteps.take(me, "2", "102");
        MyMessageActivity activity = open(MyMessageActivity.class, intent);
        // Page 0 holds the ticket's user message, page 1 the welcome message, page 2 two
        // broadcasts; types 1 and 3 are stored per account, type 2 without one.
        TestServer.waitUntil(() -> shown(activity, 0) == 1 && shown(activity, 1) == 1 && shown(activity, 2) == 2);
        TestServer.waitUntil(() -> stored(me.accountID, 1) == 1 && stored(null, 2) == 1 && stored(me.accountID, 3) == 2);
        return activity;
    }

    /** J32: user, system and broadcast messages load from the server and are stored; a link opens its page; a push is inserted live; the dot and notifications are cleared. */
    @Test
    public void myMessages() {
        // The dot and a notification are set up before opening so the test can see the screen
        // clear both.
        SharedPrefs.putBoolean("has_new_message", true);
        NotificationHelper.showNotification(R.drawable.ic_launcher, MApplication.packageName, null, "新消息", new Intent());
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        MyMessageActivity activity = openWithMessages("13907000001", new Intent());
        assertFalse(SharedPrefs.getBoolean("has_new_message", true));
        assertEquals(0, shadowOf(notifications).size());
        assertEquals("新天地小笼馆", ((CustomerMessage) page(activity, 0).getAbsAdapter().getItemAt(0)).queueNumber.Name);
        assertEquals("欢迎加入", ((CustomerMessage) page(activity, 1).getAbsAdapter().getItemAt(0)).Title);

        MessageListView system = page(activity, 1);
        // Tapping the system page's first data row opens the web screen with the message's link.
        system.performItemClick(null, system.getHeaderViewsCount(), 0);
        Intent web = AccountSteps.started(BaseWebActivity.class);
        assertEquals("http://web.release.example/", web.getStringExtra("url"));

        // A type 3 push for this account, sent as the push library's message broadcast, must reach
        // the top of page 2 without a reload, taking its count from 2 to 3.
        activity.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory("com.cyreren.client")
                .putExtra(JPushInterface.EXTRA_MESSAGE, "{\"CustomerMessageID\":\"live-1\",\"CustomerAccountID\":\"" + me.accountID
                        + "\",\"Type\":3,\"CreateTime\":\"2030-01-01 12:00:00\",\"Content\":{\"Title\":\"今晚八折\",\"Content\":\"到店即享\",\"Url\":\"\",\"Logo\":\"\"}}"));
        TestServer.waitUntil(() -> shown(activity, 2) == 3);
        assertEquals("今晚八折", ((CustomerMessage) page(activity, 2).getAbsAdapter().getItemAt(0)).Title);
    }

    /** J33: the title button's menu clears the shown page on the server and in the store. */
    @Test
    public void clearMessages() {
        MyMessageActivity activity = openWithMessages("13907000002", new Intent());
        activity.findViewById(R.id.btn_title_right).performClick();
        AccountSteps.clickMenu("清空");
        // Clear acts on the shown page only: page 0 and stored type 1 empty while page 1 keeps its
        // message.
        TestServer.waitUntil(() -> shown(activity, 0) == 0 && stored(me.accountID, 1) == 0);
        assertEquals(1, shown(activity, 1));

        // Reopening shows the clear held on the server: page 0 stays empty with its empty-state
        // view while page 2 still loads two.
        MyMessageActivity again = open(MyMessageActivity.class, new Intent());
        TestServer.waitUntil(() -> shown(again, 0) == 0 && page(again, 0).getEmptyView() instanceof EmptyStateView);
        assertEquals(2, shown(again, 2));
    }

    /** J33: opened on the broadcast page (from a broadcast notice), clear empties that page and no other. */
    @Test
    public void clearPageOpenedOn() {
        CustomerMessage notice = new CustomerMessage();
        // Type 3 in the intent's message opens the screen on the broadcast page, so clear acts
        // there.
        notice.Type = 3;
        MyMessageActivity activity = openWithMessages("13907000003", new Intent().putExtra("message", notice));
        activity.findViewById(R.id.btn_title_right).performClick();
        AccountSteps.clickMenu("清空");
        TestServer.waitUntil(() -> shown(activity, 2) == 0);
        assertEquals(1, shown(activity, 0));
    }

    /** J32: a user-message row first used for a message without a ticket shows the time once reused for one with a ticket. */
    @Test
    public void reusedRowShowsTime() {
        CustomerMessage plain = new CustomerMessage(), queued = new CustomerMessage();
        queued.CreateTime = "2030-01-01 12:00:00";
        queued.queueNumber = new QueueTicket();
        queued.queueNumber.Name = "新天地小笼馆";
        UserMessageAdapter adapter = new UserMessageAdapter();
        adapter.setItems(new ArrayList<>(Arrays.asList(plain, queued)));
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        // The row view built for position 0 is passed back as the reused view for position 1, so
        // the adapter must set the time visible again.
        View row = adapter.getView(1, adapter.getView(0, null, list), list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.txt_time).getVisibility());
    }
}
