/*
 * Tests MessageListTask's paging decision without any request. Its onLoaded callback (a cached
 * page) and onSuccess callback (a fresh page) are called by hand on a ReFreshListView. Each
 * onScroll to the last shown item then shows whether the list asked for another page through the
 * counted load-more listener.
 */
package com.cyreren.client.abs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.cyreren.client.adapter.UserMessageAdapter;
import com.cyreren.client.api.MessageListTask;
import com.cyreren.client.model.CustomerMessage;
import com.obtazo.library.widget.ReFreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PagedListLoaderTest {

    /**
     * Builds a page of size empty messages, since only the count matters to the paging check.
     */
    private static ArrayList<CustomerMessage> page(int size) {
        ArrayList<CustomerMessage> page = new ArrayList<CustomerMessage>();
        for (int i = 0; i < size; i++) {
            page.add(new CustomerMessage());
        }
        return page;
    }

    /** A full page (fresh or cached) lets the list ask for the next one at its end; a short page ends paging. */
    @Test
    public void fullPageLoadsMoreShortPageEnds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReFreshListView list = new ReFreshListView(activity);
        list.setAdapter(new UserMessageAdapter());
        PagedRequest request = new PagedRequest();
        // With pageSize 2, pages of 2 count as full and a page of 1 as short.
        request.pageSize = 2;
        MessageListTask loader = new MessageListTask(list, request, null);
        int[] asked = {0};
        list.setOnLoadMoreListener(view -> asked[0]++);

        loader.onLoaded(page(2));
        // onScroll(view, firstVisible=0, visibleCount=2, totalCount=2) reports that the end of a
        // 2-item list is on screen, and after a full cached page this must fire the listener once.
        list.onScroll(list, 0, 2, 2);
        assertEquals(1, asked[0]);
        loader.onSuccess(page(2));
        list.onScroll(list, 0, 4, 4);
        assertEquals(2, asked[0]);
        // One item is fewer than pageSize 2, so the scroll to item 5 of 5 below must leave the
        // count at 2.
        loader.onSuccess(page(1));
        list.onScroll(list, 0, 5, 5);
        assertEquals(2, asked[0]);
    }
}
