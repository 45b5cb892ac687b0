package com.cyreren.client.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyreren.client.R;
import com.cyreren.client.ShanghaiLocation;
import com.cyreren.client.TestServer;
import com.cyreren.client.activity.AccountSteps;
import com.cyreren.client.activity.MainActivity;
import com.cyreren.client.activity.StoresDetailsActivity;
import com.cyreren.client.adapter.QueueAdapter;
import com.cyreren.client.model.Category;
import com.cyreren.client.response.StoreDetail;
import com.obtazo.library.list.LoadMoreView;
import com.obtazo.library.widget.LoadMorePullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShanghaiLocation.class)
public class QueueFragmentTest {
    private MainActivity main;
    private ListView list;
    private QueueAdapter adapter;

    private void openQueueTab() {
        main = TabSteps.open(1).get();
        QueueFragment queue = TabSteps.fragment(main, 1);
        list = (ListView) queue.rootView.findViewById(R.id.listView);
        adapter = TabSteps.adapter(list);
        TestServer.waitUntil(() -> adapter.getItemCount() == 20);
    }

    /** Taps a button of the filter bar until its popup is up (the bar waits for its filter data). */
    private static PopupWindow filterPopup(QueueFragment queue, int button) {
        PopupWindow[] popup = new PopupWindow[1];
        TestServer.waitUntil(() -> {
            queue.rootView.findViewById(button).performClick();
            return (popup[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null;
        });
        return popup[0];
    }

    /** The list's chosen first row, its view then reused for the second row: that row is not highlighted, also after the delayed re-highlights. */
    private static void reusedRowNotHighlighted(ListView list) {
        int first = list.getHeaderViewsCount();
        View row = list.getAdapter().getView(first, null, list);
        assertTrue(row.isSelected());
        View reused = list.getAdapter().getView(first + 1, row, list);
        TestServer.settle();
        assertFalse(reused.isSelected());
    }

    /** J10: the queue tab pages through the city's queue stores; a row's take-number button opens the store's queue page. */
    @Test
    public void queueTab() {
        openQueueTab();
        ((LoadMorePullToRefreshListView) list).loadMoreListener.onLoadMore((LoadMoreView) list);
        TestServer.waitUntil(() -> adapter.getItemCount() == 23);
        StoreDetail first = adapter.getItemAt(0);
        assertEquals("老上海本帮菜馆", first.store.name);
        assertEquals(3, first.seatTypes.size());
        adapter.getView(0, null, list).findViewById(R.id.btn_take_no).performClick();
        Intent next = AccountSteps.started(StoresDetailsActivity.class);
        assertEquals("1", next.getStringExtra("StoreId"));
        assertEquals(2, next.getIntExtra("index", 0));
    }

    /** J10: with location off the queue tab asks to turn it on and opens the location settings. */
    @Test
    public void locationOff() {
        Context app = RuntimeEnvironment.getApplication();
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLocationEnabled(false);
        main = TabSteps.open(1).get();
        Dialog dialog = ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing()
                && "定位未开启".equals(((TextView) d.findViewById(R.id.txtTitle)).getText().toString())).findFirst().get();
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivityForResult().intent.getAction());
    }

    /** J12: a cuisine chosen in the filter bar reloads the queue tab from page 1 with only that cuisine's stores. */
    @Test
    public void filterBar() {
        openQueueTab();
        QueueFragment queue = TabSteps.fragment(main, 1);
        TextView type = (TextView) queue.rootView.findViewById(R.id.txt_type);
        ListView options = (ListView) filterPopup(queue, R.id.btn_type).getContentView().findViewById(R.id.popListView_right);
        int hotpot = 0;
        while (!"火锅".equals(((Category) options.getAdapter().getItem(hotpot + options.getHeaderViewsCount())).getName())) {
            hotpot++;
        }
        TabSteps.clickRow(options, hotpot);
        TestServer.waitUntil(() -> adapter.getItemCount() == 3);
        for (int i = 0; i < 3; i++) {
            assertEquals("火锅", adapter.getItemAt(i).store.cuisine);
        }
        assertEquals("火锅", type.getText().toString());
    }

    /** J10: a later page that failed while offline is asked for again on the next load-more, not skipped. */
    @Test
    public void failedPageIsAskedAgain() {
        openQueueTab();
        LoadMorePullToRefreshListView more = (LoadMorePullToRefreshListView) list;
        TestServer.offline(() -> more.loadMoreListener.onLoadMore(more));
        more.loadMoreListener.onLoadMore(more);
        TestServer.waitUntil(() -> adapter.getItemCount() == 23);
    }

    /** J12: a row of the area or the cuisine popup reused for another entry shows no highlight of the chosen one. */
    @Test
    public void reusedFilterRows() {
        openQueueTab();
        QueueFragment queue = TabSteps.fragment(main, 1);
        reusedRowNotHighlighted((ListView) filterPopup(queue, R.id.btn_area).getContentView().findViewById(R.id.popListView_left));
        queue.rootView.findViewById(R.id.btn_type).performClick();
        reusedRowNotHighlighted((ListView) filterPopup(queue, R.id.btn_type).getContentView().findViewById(R.id.popListView_right));
    }
}
