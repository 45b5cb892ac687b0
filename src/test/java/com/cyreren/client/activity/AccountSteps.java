package com.cyreren.client.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cyreren.client.R;
import com.cyreren.client.TestServer;
import com.cyreren.client.model.PersonalInfo;
import com.cyreren.client.session.LoginUserDao;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Steps the account tests share: open screens as the app starts them, type, tap, sign up, sign in. */
final class AccountSteps {
    static final String PASSWORD = "abc123";

    /** The server is up, the device has its id (the beacon manager reads it at login), nobody is logged in. */
    static void start() {
        TestServer.get();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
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
        TestServer.waitUntil(() -> {
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (intent.getComponent().getClassName().equals(type.getName())) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return open(type, found[0]);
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

    /** The first view under root that matches, depth first. */
    static View find(View root, Predicate<View> match) {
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

    static String code(String phone) {
        TestServer.waitUntil(() -> TestServer.get().smsCode(phone) != null);
        return TestServer.get().smsCode(phone);
    }

    /** Signs up with PASSWORD on the register screen; the new user is logged in. */
    static PersonalInfo register(String phone) {
        RegisterActivity register = open(RegisterActivity.class, new Intent());
        type(register, R.id.et_phonenumber, phone);
        click(register, R.id.get_auth_code);
        type(register, R.id.et_verify, code(phone));
        type(register, R.id.et_pwd, PASSWORD);
        click(register, R.id.finish);
        TestServer.waitUntil(() -> LoginUserDao.getCurrentUser() != null);
        return LoginUserDao.getCurrentUser();
    }

    /** Signs in on the login screen through a platform where the user has the account uid. */
    static PersonalInfo loginWith(SHARE_MEDIA platform, int button, String uid) {
        UMSocialService.setIdentity(platform, uid, "食客");
        LoginActivity login = open(LoginActivity.class, new Intent());
        click(login, button);
        TestServer.waitUntil(() -> LoginUserDao.getCurrentUser() != null && login.isFinishing());
        return LoginUserDao.getCurrentUser();
    }
}
