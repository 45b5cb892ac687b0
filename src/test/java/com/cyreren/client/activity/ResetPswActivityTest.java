/*
 * Resets a password through the three reset screens, then logs in, and checks the final screen's
 * refusals. The full test registers the number, moves through each screen with next(), and waits
 * for the server to use up the code before trying the old and the new password. The other two
 * tests open the last screen directly.
 */
package com.cyreren.client.activity;

import static com.cyreren.client.activity.AccountSteps.click;
import static com.cyreren.client.activity.AccountSteps.code;
import static com.cyreren.client.activity.AccountSteps.next;
import static com.cyreren.client.activity.AccountSteps.open;
import static com.cyreren.client.activity.AccountSteps.toast;
import static com.cyreren.client.activity.AccountSteps.type;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.cyreren.client.R;
import com.cyreren.client.TestServer;
import com.cyreren.client.session.LoginUserDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResetPswActivityTest {

    @Before
    public void setUp() {
        AccountSteps.start();
    }

    /** J4: number, code, new password in three steps; then the new password logs in, the old one not. */
    @Test
    public void resetPassword() {
        String phone = "13903000002";
        AccountSteps.register(phone);
        ResetPswActivity step1 = open(ResetPswActivity.class, new Intent());
        type(step1, R.id.et_phone_number, phone);
        click(step1, R.id.next_step);
        ResetPwd2Activity step2 = next(ResetPwd2Activity.class);
        type(step2, R.id.et_verify, code(phone));
        // The code typed is the one the server sent to this number in the first step.
        click(step2, R.id.br_finifh);
        FinishResetActivity step3 = next(FinishResetActivity.class);
        type(step3, R.id.et_pwd, "new456");
        type(step3, R.id.et_confirm_pwd, "new456");
        click(step3, R.id.finish);
        toast("密码重置成功");
        LoginActivity login = next(LoginActivity.class);
        // The reset has reached the server once it has used up the code.
        TestServer.waitUntil(() -> TestServer.get().smsCode(phone) == null);
        type(login, R.id.username, phone);
        // AccountSteps.PASSWORD is the password set at registration, now expected to fail.
        type(login, R.id.et_pwd, AccountSteps.PASSWORD);
        click(login, R.id.bt_login);
        toast("密码错误");
        type(login, R.id.et_pwd, "new456");
        click(login, R.id.bt_login);
        // Login succeeds once a user is stored and the login screen has closed.
        TestServer.waitUntil(() -> LoginUserDao.getCurrentUser() != null && login.isFinishing());
    }

    @Test
    public void differentPasswordsAreRefused() {
        // Step three is opened straight away with the phone and verifyCode extras it would get
        // from step two, so the first two steps are skipped.
        FinishResetActivity step3 = open(FinishResetActivity.class,
                new Intent().putExtra("phone", "13903000005").putExtra("verifyCode", "123456"));
        type(step3, R.id.et_pwd, "new456");
        type(step3, R.id.et_confirm_pwd, "new457");
        click(step3, R.id.finish);
        toast("两次输入密码不一致请重新输入");
        assertFalse(step3.isFinishing());
    }

    /** J4: a reset the server refuses (here for a number not registered) shows its message, not success; the screen stays. */
    @Test
    public void refusedResetStays() {
        // 13903000008 is never registered in these tests, so the server refuses the reset and its
        // message appears as the toast.
        FinishResetActivity step3 = open(FinishResetActivity.class,
                new Intent().putExtra("phone", "13903000008").putExtra("verifyCode", "123456"));
        type(step3, R.id.et_pwd, "new456");
        type(step3, R.id.et_confirm_pwd, "new456");
        click(step3, R.id.finish);
        toast("该手机号尚未注册");
        assertFalse(step3.isFinishing());
    }
}
