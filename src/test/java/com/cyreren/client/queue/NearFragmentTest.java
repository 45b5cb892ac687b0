/*
 * Checks that the near tab (tab 2) loads a first page of 20 stores, adds 4 more when load-more
 * fires, and opens a store's detail screen when a row is tapped.
 */
package com.cyreren.client.queue;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.cyreren.client.R;
import com.cyreren.client.ShanghaiLocation;
import com.cyreren.client.TestServer;
import com.cyreren.client.activity.AccountSteps;
import com.cyreren.client.activity.MainActivity;
import com.cyreren.client.activity.StoresDetailsActivity;
import com.cyreren.client.adapter.StoreAdapter;
import com.obtazo.library.list.LoadMoreView;
import com.obtazo.library.widget.LoadMorePullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShanghaiLocation.class)
public class NearFragmentTest {

    /** J11: the near tab pages through all the city's stores; a row opens the store. */
    @Test
    public void nearTab() {
        // Tab 2 is looked up both for opening the screen and for finding the fragment by its tab
        // tag.
        MainActivity main = TabSteps.open(2).get();
        NearFragment near = TabSteps.fragment(main, 2);
        ListView list = (ListView) near.rootView.findViewById(R.id.listView);
        StoreAdapter adapter = TabSteps.adapter(list);
        // The first page holds 20 stores, so load-more is only triggered once that page is in.
        TestServer.waitUntil(() -> adapter.getItemCount() == 20);
        ((LoadMorePullToRefreshListView) list).loadMoreListener.onLoadMore((LoadMoreView) list);
        // The second page brings the total from 20 to 24.
        TestServer.waitUntil(() -> adapter.getItemCount() == 24);
        assertEquals("老上海本帮菜馆", adapter.getItemAt(0).name);
        // The row is tapped by adapter position; clickRow adds the list's header rows.
        TabSteps.clickRow(list, 0);
        Intent next = AccountSteps.started(StoresDetailsActivity.class);
        assertEquals("1", next.getStringExtra("StoreId"));
    }
}
