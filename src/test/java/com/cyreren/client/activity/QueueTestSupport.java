package com.cyreren.client.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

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

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.Predicate;

/** For the queue tests: accounts and tickets made with the requests the app itself sends, list rows, pages. */
public final class QueueTestSupport {
    private static int next;

    public static PersonalInfo register() {
        String phone = String.format("13905%06d", ++next);
        Context app = RuntimeEnvironment.getApplication();
        new SendVerificationCodeTask(app, new SendVerificationCodeRequest(phone)).syncLoad();
        return (PersonalInfo) new CustomerRegistTask(app, new CustomerRegistRequest(phone, "123456",
                TestServer.get().smsCode(phone), 0), null).syncLoad();
    }

    /** Logs in as the app does after a login; the device has its id, which the beacon manager reads then. */
    public static void login(PersonalInfo who) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e5905");
        LoginUserDao.login(who);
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

    /** The next activity the screen started with this class, skipping others (guides), or null. */
    public static Intent started(Activity activity, Class<?> type) {
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (next.getComponent().getClassName().equals(type.getName())) return next;
        }
        return null;
    }

    /** Row i of a list (headers skipped), scrolled into view and laid out. */
    public static View row(ListView list, int i) {
        list.setSelection(list.getHeaderViewsCount() + i);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(list.getHeaderViewsCount() + i - list.getFirstVisiblePosition());
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The first view under root that matches, or null. */
    public static View find(View root, Predicate<View> match) {
        if (match.test(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return null;
    }
}
