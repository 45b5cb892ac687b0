package com.cyreren.client.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyreren.client.R;
import com.cyreren.client.TestServer;
import com.cyreren.client.model.PersonalInfo;
import com.cyreren.client.session.LoginUserDao;
import com.cyreren.client.task.account.CustomerRegistRequest;
import com.cyreren.client.task.account.CustomerRegistTask;
import com.cyreren.client.task.account.SendVerificationCodeRequest;
import com.cyreren.client.task.account.SendVerificationCodeTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class MyselfActivityTest {

    /** Registers a new account on the stand-in server by the app's own requests and logs it in. */
    static PersonalInfo login(String phone) {
        Context app = RuntimeEnvironment.getApplication();
        TestServer.get();
        new SendVerificationCodeTask(app, new SendVerificationCodeRequest(phone)).syncLoad();
        PersonalInfo user = (PersonalInfo) new CustomerRegistTask(app,
                new CustomerRegistRequest(phone, "123456", TestServer.get().smsCode(phone), 0), null).syncLoad();
        LoginUserDao.login(user);
        return user;
    }

    /** The next started activity that matches, skipping others (e.g. the stack's LoadingActivity restart). */
    static Intent started(Predicate<Intent> match) {
        Intent next;
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && !match.test(next));
        return next;
    }

    static Intent started(Class<?> screen) {
        return started(i -> i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName()));
    }

    /** Taps the row of the open menu dialog that reads exactly this text. */
    static void clickMenu(String text) {
        ArrayList<View> rows = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(rows, text, View.FIND_VIEWS_WITH_TEXT);
        for (View row : rows) {
            if (((TextView) row).getText().toString().equals(text)) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no menu row " + text);
    }

    /** J35: my page shows the user and the unread badge from the server, and links to its screens. */
    @Test
    public void myPage() {
        login("13908000001");
        MyselfActivity activity = Robolectric.buildActivity(MyselfActivity.class).setup().get();
        TestServer.settle();
        TextView messages = activity.findViewById(R.id.msg_rem);
        TestServer.waitUntil(() -> messages.getText().length() > 0);
        assertEquals("13908000001", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("", ((TextView) activity.findViewById(R.id.coll_rem)).getText().toString());
        int[] rows = {R.id.fl_headportrait, R.id.mycoll, R.id.mysetup, R.id.mymsg};
        Class<?>[] screens = {PersonalInfoActivity.class, MyCollectionActivity.class, SettingUpActivity.class, MyMessageActivity.class};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            assertNotNull(screens[i].getSimpleName(), started(screens[i]));
        }
    }

    /** J35: with nobody logged in the page closes back to the main screen. */
    @Test
    public void loggedOutReturnsToMain() {
        LoginUserDao.logout();
        MyselfActivity activity = Robolectric.buildActivity(MyselfActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }
}
