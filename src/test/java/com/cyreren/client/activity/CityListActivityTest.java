/*
 * Checks that choosing a city reloads both tabs of MainActivity, with the device location supplied
 * by the ShanghaiLocation shadow. The queue tab is loaded first and the home tab's groups are
 * awaited, so the city label has a list to open. CityListActivity is then built from the intent
 * the main screen started, and its second row is tapped. Its result is handed back to MainActivity
 * by hand, and the chosen city is followed into the label, the saved city preference, the queue
 * list and the home groups.
 */
package com.cyreren.client.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyreren.client.R;
import com.cyreren.client.ShanghaiLocation;
import com.cyreren.client.TestServer;
import com.cyreren.client.adapter.QueueAdapter;
import com.cyreren.client.model.StoreGroup;
import com.cyreren.client.queue.TabSteps;
import com.obtazo.library.base.BaseFragment;
import com.obtazo.library.util.SharedPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShanghaiLocation.class)
public class CityListActivityTest {

    /**
     * The city preference outlives the test, so it is reset to 上海; without this, later tests would
     * start in the city chosen here.
     */
    @After
    public void backToShanghai() {
        SharedPrefs.putString("city", "上海");
    }

    /** J45: once the home tab has the city list, the city label opens it; the chosen city is kept and the tabs reload for it. */
    @Test
    public void chooseCity() {
        // Tab 1 is the queue tab, which lists 20 stores for 上海 before the switch.
        MainActivity main = TabSteps.open(1).get();
        QueueAdapter queue = TabSteps.adapter((ListView) ((BaseFragment) TabSteps.fragment(main, 1)).rootView.findViewById(R.id.listView));
        TestServer.waitUntil(() -> queue.getItemCount() == 20);
        TabSteps.show(main, 0);
        ExpandableListView home = (ExpandableListView) ((BaseFragment) TabSteps.fragment(main, 0)).rootView.findViewById(R.id.ExpandableListView);
        TestServer.waitUntil(() -> home.getExpandableListAdapter().getGroupCount() > 0);

        main.findViewById(R.id.ll_city).performClick();
        Intent pick = AccountSteps.started(CityListActivity.class);
        CityListActivity cities = Robolectric.buildActivity(CityListActivity.class, pick).setup().get();
        TestServer.settle();
        ListView list = (ListView) cities.findViewById(R.id.listView);
        // Two cities are listed, and the one at position 1 is expected to be 北京 by the assertions
        // below.
        assertEquals(2, list.getCount());
        // A freshly built row view is passed with position 1 and id 1, as a tap on that row would
        // report.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertTrue(cities.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cities).getResultCode());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(cities).getResultIntent());

        assertEquals("北京", ((TextView) main.findViewById(R.id.tv_city)).getText().toString());
        assertEquals("北京", SharedPrefs.getString("city"));
        // 北京 has 3 queue stores against the 20 above, so this count shows that the tab reloaded
        // instead of keeping its old rows.
        TestServer.waitUntil(() -> queue.getItemCount() == 3);
        assertEquals("北京", queue.getItemAt(0).store.cityName);
        ExpandableListAdapter groups = home.getExpandableListAdapter();
        // The home groups reload asynchronously, so each poll reads the first store of the first
        // group again.
        TestServer.waitUntil(() -> "北京".equals(((StoreGroup) groups.getGroup(0)).stores.get(0).cityName));
    }
}
