/*
 * Tests LoginActivity against TestServer from a logged-out start: setUp calls AccountSteps.start
 * and opens a new login screen for every test. Phone login and third-party login are judged by
 * LoginUserDao's current user and by the screen finishing. Two more tests check that malformed
 * input is refused locally with a toast, and that a wrong password shows the server's message and
 * leaves the screen open.
 */
package com.cyreren.client.activity;

import static com.cyreren.client.activity.AccountSteps.click;
import static com.cyreren.client.activity.AccountSteps.open;
import static com.cyreren.client.activity.AccountSteps.toast;
import static com.cyreren.client.activity.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.cyreren.client.R;
import com.cyreren.client.TestServer;
import com.cyreren.client.model.PersonalInfo;
import com.cyreren.client.session.LoginUserDao;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Replaced in every setUp, so no test sees another test's screen.
     */
    LoginActivity login;

    @Before
    public void setUp() {
        AccountSteps.start();
        login = open(LoginActivity.class, new Intent());
    }

    /** J1: the demo account logs in with phone and password; the user is stored and the screen closes. */
    @Test
    public void loginWithPhone() {
        type(login, R.id.username, "13800138000");
        type(login, R.id.et_pwd, "123456");
        click(login, R.id.bt_login);
        TestServer.waitUntil(() -> LoginUserDao.getCurrentUser() != null && login.isFinishing());
        assertEquals("13800138000", LoginUserDao.getCurrentUser().Mobile);
    }

    /** J2: a QQ account signs in; the server makes an account for it, which is stored. */
    @Test
    public void loginWithThirdParty() {
        // loginWith sets the platform identity, taps the QQ button and waits until a user is
        // stored and the screen is finishing.
        PersonalInfo user = AccountSteps.loginWith(SHARE_MEDIA.QZONE, R.id.qq_bound, "qq-13903-j2");
        toast("登录成功");
        assertTrue(user.NickName.startsWith("QQ用户"));
        // An account made by a third-party sign-in has an empty Mobile, not null.
        assertEquals("", user.Mobile);
    }

    @Test
    public void malformedInputIsRefusedBeforeAnyRequest() {
        // Seven digits are too few for a phone number, so the format toast is expected.
        type(login, R.id.username, "1390300");
        type(login, R.id.et_pwd, "123456");
        click(login, R.id.bt_login);
        toast("手机号码格式不正确");
        type(login, R.id.username, "13903000009");
        // Two characters fall below the 6 to 20 range the password toast states.
        type(login, R.id.et_pwd, "12");
        click(login, R.id.bt_login);
        toast("请输入6～20位数字和字母的密码");
        // After settling, the toast is read again: a server reply to a sent request would have
        // replaced its text, so an unchanged toast shows no request went out.
        TestServer.settle();
        assertEquals("请输入6～20位数字和字母的密码", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(LoginUserDao.getCurrentUser());
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        // The demo account exists, so the server, not the local check, refuses this password.
        type(login, R.id.username, "13800138000");
        type(login, R.id.et_pwd, "wrong99");
        click(login, R.id.bt_login);
        toast("密码错误");
        assertFalse(login.isFinishing());
    }
}
