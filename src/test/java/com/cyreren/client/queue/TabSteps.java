package com.cyreren.client.queue;

import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TabHost;

import com.cyreren.client.ShanghaiLocation;
import com.cyreren.client.TestServer;
import com.cyreren.client.activity.MainActivity;
import com.obtazo.library.base.BaseListAdapter;
import com.obtazo.library.util.SharedPrefs;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Steps the browsing tests share: the main screen in Shanghai on a tab, list rows and their taps. */
public final class TabSteps {

    /**
     * Opens MainActivity on a device in Shanghai with the city 上海 chosen, and shows the
     * tab (Robolectric's TabHost shows none by itself; the real FragmentTabHost adds the current
     * tab's fragment once the window is attached).
     */
    public static ActivityController<MainActivity> open(int tab) {
        TestServer.get();
        ShanghaiLocation.set();
        SharedPrefs.putString("city", "上海");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TestServer.settle();
        show(controller.get(), tab);
        return controller;
    }

    public static void show(MainActivity main, int tab) {
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(tab);
        TestServer.settle();
    }

    @SuppressWarnings("unchecked")
    public static <T> T fragment(MainActivity main, int tab) {
        return (T) main.getFragmentManager().findFragmentByTag("tab" + tab);
    }

    @SuppressWarnings("unchecked")
    public static <T extends BaseListAdapter<?>> T adapter(ListView list) {
        return (T) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** Taps the row of an adapter position as the user would (the list reports it past its headers). */
    public static void clickRow(ListView list, int position) {
        int row = position + list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }
}
