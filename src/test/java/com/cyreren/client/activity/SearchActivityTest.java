/*
 * Runs keyword searches with the location shadowed to Shanghai and the city 上海 stored in
 * preferences. The home page search lists matching stores in a StoreAdapter, and a row opens the
 * store's details. The queue tab's search, opened from the tab's button, lists queue entries in a
 * QueueAdapter. A blank keyword closes the screen.
 */
package com.cyreren.client.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyreren.client.R;
import com.cyreren.client.ShanghaiLocation;
import com.cyreren.client.TestServer;
import com.cyreren.client.adapter.QueueAdapter;
import com.cyreren.client.adapter.StoreAdapter;
import com.cyreren.client.queue.TabSteps;
import com.obtazo.library.base.BaseFragment;
import com.obtazo.library.util.SharedPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShanghaiLocation.class)
public class SearchActivityTest {

    @Before
    public void setUp() {
        TestServer.get();
        ShanghaiLocation.set();
        SharedPrefs.putString("city", "上海");
    }

    /**
     * Builds the search screen from the given intent, types the keyword and clicks the search text
     * view, which with no keyword acts as the cancel button.
     */
    private static SearchActivity search(Intent intent, String keyword) {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        TestServer.settle();
        ((EditText) search.findViewById(R.id.et_search)).setText(keyword);
        search.findViewById(R.id.tv_search).performClick();
        return search;
    }

    /** J44: a keyword search from the home page lists the matching stores and a row opens one; the queue tab's search lists queue stores. */
    @Test
    public void searchStores() {
        SearchActivity search = search(new Intent().putExtra("pagetype", MainTab.index), "火锅");
        ListView list = (ListView) search.findViewById(R.id.search_listview);
        StoreAdapter stores = TabSteps.adapter(list);
        // Results arrive from the server, so the count is polled; three hotpot stores match 火锅.
        TestServer.waitUntil(() -> stores.getItemCount() == 3);
        for (int i = 0; i < 3; i++) {
            assertEquals("火锅", stores.getItemAt(i).cuisine);
        }
        TabSteps.clickRow(list, 0);
        Intent next = AccountSteps.started(StoresDetailsActivity.class);
        // The clicked row's storeId travels to the details screen as the StoreId extra.
        assertEquals(stores.getItemAt(0).storeId, next.getStringExtra("StoreId"));

        MainActivity main = TabSteps.open(1).get();
        ((BaseFragment) TabSteps.fragment(main, 1)).rootView.findViewById(R.id.btn_search).performClick();
        // The intent the tab's button started is reused, so the search screen gets the extras the
        // queue tab chose.
        SearchActivity queue = search(AccountSteps.started(SearchActivity.class), "本帮");
        QueueAdapter details = TabSteps.adapter((ListView) queue.findViewById(R.id.search_listview));
        TestServer.waitUntil(() -> details.getItemCount() == 5);
        assertEquals("老上海本帮菜馆", details.getItemAt(0).store.name);
    }

    /** J44: with no keyword the button reads 取消 and closes the screen. */
    @Test
    public void emptyKeywordCloses() {
        // A single space counts as no keyword: the button reads 取消 and the click finishes the
        // screen.
        SearchActivity search = search(new Intent().putExtra("pagetype", MainTab.near), " ");
        assertEquals("取消", ((TextView) search.findViewById(R.id.tv_search)).getText().toString());
        assertTrue(search.isFinishing());
    }
}
