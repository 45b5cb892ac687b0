/*
 * Tests the followed-stores screen: stores are followed through the follow task before the screen
 * is built, and each step waits for both the adapter contents and the screen's own list request
 * before checking. followed() counts on the server apart from the screen, so deletes and unfollows
 * are checked on both sides. The second test uses offline mode to make an unfollow fail.
 */
package com.cyreren.client.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.widget.ListView;

import com.cyreren.client.R;
import com.cyreren.client.TestServer;
import com.obtazo.library.base.RequestTask;
import com.cyreren.client.api.AttentionMerchantTask;
import com.cyreren.client.api.StoreAttentionParams;
import com.cyreren.client.api.request.MyAttentionMerchant;
import com.cyreren.client.api.request.MyAttentionMerchantParams;
import com.cyreren.client.dialog.ConfirmDialog;
import com.cyreren.client.model.PersonalInfo;
import com.obtazo.library.widget.ReFreshListView;
import com.obtazo.library.widget.ReFreshListViewTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyCollectionActivityTest {

    /**
     * Counts the user's followed stores with a blocking request straight to the server, so the
     * check does not depend on what the screen's adapter holds.
     */
    private static int followed(PersonalInfo user) {
        return ((List<?>) new MyAttentionMerchant(RuntimeEnvironment.getApplication(),
                new MyAttentionMerchantParams(user.accountID), null).syncLoad()).size();
    }

    /** Waits until the screen's list request has answered: the screen loads more than once. */
    private static void settled(MyCollectionActivity activity) {
        // Reads the screen's private request task by field name, so a renamed field breaks this
        // helper only at run time.
        RequestTask<?> loader = ReflectionHelpers.getField(activity, "attentionController");
        TestServer.waitUntil(() -> !loader.running);
    }

    /** J41: followed stores load from the server; edit mode deletes the ticked one, long-press unfollows, a row opens the store. */
    @Test
    public void followedStores() {
        PersonalInfo user = AccountSteps.login("13908000008");
        Context app = RuntimeEnvironment.getApplication();
        // Three follows whose second values 1, 2 and 3 are later read back as storeId and StoreId;
        // the first value repeats.
        for (String[] store : new String[][] {{"101", "1"}, {"102", "2"}, {"101", "3"}}) {
            new AttentionMerchantTask(app, new StoreAttentionParams(user.accountID, store[0], store[1]), null).syncLoad();
        }
        MyCollectionActivity activity = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        TestServer.settle();
        // The adapter fills after setup returns, so the count is polled rather than read once.
        TestServer.waitUntil(() -> activity.adapter.getItemCount() == 3);
        settled(activity);
        // Row 0 is the newest follow, store 3: once it is deleted row 0 becomes store 2, and once
        // store 2 is unfollowed only store 1 is left.
        assertEquals("外滩江南会", activity.adapter.getItemAt(0).name);
        ListView list = activity.findViewById(R.id.lv_coll_store);

        activity.findViewById(R.id.btn_title_right).performClick();
        activity.adapter.getView(0, null, list).findViewById(R.id.checkbox).performClick();
        activity.findViewById(R.id.tv_del).performClick();
        TestServer.waitUntil(() -> followed(user) == 2);
        settled(activity);
        // Back ends edit mode here, so the refresh that follows really reloads the list and row 0
        // can be checked against the server.
        activity.onBackPressed();
        activity.onRefresh(null);
        settled(activity);
        TestServer.waitUntil(() -> activity.adapter.getItemCount() == 2 && activity.adapter.getItemAt(0).storeId.equals("2"));
        settled(activity);

        // The long-press handler is called directly with position 0 and no view; confirming the
        // dialog unfollows that row.
        activity.onItemLongClick(list, null, 0, 0);
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_confirm).performClick();
        TestServer.waitUntil(() -> followed(user) == 1);
        settled(activity);
        assertEquals(1, activity.adapter.getItemCount());

        // Item positions include the list's headers, so the first data row sits at
        // getHeaderViewsCount().
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        assertEquals("1", AccountSteps.started(StoresDetailsActivity.class).getStringExtra("StoreId"));
    }

    /** J41: in edit mode a pull to refresh ends at once; an unfollow that fails (offline) keeps the ticked store. */
    @Test
    public void editModeRefreshAndFailedUnfollow() {
        PersonalInfo user = AccountSteps.login("13908000009");
        new AttentionMerchantTask(RuntimeEnvironment.getApplication(), new StoreAttentionParams(user.accountID, "101", "1"), null).syncLoad();
        MyCollectionActivity activity = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        TestServer.settle();
        TestServer.waitUntil(() -> activity.adapter.getItemCount() == 1);
        settled(activity);
        ReFreshListView list = activity.findViewById(R.id.lv_coll_store);

        activity.findViewById(R.id.btn_title_right).performClick();
        ReFreshListViewTest.pull(list);
        assertFalse(list.isRefreshing());

        activity.adapter.getView(0, null, list).findViewById(R.id.checkbox).performClick();
        // Offline only for the delete click, so the later followed() call reaches the server and
        // still counts one.
        TestServer.offline(() -> activity.findViewById(R.id.tv_del).performClick());
        assertEquals(1, activity.adapter.getItemCount());
        assertEquals(1, followed(user));
    }
}
