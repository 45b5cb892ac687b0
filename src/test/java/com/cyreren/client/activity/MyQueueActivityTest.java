/*
 * Tests the my-tickets screen with tickets taken and cancelled on the server before the screen is
 * built. The first test walks one list through state labels, attaching a saved menu to the open
 * ticket, opening the dish page, and deleting by long press and in edit mode. The second shrinks
 * the screen's page size to check that later pages load on scroll and that a page failed offline
 * is asked for again.
 */
package com.cyreren.client.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.cyreren.client.activity.AccountSteps.row;
import static com.cyreren.client.activity.AccountSteps.text;
import static com.cyreren.client.activity.MyMenuActivityTest.dish;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.cyreren.client.R;
import com.cyreren.client.TestServer;
import com.cyreren.client.api.OrderParams;
import com.cyreren.client.api.SubmitMenuTask;
import com.cyreren.client.api.request.GetMyQueueInfoParams;
import com.cyreren.client.model.MenuItem;
import com.cyreren.client.model.PersonalInfo;
import com.cyreren.client.session.LoginUserDao;
import com.obtazo.library.widget.ReFreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MyQueueActivityTest {

    @Before
    public void setUp() {
        AccountSteps.start();
    }

    /** J21: my tickets; a menu of mine goes onto the active ticket; order dishes; long press and edit mode delete finished tickets only. */
    @Test
    public void myTickets() {
        // Store 2 stays active while 6 and 8 are cancelled; the list shows newest first, so the
        // active ticket is row 2.
        PersonalInfo me = AccountSteps.register("13905000004");
        AccountSteps.take(me, "2", "102");
        AccountSteps.take(me, "6", "106");
        AccountSteps.cancel(me, "6", "106");
        AccountSteps.take(me, "8", "108");
        AccountSteps.cancel(me, "8", "108");
        ArrayList<MenuItem> dishes = new ArrayList<>();
        dishes.add(dish("101", "红烧肉", 68, 1));
        // A saved menu for store 2, offered when choosing a menu for the active ticket.
        new SubmitMenuTask(RuntimeEnvironment.getApplication(), new OrderParams("102", "2", me.accountID, "两人午餐", dishes, 68), null).syncLoad();
        // Makes this account the logged-in one before the screen is built.
        LoginUserDao.login(me);

        MyQueueActivity activity = Robolectric.buildActivity(MyQueueActivity.class).setup().get();
        TestServer.settle();
        ListView list = activity.findViewById(R.id.lv_myquene);
        TestServer.waitUntil(() -> activity.queueAdapter.getCount() == 3);
        // Drains one started activity so the later read returns the dish page's intent.
        shadowOf(activity).getNextStartedActivity();
        assertEquals("已取消", text(row(list, 0), R.id.bt_state));
        assertEquals("新天地小笼馆", text(row(list, 2), R.id.tv_store_tittle));
        assertEquals("菜单选择", text(row(list, 2), R.id.choice_name));

        // Opens the menu dialog for row 2; picking its first menu and confirming sets the row's
        // choice to 两人午餐.
        row(list, 2).findViewById(R.id.ll_mymenu).performClick();
        TestServer.waitUntil(() -> activity.menuDialog.isShowing());
        ListView menus = (ListView) activity.menuDialog.findViewById(R.id.listView);
        row(menus, 0).findViewById(R.id.dishes_name).performClick();
        activity.menuDialog.findViewById(R.id.btn_confirm).performClick();
        TestServer.waitUntil(() -> "两人午餐".equals(text(row(list, 2), R.id.choice_name)));

        row(list, 2).findViewById(R.id.ll_bookdish).performClick();
        Intent dishesPage = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoresDetailsActivity.class.getName(), dishesPage.getComponent().getClassName());
        assertEquals("2", dishesPage.getStringExtra("StoreId"));
        assertEquals(1, dishesPage.getIntExtra("index", 0));

        // Long press on the first data row, a cancelled ticket, deletes it on confirm, leaving 2.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), list.getHeaderViewsCount(), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        TestServer.waitUntil(() -> activity.queueAdapter.getCount() == 2);

        activity.findViewById(R.id.btn_title_right).performClick();
        row(list, 0).findViewById(R.id.checkbox).performClick();
        row(list, 1).findViewById(R.id.checkbox).performClick();
        // Ticking the active ticket with a finished one sets hasPaidItem; with it unticked the
        // delete goes through, leaving only the active 新天地小笼馆 ticket.
        activity.findViewById(R.id.tv_del).performClick();
        assertTrue(activity.hasPaidItem);
        row(list, 1).findViewById(R.id.checkbox).performClick();
        activity.findViewById(R.id.tv_del).performClick();
        TestServer.waitUntil(() -> activity.queueAdapter.getCount() == 1);
        assertEquals("新天地小笼馆", text(row(list, 0), R.id.tv_store_tittle));
    }

    /** J21: later pages load in turn as the list reaches its end; a page that failed while offline is asked for again. */
    @Test
    public void laterPages() {
        PersonalInfo me = AccountSteps.register("13905000009");
        AccountSteps.take(me, "2", "102");
        AccountSteps.take(me, "6", "106");
        AccountSteps.take(me, "8", "108");
        LoginUserDao.login(me);
        MyQueueActivity activity = Robolectric.buildActivity(MyQueueActivity.class).setup().get();
        TestServer.settle();
        ReFreshListView list = activity.findViewById(R.id.lv_myquene);
        TestServer.waitUntil(() -> activity.queueAdapter.getCount() == 3);
        // pages of one ticket, from the first page again
        ((GetMyQueueInfoParams) ReflectionHelpers.getField(activity, "queuePage")).pageSize = 1;
        activity.onRefresh(list);
        TestServer.waitUntil(() -> activity.queueAdapter.getCount() == 1);
        // One of two items visible puts the list's end in view; offline, that page request fails
        // and the count stays 1, so the same scroll must ask again.
        TestServer.offline(() -> list.onScroll(list, 0, 1, 2));
        list.onScroll(list, 0, 1, 2);
        TestServer.waitUntil(() -> activity.queueAdapter.getCount() == 2);
        list.onScroll(list, 0, 2, 3);
        TestServer.waitUntil(() -> activity.queueAdapter.getCount() == 3);
        // Oldest last: store 2, taken first, is the third row.
        assertEquals("2", activity.queueAdapter.getItemAt(2).storeId);
    }
}
