/*
 * Drives the signed-in user's own page: it logs an account in, builds the page, waits for the
 * server-fed message badge, checks the name and the empty collection badge, and clicks each link
 * row expecting its screen to start; a second test builds the page with no stored user and expects
 * it to close.
 */
package com.cyreren.client.activity;

import static com.cyreren.client.activity.AccountSteps.login;
import static com.cyreren.client.activity.AccountSteps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.cyreren.client.R;
import com.cyreren.client.TestServer;
import com.cyreren.client.session.LoginUserDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyselfActivityTest {

    /** J35: my page shows the user and the unread badge from the server, and links to its screens. */
    @Test
    public void myPage() {
        login("13908000001");
        MyselfActivity activity = Robolectric.buildActivity(MyselfActivity.class).setup().get();
        TestServer.settle();
        TextView messages = activity.findViewById(R.id.msg_rem);
        // The message badge is filled after a server reply, so its text is polled until it is
        // non-empty before any assertion reads the page.
        TestServer.waitUntil(() -> messages.getText().length() > 0);
        assertEquals("13908000001", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("", ((TextView) activity.findViewById(R.id.coll_rem)).getText().toString());
        int[] rows = {R.id.fl_headportrait, R.id.mycoll, R.id.mysetup, R.id.mymsg};
        Class<?>[] screens = {PersonalInfoActivity.class, MyCollectionActivity.class, SettingUpActivity.class, MyMessageActivity.class};
        // rows[i] must open screens[i], so the two arrays keep the same order and length; the
        // screen's simple name is the failure message, so a failure names the screen that did not
        // start.
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            assertNotNull(screens[i].getSimpleName(), started(screens[i]));
        }
    }

    /** J35: with nobody logged in the page closes back to the main screen. */
    @Test
    public void loggedOutReturnsToMain() {
        // The user is cleared before the page is built, so its setup already sees nobody logged in
        // and the check needs no server wait.
        LoginUserDao.logout();
        MyselfActivity activity = Robolectric.buildActivity(MyselfActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }
}
