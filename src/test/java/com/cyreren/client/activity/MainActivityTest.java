package com.cyreren.client.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyreren.client.R;
import com.cyreren.client.ShanghaiLocation;
import com.cyreren.client.TestServer;
import com.cyreren.client.dialog.ConfirmDialog;
import com.cyreren.client.queue.HomeFragment;
import com.cyreren.client.queue.NearFragment;
import com.cyreren.client.queue.QueueFragment;
import com.cyreren.client.queue.TabSteps;
import com.cyreren.client.queue.WebFragment;
import com.obtazo.library.util.SharedPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShanghaiLocation.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() {
        AccountSteps.start();
        ShanghaiLocation.set();
        SharedPrefs.removeKey("city");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        TabSteps.show(main, 0);
    }

    private String started() {
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    /** J0: each tab shows its fragment. */
    @Test
    public void tabs() {
        Class<?>[] types = {HomeFragment.class, QueueFragment.class, NearFragment.class, WebFragment.class};
        for (int i = 0; i < types.length; i++) {
            TabSteps.show(main, i);
            Fragment shown = TabSteps.fragment(main, i);
            assertTrue(types[i].isInstance(shown) && shown.isVisible());
        }
    }

    /** J0: the side menu opens; its items open their screens, or the login prompt when logged out; back closes it. */
    @Test
    public void sideMenu() {
        View menu = main.findViewById(R.id.id_menu);
        main.findViewById(R.id.btn_personal).performClick();
        TestServer.settle();
        // Robolectric draws no frames: this is the frame step of the menu's scroll animation.
        menu.computeScroll();
        assertEquals(0, menu.getScrollX());
        main.findViewById(R.id.ll_setup).performClick();
        assertEquals(SettingUpActivity.class.getName(), started());
        main.findViewById(R.id.ll_msg).performClick();
        assertEquals(MyMessageActivity.class.getName(), started());
        main.findViewById(R.id.ll_coll).performClick();
        ConfirmDialog prompt = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.btn_confirm).performClick();
        assertEquals(LoginActivity.class.getName(), started());
        // Back first closes the menu, then asks for a second press to leave.
        main.onBackPressed();
        TestServer.settle();
        menu.computeScroll();
        assertTrue(menu.getScrollX() > 0);
        main.onBackPressed();
        assertEquals("再按一下退出程序", ShadowToast.getTextOfLatestToast());
    }

    /** J0: a side-menu item that asked for a login opens its screen once the user has logged in from the prompt. */
    @Test
    public void tapReplayedAfterLogin() {
        main.findViewById(R.id.ll_coll).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        Intent login = AccountSteps.started(LoginActivity.class);
        controller.pause().stop();
        AccountSteps.loginOn(login);
        controller.restart().resume();
        TestServer.settle();
        assertNotNull(AccountSteps.started(MyCollectionActivity.class));
    }

    /** J45: with no city chosen, the located city fills the label and the setting. */
    @Test
    public void locatedCity() {
        TextView city = main.findViewById(R.id.tv_city);
        TestServer.waitUntil(() -> "上海市".contentEquals(city.getText()));
        assertEquals("上海市", SharedPrefs.getString("city"));
    }
}
