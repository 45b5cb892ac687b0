/*
 * Checks that the Find tab (tab 3) loads its web page with the device MAC address as UDID while
 * logged out, then reloads it with the account id and nickname appended after a login and a
 * lifecycle round trip. Login state is cleared both before the test and after it.
 */
package com.cyreren.client.queue;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.cyreren.client.R;
import com.cyreren.client.ShanghaiLocation;
import com.cyreren.client.TestServer;
import com.cyreren.client.activity.MainActivity;
import com.cyreren.client.application.MApplication;
import com.cyreren.client.model.PersonalInfo;
import com.cyreren.client.session.LoginUserDao;
import com.cyreren.client.task.account.LoginRequest;
import com.cyreren.client.task.account.LoginTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShanghaiLocation.class)
public class WebFragmentTest {

    /**
     * Logs out after each test so the login made here does not carry over into later tests.
     */
    @After
    public void logout() {
        LoginUserDao.logout();
    }

    /** J48: the Find tab opens the find page with the device id, and again with the account once someone logs in. */
    @Test
    public void findTab() {
        // Starts logged out, so the first URL carries only the device id.
        LoginUserDao.logout();
        ActivityController<MainActivity> controller = TabSteps.open(3);
        WebFragment find = TabSteps.fragment(controller.get(), 3);
        WebView web = (WebView) find.rootView.findViewById(R.id.webView);
        // The expected URL is built from the same MAC lookup that the app uses.
        String page = "https://find.example/?UDID=" + MApplication.getMacAddress();
        assertEquals(page, shadowOf(web).getLastLoadedUrl());

        // Logs in synchronously through the login task, so the account is in place before the
        // screen resumes.
        LoginUserDao.login((PersonalInfo) new LoginTask(RuntimeEnvironment.getApplication(), new LoginRequest("13800138000", "123456"), null).syncLoad());
        // The pause-to-resume round trip is what triggers the reload with the account.
        controller.pause().stop().restart().start().resume();
        // The reload may happen after the resume returns, so the test polls for the longer URL
        // instead of asserting once.
        TestServer.waitUntil(() -> (page + "&accountID=10001&NickName=小明").equals(shadowOf(web).getLastLoadedUrl()));
    }
}
