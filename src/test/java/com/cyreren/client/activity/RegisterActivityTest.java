/*
 * Registers new accounts on the register screen against the test server. Each test starts from
 * AccountSteps.start(), types a number, asks for a code and reads it from the server with code(),
 * then checks the toast, its length and the stored user. One test checks that a second request
 * goes to a corrected number.
 */
package com.cyreren.client.activity;

import static com.cyreren.client.activity.AccountSteps.click;
import static com.cyreren.client.activity.AccountSteps.code;
import static com.cyreren.client.activity.AccountSteps.open;
import static com.cyreren.client.activity.AccountSteps.toast;
import static com.cyreren.client.activity.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import com.cyreren.client.R;
import com.cyreren.client.TestServer;
import com.cyreren.client.session.LoginUserDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Before
    public void setUp() {
        AccountSteps.start();
    }

    /** J3: the code arrives and the button counts down; the new account is stored and logged in. */
    @Test
    public void register() {
        RegisterActivity register = open(RegisterActivity.class, new Intent());
        type(register, R.id.et_phonenumber, "13903000001");
        click(register, R.id.get_auth_code);
        String code = code("13903000001");
        TextView codeButton = register.findViewById(R.id.get_auth_code);
        // Once the code is sent, the code button's text turns into a countdown ending in 秒.
        TestServer.waitUntil(() -> codeButton.getText().toString().endsWith("秒"));
        type(register, R.id.et_verify, code);
        type(register, R.id.et_pwd, "abc123");
        click(register, R.id.finish);
        TestServer.waitUntil(() -> LoginUserDao.getCurrentUser() != null);
        toast("注册成功");
        // Success uses a long toast; the wrong-code test expects a short one.
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        assertEquals("13903000001", LoginUserDao.getCurrentUser().Mobile);
    }

    @Test
    public void wrongCodeShowsServerMessage() {
        RegisterActivity register = open(RegisterActivity.class, new Intent());
        type(register, R.id.et_phonenumber, "13903000004");
        click(register, R.id.get_auth_code);
        // Picks a code certain to differ from the real one: 000000, unless that is the real code,
        // then 111111.
        type(register, R.id.et_verify, code("13903000004").equals("000000") ? "111111" : "000000");
        type(register, R.id.et_pwd, "abc123");
        click(register, R.id.finish);
        toast("验证码错误");
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
        // A refused registration leaves no stored user.
        assertNull(LoginUserDao.getCurrentUser());
    }

    /** J3: a code asked for again, once the countdown is over, after the number was corrected goes to the corrected number. */
    @Test
    public void codeGoesToCorrectedNumber() {
        RegisterActivity register = open(RegisterActivity.class, new Intent());
        type(register, R.id.et_phonenumber, "13903000010");
        click(register, R.id.get_auth_code);
        code("13903000010");
        // The countdown is stopped and zeroed by hand instead of waited out, so the button accepts
        // a second request at once.
        TestServer.waitUntil(() -> register.countdown > 0);
        register.timer.cancel();
        register.countdown = 0;
        type(register, R.id.et_phonenumber, "13903000011");
        click(register, R.id.get_auth_code);
        // code() is asked for the corrected number, so the second request must have used it.
        code("13903000011");
    }
}
