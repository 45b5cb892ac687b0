/*
 * Binds a phone to an account logged in through QQ from the settings screen, with the SMS code
 * read from the test server. It then reopens settings to check the masked number and that changing
 * it asks for the old number first.
 */
package com.cyreren.client.activity;

import static com.cyreren.client.activity.AccountSteps.click;
import static com.cyreren.client.activity.AccountSteps.code;
import static com.cyreren.client.activity.AccountSteps.find;
import static com.cyreren.client.activity.AccountSteps.next;
import static com.cyreren.client.activity.AccountSteps.open;
import static com.cyreren.client.activity.AccountSteps.type;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.cyreren.client.R;
import com.cyreren.client.TestServer;
import com.cyreren.client.session.LoginUserDao;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PhoneBondActivityTest {

    /** J5: a QQ user binds a phone from the settings; changing it later first asks for the old number. */
    @Test
    public void bindAndChangePhone() {
        AccountSteps.start();
        AccountSteps.loginWith(SHARE_MEDIA.QZONE, R.id.qq_bound, "qq-13903-j5");
        click(open(SettingUpActivity.class, new Intent()), R.id.phone_bound);
        PhoneBondActivity bond = next(PhoneBondActivity.class);
        assertEquals("绑定手机", ((TextView) bond.findViewById(R.id.txtTitle)).getText().toString());
        type(bond, R.id.et_phonenumber, "13903000003");
        click(bond, R.id.send_auth_code);
        type(bond, R.id.et_verify, code("13903000003"));
        click(bond, R.id.bt_veritify);
        // Binding is done once the stored user carries the new mobile and the bind screen has
        // closed; both conditions are polled together.
        TestServer.waitUntil(() -> "13903000003".equals(LoginUserDao.getCurrentUser().Mobile) && bond.isFinishing());

        SettingUpActivity settings = open(SettingUpActivity.class, new Intent());
        // The bound number shows with its middle digits masked: the first three and last three
        // digits of 13903000003 remain.
        assertEquals("139*****003", ((TextView) settings.findViewById(R.id.tv_phone)).getText().toString());
        click(settings, R.id.phone_bound);
        // The confirmation dialog's text field is found by type within its window, and the old
        // number is typed into it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) find(dialog.getWindow().getDecorView(), v -> v instanceof EditText)).setText("13903000003");
        dialog.findViewById(R.id.btn_confirm).performClick();
        PhoneBondActivity change = next(PhoneBondActivity.class);
        // The same activity now opens with the change title rather than the bind title.
        assertEquals("更换绑定手机", ((TextView) change.findViewById(R.id.txtTitle)).getText().toString());
    }
}
