/*
 * Covers the launcher screen, with the location fixed by ShanghaiLocation. setUp starts
 * TestServer, sets the location and removes the show_guide_pager flag, so each test starts as a
 * first run unless it sets the flag itself. With the flag false, the launcher finishes and hands
 * over to MainActivity, whose home tab then loads store groups. Without the flag, the intro
 * ViewPager shows first and its last page opens MainActivity, and a second launch then skips the
 * pager.
 */
package com.cyreren.client.activity;

import static com.cyreren.client.activity.AccountSteps.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;

import com.cyreren.client.R;
import com.cyreren.client.ShanghaiLocation;
import com.cyreren.client.TestServer;
import com.cyreren.client.model.StoreGroup;
import com.cyreren.client.queue.TabSteps;
import com.obtazo.library.util.SharedPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShanghaiLocation.class)
public class LoadingActivityTest {

    @Before
    public void setUp() {
        TestServer.get();
        ShanghaiLocation.set();
        // Removing the flag makes each test start as a first run.
        SharedPrefs.removeKey("show_guide_pager");
    }

    /** J0: the launcher opens MainActivity, whose home tab shows the stand-in server's store groups. */
    @Test
    public void start() {
        // A false flag makes the launcher skip the intro pages.
        SharedPrefs.putBoolean("show_guide_pager", false);
        LoadingActivity loading = open(LoadingActivity.class, new Intent());
        assertTrue(loading.isFinishing());
        Intent next = shadowOf(loading).getNextStartedActivity();
        // MainActivity is built by hand from the intent the launcher started.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TabSteps.show(main, 0);
        ExpandableListView list = main.findViewById(R.id.ExpandableListView);
        TestServer.waitUntil(() -> list.getExpandableListAdapter().getGroupCount() > 0);
        assertEquals("老上海本帮菜馆", ((StoreGroup) list.getExpandableListAdapter().getGroup(0)).stores.get(0).name);
    }

    /** J50: the first run shows the four intro pages, and tapping the last one opens MainActivity; later runs skip them. */
    @Test
    public void introPagerOnce() {
        LoadingActivity first = open(LoadingActivity.class, new Intent());
        ViewPager pager = first.findViewById(R.id.vp_guide);
        assertEquals(View.VISIBLE, pager.getVisibility());
        // While the intro pages show, no activity has been started.
        assertNull(shadowOf(first).getNextStartedActivity());
        // Jumps to the last page without animation, then settles so that page's view is created,
        // because ViewPager only keeps views near the current item.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        TestServer.settle();
        assertEquals(4, pager.getAdapter().getCount());
        // ViewPager child order need not follow page order, so every child with a click listener
        // is tapped instead of one picked by index.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                pager.getChildAt(i).performClick();
            }
        }
        assertEquals(MainActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        // The second launch reads the flag the first run left, so the pager is gone and
        // MainActivity starts at once.
        LoadingActivity second = open(LoadingActivity.class, new Intent());
        assertEquals(View.GONE, second.findViewById(R.id.vp_guide).getVisibility());
        assertEquals(MainActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }
}
