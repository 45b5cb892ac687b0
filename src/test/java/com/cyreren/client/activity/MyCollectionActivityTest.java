package com.cyreren.client.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.ListView;

import com.cyreren.client.R;
import com.cyreren.client.TestServer;
import com.cyreren.client.api.AttentionMerchantTask;
import com.cyreren.client.api.StoreAttentionParams;
import com.cyreren.client.api.request.MyAttentionMerchant;
import com.cyreren.client.api.request.MyAttentionMerchantParams;
import com.cyreren.client.dialog.ConfirmDialog;
import com.cyreren.client.model.PersonalInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyCollectionActivityTest {

    private static int followed(PersonalInfo user) {
        return ((List<?>) new MyAttentionMerchant(RuntimeEnvironment.getApplication(),
                new MyAttentionMerchantParams(user.accountID), null).syncLoad()).size();
    }

    /** J41: followed stores load from the server; edit mode deletes the ticked one, long-press unfollows, a row opens the store. */
    @Test
    public void followedStores() {
        PersonalInfo user = MyselfActivityTest.login("13908000008");
        System.out.println("T1 " + System.currentTimeMillis());
        Context app = RuntimeEnvironment.getApplication();
        System.out.println("T2 " + System.currentTimeMillis());
        for (String[] store : new String[][] {{"101", "1"}, {"102", "2"}, {"101", "3"}}) {
            new AttentionMerchantTask(app, new StoreAttentionParams(user.accountID, store[0], store[1]), null).syncLoad();
        }
        MyCollectionActivity activity = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        System.out.println("T3 " + System.currentTimeMillis());
        TestServer.settle();
        System.out.println("T4 " + System.currentTimeMillis());
        TestServer.waitUntil(() -> activity.adapter.getItemCount() == 3);
        System.out.println("T5 " + System.currentTimeMillis());
        assertEquals("外滩江南会", activity.adapter.getItemAt(0).name);
        System.out.println("T6 " + System.currentTimeMillis());
        ListView list = activity.findViewById(R.id.lv_coll_store);
        System.out.println("T7 " + System.currentTimeMillis());

        activity.findViewById(R.id.btn_title_right).performClick();
        System.out.println("T8 " + System.currentTimeMillis());
        activity.adapter.getView(0, null, list).findViewById(R.id.checkbox).performClick();
        System.out.println("T9 " + System.currentTimeMillis());
        activity.findViewById(R.id.tv_del).performClick();
        System.out.println("T10 " + System.currentTimeMillis());
        TestServer.waitUntil(() -> followed(user) == 2);
        System.out.println("T11 " + System.currentTimeMillis());
        activity.onBackPressed();
        System.out.println("T12 " + System.currentTimeMillis());
        activity.onRefresh(null);
        System.out.println("T13 " + System.currentTimeMillis());
        TestServer.waitUntil(() -> activity.adapter.getItemCount() == 2 && activity.adapter.getItemAt(0).storeId.equals("2"));
        System.out.println("T14 " + System.currentTimeMillis());

        activity.onItemLongClick(list, null, 0, 0);
        System.out.println("T15 " + System.currentTimeMillis());
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_confirm).performClick();
        System.out.println("T16 " + System.currentTimeMillis());
        TestServer.waitUntil(() -> followed(user) == 1);
        System.out.println("T17 " + System.currentTimeMillis());
        assertEquals(1, activity.adapter.getItemCount());
        System.out.println("T18 " + System.currentTimeMillis());

        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        System.out.println("T19 " + System.currentTimeMillis());
        assertEquals("1", MyselfActivityTest.started(StoresDetailsActivity.class).getStringExtra("StoreId"));
        System.out.println("T20 " + System.currentTimeMillis());
    }
}
