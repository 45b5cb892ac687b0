/*
 * Drives ReFreshListView with synthetic touches and direct onScroll calls to check
 * pull-to-refresh, load-more gating and the loading view. touch() sends one event and then runs
 * the main looper so that posted work finishes. pull() drags the list far enough to refresh. The
 * single test first goes through showLoading, a short pull and a full pull, then checks load-more
 * under hasMore and finishLoad, asserting the listener counts at each stage.
 */
package com.obtazo.library.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtazo.library.base.BaseListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ReFreshListViewTest {

    /**
     * Every event uses x = 100; only y changes between events.
     */
    private static void touch(ReFreshListView list, int action, int y) {
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 100, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger pulls the list down 400 px from its top and lets go: far enough to refresh. */
    public static void pull(ReFreshListView list) {
        // The finger moves to y = 50, 150, 250, 350 and 450, five moves covering 400 px in total.
        touch(list, MotionEvent.ACTION_DOWN, 50);
        for (int y = 50; y <= 450; y += 100) {
            touch(list, MotionEvent.ACTION_MOVE, y);
        }
        touch(list, MotionEvent.ACTION_UP, 450);
    }

    /** A short pull does nothing; a pull past the header starts one refresh that isRefreshing() ends; load-more fires at the end only while hasMore, once until finishLoad; the loading spinner shows until hideLoading. */
    @Test
    public void refreshAndLoadMoreAsAScreenDrivesThem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReFreshListView list = new ReFreshListView(activity);
        list.setAdapter(new BaseListAdapter<String>(new ArrayList<String>(Arrays.asList("a", "b"))) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return new TextView(parent.getContext());
            }
        });
        activity.setContentView(list);
        int[] refreshes = {0}, loads = {0};
        list.setOnRefreshListener(view -> refreshes[0]++);
        list.setOnLoadMoreListener(view -> loads[0]++);

        // showLoading attaches loadingView to a parent, and hideLoading below detaches it.
        list.showLoading();
        assertNotNull(list.loadingView.getParent());
        // This pull is only 60 px (50 to 110), too short to start a refresh.
        touch(list, MotionEvent.ACTION_DOWN, 50);
        touch(list, MotionEvent.ACTION_MOVE, 110);
        touch(list, MotionEvent.ACTION_UP, 110);
        assertEquals(0, refreshes[0]);
        pull(list);
        assertEquals(1, refreshes[0]);
        // isRefreshing answers true once and then false, which is how the refresh is ended here.
        assertTrue(list.isRefreshing());
        assertFalse(list.isRefreshing());
        list.hideLoading();
        assertNull(list.loadingView.getParent());

        // First visible 0, 5 visible and 5 in total is the end of the list, but load-more does not
        // fire while hasMore is off.
        list.onScroll(list, 0, 5, 5);
        assertEquals(0, loads[0]);
        list.setHasMore(true);
        // Two scrolls to the end give only one load, because a load already in progress blocks the
        // second.
        list.onScroll(list, 0, 5, 5);
        list.onScroll(list, 0, 5, 5);
        assertEquals(1, loads[0]);
        // finishLoad allows the next scroll to the end to fire again, bringing the count to 2.
        list.finishLoad();
        list.onScroll(list, 0, 5, 5);
        assertEquals(2, loads[0]);
        list.finishLoad();
        // With hasMore off again, a scroll to the end leaves the count at 2.
        list.setHasMore(false);
        list.onScroll(list, 0, 5, 5);
        assertEquals(2, loads[0]);
    }
}
