/*
 * Checks the ticket, scanner and credit entries of MainActivity for freshly registered accounts.
 * setUp logs out and sets the city to 上海. main() logs the given account in and shows the home tab,
 * and tickets are taken through AccountSteps.take before the screen is built. Started screens are
 * picked out of the started-activity queue with AccountSteps.started. Web pages are fetched with
 * AccountSteps.fetch, whose result is the status code followed by the body.
 */
package com.cyreren.client.activity;

import static com.cyreren.client.activity.AccountSteps.clickMenu;
import static com.cyreren.client.activity.AccountSteps.register;
import static com.cyreren.client.activity.AccountSteps.row;
import static com.cyreren.client.activity.AccountSteps.started;
import static com.cyreren.client.activity.AccountSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.cyreren.client.R;
import com.cyreren.client.TestServer;
import com.cyreren.client.abs.BaseWebActivity;
import com.cyreren.client.config.ApiConfig;
import com.cyreren.client.model.PersonalInfo;
import com.cyreren.client.queue.TabSteps;
import com.cyreren.client.session.LoginUserDao;
import com.cyreren.client.view.QueueRemindView;
import com.obtazo.library.util.SharedPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityQueueTest {

    @Before
    public void setUp() {
        AccountSteps.start();
        // The city is set here so the stores loaded on the home tab are those of 上海, whatever an
        // earlier test left in the preference.
        SharedPrefs.putString("city", "上海");
    }

    private static MainActivity main(PersonalInfo me) {
        // The login comes before the activity is built, so its setup already sees the current
        // user.
        LoginUserDao.login(me);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabSteps.show(main, 0);
        return main;
    }

    /** J20: after login the home screen shows the current ticket; a tap opens My tickets, and cancelling it there clears the card. */
    @Test
    public void currentTicketOnHome() {
        PersonalInfo me = register("13905000001");
        // The ticket exists at store 2 of merchant 102 before MainActivity opens, so the reminder
        // card has a ticket on its first load.
        String number = AccountSteps.take(me, "2", "102").TicketNumber;
        MainActivity main = main(me);
        QueueRemindView card = main.findViewById(R.id.quene_remind);
        // Waits for both the card showing and its number matching, since the card can become
        // visible before its text is bound.
        TestServer.waitUntil(() -> card.getVisibility() == View.VISIBLE && number.equals(text(card, R.id.tv_quenenum)));
        assertEquals("新天地小笼馆", text(card, R.id.tv_store_tittle));

        card.performClick();
        // started() passes over other started screens until it reaches MyQueueActivity.
        MyQueueActivity mine = Robolectric.buildActivity(MyQueueActivity.class, started(MyQueueActivity.class)).setup().get();
        TestServer.settle();
        ListView list = mine.findViewById(R.id.lv_myquene);
        TestServer.waitUntil(() -> mine.queueAdapter.getCount() == 1);
        // The state button of the first row opens a dialog, and clickMenu taps the view reading
        // exactly 确认.
        row(list, 0).findViewById(R.id.bt_state).performClick();
        clickMenu("确认");
        // row() is called again on each poll, because the row view can be rebound when the list
        // refreshes.
        TestServer.waitUntil(() -> "已取消".equals(text(row(list, 0), R.id.bt_state)));
        // The reminder card on the main screen, which is still open, must hide once the ticket is
        // cancelled.
        TestServer.waitUntil(() -> card.getVisibility() == View.GONE);
    }

    /** J23: a scanned e-ticket code of the API host opens this account's e-ticket page; another code opens nothing. */
    @Test
    public void scannedETicket() throws Exception {
        PersonalInfo me = register("13905000002");
        String number = AccountSteps.take(me, "2", "102").TicketNumber;
        MainActivity main = main(me);
        main.findViewById(R.id.ib_qr_image).performClick();
        Intent scanner = shadowOf(main).getNextStartedActivityForResult().intent;
        // The code's host is not ApiConfig.apiBaseUrl, so no web screen may start, and started()
        // drains the queue and returns null.
        shadowOf(main).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("result", "http://example.com/TurnToETicketWithSession?storeID=2"));
        assertNull(started(BaseWebActivity.class));

        main.findViewById(R.id.ib_qr_image).performClick();
        scanner = shadowOf(main).getNextStartedActivityForResult().intent;
        // The same path under the API host must start the e-ticket web screen.
        shadowOf(main).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("result", ApiConfig.apiBaseUrl + "TurnToETicketWithSession?storeID=2"));
        Intent web = started(BaseWebActivity.class);
        assertEquals("排队详情", web.getStringExtra("title"));
        // fetch puts the status code before the body, so startsWith("200") checks the status and
        // contains(number) checks that the page shows this account's ticket.
        String page = AccountSteps.fetch(web.getStringExtra("url"));
        assertTrue(page, page.startsWith("200") && page.contains(number));
    }

    /** J24: 我的信誉 in the menu and on 我的 opens the signed credit page, and the stand-in server accepts its signature. */
    @Test
    public void myCredit() throws Exception {
        MainActivity main = main(register("13905000003"));
        // The first entry point is the credit row on the main screen's menu.
        main.findViewById(R.id.ll_credite).performClick();
        Intent web = started(BaseWebActivity.class);
        assertEquals("我的信誉", web.getStringExtra("title"));
        String page = AccountSteps.fetch(web.getStringExtra("url"));
        // A newly registered account is expected to show credit 100 in the element whose id is
        // credit.
        assertTrue(page, page.startsWith("200") && page.contains("id=\"credit\">100<"));

        // MyselfActivity is built on its own to check the second entry point, on 我的.
        MyselfActivity myself = Robolectric.buildActivity(MyselfActivity.class).setup().get();
        TestServer.settle();
        myself.findViewById(R.id.mycred).performClick();
        // For this entry only the status is checked, since the page content was checked above.
        assertTrue(AccountSteps.fetch(started(BaseWebActivity.class).getStringExtra("url")).startsWith("200"));
    }
}
