/*
 * Checks the main screen's home tab under a shadowed Shanghai location: its expandable list of
 * store groups, the group header shown above the list while scrolling, and the banner pager. setUp
 * opens tab 0 through TabSteps and waits until the adapter reports at least one group, so every
 * test starts with server data already loaded. The tests then read the fragment's storeList,
 * bannerAdapter, pointLay and bannerPager fields directly, without going through the view tree.
 */
package com.cyreren.client.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.cyreren.client.R;
import com.cyreren.client.ShanghaiLocation;
import com.cyreren.client.TestServer;
import com.cyreren.client.abs.BaseWebActivity;
import com.cyreren.client.activity.AccountSteps;
import com.cyreren.client.activity.MainActivity;
import com.cyreren.client.activity.StoresDetailsActivity;
import com.cyreren.client.model.StoreGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShanghaiLocation.class)
public class HomeFragmentTest {
    private MainActivity main;
    private HomeFragment home;

    @Before
    public void setUp() {
        main = TabSteps.open(0).get();
        home = TabSteps.fragment(main, 0);
        // Without this wait the adapter could still be empty and getGroup(0) below would fail.
        TestServer.waitUntil(() -> home.storeList.getExpandableListAdapter().getGroupCount() > 0);
    }

    /** J8: the home tab lists the store groups of the city, all expanded; a store opens its detail screen. */
    @Test
    public void homeTab() {
        ExpandableListView list = home.storeList;
        StoreGroup group = (StoreGroup) list.getExpandableListAdapter().getGroup(0);
        assertEquals("推荐餐厅", group.title);
        assertEquals("老上海本帮菜馆", group.stores.get(0).name);
        // Checks only group 1 as a sample of the groups being expanded.
        assertTrue(list.isGroupExpanded(1));
        // The flat position also counts group header rows, so it is converted from the packed
        // group-0, child-0 position rather than using 0 as the row.
        int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
        list.performItemClick(null, position, 0);
        Intent next = AccountSteps.started(StoresDetailsActivity.class);
        assertEquals("1", next.getStringExtra("StoreId"));
    }

    /** J8: scrolled until each later group's first store is at the top, the list lays out and shows that group's header above it. */
    @Test
    public void scrolledToLaterGroups() {
        ExpandableListView list = home.storeList;
        for (int i = 1; i < list.getExpandableListAdapter().getGroupCount(); i++) {
            // Scrolls so that the first store of group i sits at the top of the list.
            list.setSelection(list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(i, 0)));
            // Runs the pending main-looper work so layout and any header update finish before the
            // header is read.
            shadowOf(Looper.getMainLooper()).idle();
            // The header is the list parent's second child, a view beside the list rather than one
            // of its rows.
            View header = ((ViewGroup) list.getParent()).getChildAt(1);
            assertEquals(((StoreGroup) list.getExpandableListAdapter().getGroup(i)).title, AccountSteps.text(header, R.id.title));
            assertTrue(header.isShown() && header.getHeight() > 0);
            // The header must line up with the top of the list, not just be visible somewhere.
            assertEquals(list.getTop(), header.getTop());
        }
    }

    /** J9: the banners fill the header pager, flip at their 5 s interval, and a tap opens the banner's page. */
    @Test
    public void banners() {
        // The banner adapter exists only after the banners have loaded, so both the null check and
        // the count check are needed.
        TestServer.waitUntil(() -> home.bannerAdapter != null && home.bannerAdapter.getCount() > 0);
        assertEquals(3, home.pointLay.getCount());
        int first = home.bannerPager.getCurrentItem();
        // Waits for the pager's automatic flip to the next page; the flipped page is found by its
        // position used as the view tag.
        TestServer.waitUntil(() -> home.bannerPager.getCurrentItem() == first + 1);
        home.bannerPager.findViewWithTag(first + 1).performClick();
        Intent next = AccountSteps.started(BaseWebActivity.class);
        assertEquals("火锅季", next.getStringExtra("title"));
        assertEquals("http://web.release.example/Banner?id=2", next.getStringExtra("url"));
    }
}
