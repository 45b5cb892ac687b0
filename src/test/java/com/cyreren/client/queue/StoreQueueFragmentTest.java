/*
 * Takes queue tickets on store 16's queue page against the test server, covering the login prompt,
 * the party-size dialog, the My tickets screen, the credit-refusal prompt and the phone-binding
 * prompt. setUp starts the account helpers before every test. open() builds the detail screen on
 * its queue page and waits for the store data. partySize fills and confirms the latest dialog.
 * myTicket builds the screen the page started and returns its single ticket row. The tests log
 * accounts in through LoginUserDao before or between these steps.
 */
package com.cyreren.client.queue;

import static com.cyreren.client.activity.AccountSteps.find;
import static com.cyreren.client.activity.AccountSteps.register;
import static com.cyreren.client.activity.AccountSteps.row;
import static com.cyreren.client.activity.AccountSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.cyreren.client.R;
import com.cyreren.client.TestServer;
import com.cyreren.client.activity.AccountSteps;
import com.cyreren.client.activity.LoginActivity;
import com.cyreren.client.activity.MyQueueActivity;
import com.cyreren.client.activity.SettingUpActivity;
import com.cyreren.client.activity.StoresDetailsActivity;
import com.cyreren.client.dialog.ConfirmDialog;
import com.cyreren.client.model.PersonalInfo;
import com.cyreren.client.session.LoginUserDao;
import com.cyreren.client.task.account.ThirdPartyLogOnRequest;
import com.cyreren.client.task.account.ThirdPartyLogOnTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StoreQueueFragmentTest {
    /**
     * Kept as a field so takeTicket can run the activity's lifecycle again after logging in.
     */
    private ActivityController<StoresDetailsActivity> controller;
    private StoresDetailsActivity store;

    @Before
    public void setUp() {
        AccountSteps.start();
    }

    /** Store 16's detail screen on its queue page, loaded. */
    private ListView open() {
        // Index 2 in the intent puts the detail screen on its queue page.
        controller = Robolectric.buildActivity(StoresDetailsActivity.class, new Intent().putExtra("StoreId", "16").putExtra("index", 2)).setup();
        store = controller.get();
        TestServer.settle();
        StoreQueueFragment page = (StoreQueueFragment) store.getFragmentManager().getFragments().stream()
                .filter(f -> f instanceof StoreQueueFragment).findFirst().get();
        // storeInfo is set on the fragment once the store has loaded; the table list is read only
        // after that.
        TestServer.waitUntil(() -> page.storeInfo != null);
        return (ListView) page.getView().findViewById(R.id.tables_listview);
    }

    /** Types the party size into the open dialog and confirms it. */
    private Dialog partySize(String persons) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) find(dialog.getWindow().getDecorView(), v -> v instanceof EditText)).setText(persons);
        // Returns the dialog so a caller can later tell it apart from any dialog that follows.
        dialog.findViewById(R.id.btn_confirm).performClick();
        return dialog;
    }

    /** The ticket row of the My tickets screen the queue page opens after taking a ticket. */
    private View myTicket() {
        // Uses peek so the intent stays queued for getNextStartedActivity on the next line.
        TestServer.waitUntil(() -> shadowOf(store).peekNextStartedActivity() != null);
        // Robolectric does not launch a started activity by itself, so the intent is used to build
        // the screen here.
        MyQueueActivity mine = Robolectric.buildActivity(MyQueueActivity.class, shadowOf(store).getNextStartedActivity()).setup().get();
        TestServer.settle();
        ListView list = mine.findViewById(R.id.lv_myquene);
        // Waits for exactly one ticket in the wrapped adapter, not counting the list's header
        // rows.
        TestServer.waitUntil(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 1);
        return row(list, 0);
    }

    /** J19: logged out, 排队拿号 asks for a login and goes on after it; two accounts' tickets follow each other and count the tables ahead. */
    @Test
    public void takeTicket() {
        PersonalInfo first = register("13905000006"), second = register("13905000007");
        ListView tables = open();
        // Parses the tables-ahead count from the first table row, for example "3桌" gives 3.
        int ahead = Integer.parseInt(text(row(tables, 0), R.id.table_num).replace("桌", ""));
        store.findViewById(R.id.queue_get_number).performClick();
        // The dialog's confirm button leads to the login screen while the user is logged out.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(store).getNextStartedActivity().getComponent().getClassName());
        LoginUserDao.login(first);
        // A pause-to-resume round trip stands in for coming back from the login screen, after
        // which the page goes on to ask for the party size.
        controller.pause().stop().restart().start().resume();
        TestServer.settle();
        partySize("2");
        View ticket = myTicket();
        // The new ticket's wait count equals the tables shown ahead before it was taken.
        assertEquals(String.valueOf(ahead), text(ticket, R.id.tv_wait_num));
        String number = text(ticket, R.id.tv_quenenum);

        // The second account reopens the page, which must now show one more table ahead, for
        // example 3桌 becomes 4桌.
        LoginUserDao.login(second);
        tables = open();
        assertEquals((ahead + 1) + "桌", text(row(tables, 0), R.id.table_num));
        store.findViewById(R.id.queue_get_number).performClick();
        partySize("2");
        ticket = myTicket();
        assertEquals(String.valueOf(ahead + 1), text(ticket, R.id.tv_wait_num));
        // Each ticket number follows the last: with "A007", substring(1) gives "007", which is 7,
        // plus 1 is 8, formatted as "A008".
        assertEquals(String.format("A%03d", Integer.parseInt(number.substring(1)) + 1), text(ticket, R.id.tv_quenenum));
    }

    /** A credit refusal (-32) shows the credit prompt, whose button opens the signed credit page (J24); the next refusal shows none. */
    @Test
    public void creditRefusalPromptsOnce() throws Exception {
        PersonalInfo me = register("13905000008");
        // Three take-and-cancel cycles for store 16 and seat type 116 are made through the helpers
        // before the login, so the queue page's own take is the one refused.
        for (int i = 0; i < 3; i++) {
            AccountSteps.take(me, "16", "116");
            AccountSteps.cancel(me, "16", "116");
        }
        LoginUserDao.login(me);
        open();
        store.findViewById(R.id.queue_get_number).performClick();
        Dialog asked = partySize("2");
        // Waits for a ConfirmDialog other than the party-size dialog, which is the credit prompt.
        TestServer.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog() != asked);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        Intent credit = shadowOf(store).getNextStartedActivity();
        assertEquals("我的信誉", credit.getStringExtra("title"));
        String page = AccountSteps.fetch(credit.getStringExtra("url"));
        // The page is passed as the failure message so the fetched body shows up when the check
        // fails.
        assertTrue(page, page.startsWith("200") && page.contains("id=\"credit\">55<"));

        store.findViewById(R.id.queue_get_number).performClick();
        Dialog again = partySize("2");
        // Waits for a dialog newer than the party-size one that has already closed; the next line
        // checks that it was not a credit prompt.
        TestServer.waitUntil(() -> ShadowDialog.getLatestDialog() != again && !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
    }

    /** Logged in without a bound phone, 排队拿号 asks to bind one and its button opens the settings screen. */
    @Test
    public void noBoundPhoneOpensSettings() {
        // Logs in with an account made through the third-party logon task, which has no bound
        // phone.
        LoginUserDao.login((PersonalInfo) new ThirdPartyLogOnTask(RuntimeEnvironment.getApplication(),
                new ThirdPartyLogOnRequest("queue-13905", "1", 3), null).syncLoad());
        open();
        store.findViewById(R.id.queue_get_number).performClick();
        // The bind-phone dialog's confirm button opens the settings screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertEquals(SettingUpActivity.class.getName(), shadowOf(store).getNextStartedActivity().getComponent().getClassName());
    }
}
