/*
 * Drives sharing a queue ticket from start to end. An account logs in and takes a ticket at store
 * 2 of merchant 102, then My tickets is opened and the row's share button is clicked. The social
 * identity is set before the clicks and cleared in finally, so later tests in the same JVM do not
 * inherit it. Finally the share the test server recorded for this account is found, its text and
 * link are checked, and the link is fetched to see that the page names the store and the ticket
 * number.
 */
package com.cyreren.client.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.cyreren.client.R;
import com.cyreren.client.TestServer;
import com.cyreren.client.model.PersonalInfo;
import com.cyreren.client.model.QueueTicket;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareTicketTest {

    /** J42: My tickets' share posts the ticket's store link through the social service; the server logs it and serves the page. */
    @Test
    public void shareTicket() throws Exception {
        AccountSteps.start();
        PersonalInfo me = AccountSteps.login("13907300001");
        QueueTicket ticket = AccountSteps.take(me, "2", "102");
        UMSocialService.setIdentity(SHARE_MEDIA.WEIXIN, "wx-13907300001", "食客");
        try {
            MyQueueActivity activity = Robolectric.buildActivity(MyQueueActivity.class).setup().get();
            TestServer.settle();
            // The list fills asynchronously; looking up row 0 before the single ticket arrives
            // would find no row.
            TestServer.waitUntil(() -> activity.queueAdapter.getCount() == 1);
            AccountSteps.row((ListView) activity.findViewById(R.id.lv_myquene), 0).findViewById(R.id.ll_share).performClick();
            TestServer.waitUntil(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
            // Each recorded share is an array of account id, text and link; waiting here keeps the
            // lookup after finally from failing when the server logs the share later than the
            // toast appears.
            TestServer.waitUntil(() -> TestServer.get().shares().stream().anyMatch(s -> s[0].equals(me.accountID)));
        } finally {
            UMSocialService.setIdentity(SHARE_MEDIA.WEIXIN, null, null);
        }
        List<String[]> shares = TestServer.get().shares();
        String[] share = shares.stream().filter(s -> s[0].equals(me.accountID)).findFirst().get();
        assertEquals("我在“新天地小笼馆”排队，快来一起吃吧", share[1]);
        // Only the prefix is compared, so anything after the account id may vary.
        assertTrue(share[2].startsWith("http://web.release.example/Store/Share?merchantID=102&storeID=2&accountID=" + me.accountID));
        String page = AccountSteps.fetch(share[2]);
        // The fetched result starts with the HTTP status, so a served page begins with "200".
        assertTrue(page.startsWith("200") && page.contains("新天地小笼馆") && page.contains(ticket.TicketNumber));
    }
}
