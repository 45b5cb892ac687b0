/*
 * Checks the queue reminder settings screen. A helper builds it and waits for the stored table
 * count to show; the test changes count and switch, leaves, and reopens to see them kept. Leaving
 * unchanged, or before loading, closes at once.
 */
package com.cyreren.client.activity;

import static com.cyreren.client.activity.AccountSteps.row;
import static com.cyreren.client.activity.AccountSteps.text;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.cyreren.client.R;
import com.cyreren.client.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class QueueRemindActivityTest {

    /**
     * Returns only once tv_num reads the given count, so the caller knows the server's settings
     * are on screen.
     */
    private static QueueRemindActivity open(String count) {
        QueueRemindActivity activity = Robolectric.buildActivity(QueueRemindActivity.class).setup().get();
        TestServer.settle();
        TestServer.waitUntil(() -> count.equals(text(activity.getWindow().getDecorView(), R.id.tv_num)));
        return activity;
    }

    /** J22: the reminder settings load; 5 tables ahead and off are saved on leaving and come back next time; unchanged, back just leaves. */
    @Test
    public void reminderSettings() {
        TestServer.get();
        AccountSteps.login("13905000005");
        QueueRemindActivity activity = open("3");
        assertTrue(activity.findViewById(R.id.bt_ok_remind).isSelected());
        activity.findViewById(R.id.remind_num).performClick();
        ListView numbers = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        // Row 4 of the dialog list is the fifth choice; the reopened screen reading 5 shows it
        // stands for 5 tables.
        numbers.performItemClick(row(numbers, 4), numbers.getHeaderViewsCount() + 4, 0);
        // Clicking the selected switch turns the reminder off, which is checked as unselected
        // after reopening.
        activity.findViewById(R.id.bt_ok_remind).performClick();
        activity.onBackPressed();
        TestServer.waitUntil(activity::isFinishing);

        activity = open("5");
        assertFalse(activity.findViewById(R.id.bt_ok_remind).isSelected());
        activity.onBackPressed();
        // Nothing changed this time, so back finishes with no server wait.
        assertTrue(activity.isFinishing());
    }

    /** J22: back before the settings have loaded just leaves. */
    @Test
    public void backBeforeLoaded() {
        TestServer.get();
        AccountSteps.login("13905000010");
        QueueRemindActivity activity = Robolectric.buildActivity(QueueRemindActivity.class).setup().get();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
