package com.cyreren.client.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyreren.client.R;
import com.cyreren.client.TestServer;
import com.cyreren.client.api.TakeTicketParams;
import com.cyreren.client.api.TakeTicketTask;
import com.cyreren.client.api.request.CancelTicket;
import com.cyreren.client.api.request.CancelTicketParams;
import com.cyreren.client.model.PersonalInfo;
import com.cyreren.client.model.QueueTicket;
import com.cyreren.client.session.LoginUserDao;
import com.cyreren.client.task.account.CustomerRegistRequest;
import com.cyreren.client.task.account.CustomerRegistTask;
import com.cyreren.client.task.account.SendVerificationCodeRequest;
import com.cyreren.client.task.account.SendVerificationCodeTask;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Steps the screen tests share: open screens as the app starts them, type, tap, find views and list rows, sign up,
 * sign in, and tickets and pages made with the requests the app itself sends.
 */
public final class AccountSteps {
    static final String PASSWORD = "abc123";

    /** The server is up, nobody is logged in. */
    public static void start() {
        TestServer.get();
        LoginUserDao.logout();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        TestServer.settle();
        return activity;
    }

    /** Opens the next screen of this class the app started (other starts are passed over). */
    static <T extends Activity> T next(Class<T> type) {
        Intent[] found = new Intent[1];
        TestServer.waitUntil(() -> (found[0] = started(type)) != null);
        return open(type, found[0]);
    }

    /** The next started activity that matches, skipping others (e.g. the stack's LoadingActivity restart), or null. */
    static Intent started(Predicate<Intent> match) {
        Intent next;
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && !match.test(next));
        return next;
    }

    public static Intent started(Class<?> screen) {
        return started(i -> i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName()));
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static void toast(String text) {
        TestServer.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps the view of the open dialog (a menu row, a button) that reads exactly this text. */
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

    /** The first view under root that matches, depth first, or null. */
    public static View find(View root, Predicate<View> match) {
        if (match.test(root)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Row i of a list (headers skipped), scrolled into view and laid out. */
    public static View row(ListView list, int i) {
        list.setSelection(list.getHeaderViewsCount() + i);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(list.getHeaderViewsCount() + i - list.getFirstVisiblePosition());
    }

    static String code(String phone) {
        TestServer.waitUntil(() -> TestServer.get().smsCode(phone) != null);
        return TestServer.get().smsCode(phone);
    }

    /** A new account with PASSWORD, made by the requests the register screen sends; nobody is logged in by it. */
    public static PersonalInfo register(String phone) {
        Context app = RuntimeEnvironment.getApplication();
        TestServer.get();
        new SendVerificationCodeTask(app, new SendVerificationCodeRequest(phone)).syncLoad();
        return (PersonalInfo) new CustomerRegistTask(app, new CustomerRegistRequest(phone, PASSWORD, code(phone), 0), null).syncLoad();
    }

    /** Registers the phone and logs the new account in as LoginActivity does. */
    static PersonalInfo login(String phone) {
        PersonalInfo user = register(phone);
        LoginUserDao.login(user);
        return user;
    }

    /** Logs the demo account in on the login screen that the app started. */
    static void loginOn(Intent login) {
        LoginActivity screen = open(LoginActivity.class, login);
        type(screen, R.id.username, "13800138000");
        type(screen, R.id.et_pwd, "123456");
        click(screen, R.id.bt_login);
        TestServer.waitUntil(screen::isFinishing);
    }

    /** Signs in on the login screen through a platform where the user has the account uid. */
    static PersonalInfo loginWith(SHARE_MEDIA platform, int button, String uid) {
        UMSocialService.setIdentity(platform, uid, "食客");
        LoginActivity login = open(LoginActivity.class, new Intent());
        click(login, button);
        TestServer.waitUntil(() -> LoginUserDao.getCurrentUser() != null && login.isFinishing());
        return LoginUserDao.getCurrentUser();
    }

    public static QueueTicket take(PersonalInfo who, String storeId, String merchantId) {
        return (QueueTicket) new TakeTicketTask(RuntimeEnvironment.getApplication(), new TakeTicketParams(storeId, merchantId, who.accountID, "2", null), null).syncLoad();
    }

    public static void cancel(PersonalInfo who, String storeId, String merchantId) {
        new CancelTicket(RuntimeEnvironment.getApplication(), new CancelTicketParams(who.accountID, storeId, merchantId), null).syncLoad();
    }

    /** Status code and body of a page the app opens, fetched through the stand-in server. */
    public static String fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        int code = connection.getResponseCode();
        try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            return code + new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
