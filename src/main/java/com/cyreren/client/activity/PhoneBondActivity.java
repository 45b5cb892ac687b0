/*
 * Binds a phone number to the signed-in account; a non-empty "mobile" extra in the launching
 * intent only changes the title to the change-number wording. Tapping send starts a 60-second
 * countdown on the button and requests a verification code, and the bind button submits the number
 * and code through BindPhoneForAccount.
 */
package com.cyreren.client.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obtazo.library.util.ToastUtil;
import com.cyreren.client.R;
import com.cyreren.client.abs.BaseActivity;
import com.cyreren.client.task.account.SendVerificationCodeRequest;
import com.cyreren.client.task.account.SendVerificationCodeTask;
import com.cyreren.client.api.request.BindPhoneForAccount;
import com.cyreren.client.api.request.BindPhoneForAccountParams;
import com.cyreren.client.model.PersonalInfo;
import com.cyreren.client.session.LoginUserDao;

public final class PhoneBondActivity extends BaseActivity implements View.OnClickListener {
    private EditText phoneInput, codeInput;
    TextView sendCodeButton;
    private PersonalInfo userInfo;
    private String verifyCode, phoneNumber;
    /**
     * Replaced on each send; finish cancels the most recent one.
     */
    private PhoneCodeTimer countDownTimer;

    private void setTitleByMode() {

        // The launching intent must carry extras, since getExtras() is used directly.
        if (TextUtils.isEmpty(getIntent().getExtras().getString("mobile"))) {
            setTitleText("绑定手机");

        } else {

            setTitleText("更换绑定手机");
        }
    }

    private void initViews() {
        userInfo = LoginUserDao.getCurrentUser();
        findViewById(R.id.bt_veritify).setOnClickListener(this);
        phoneInput = (EditText) findViewById(R.id.et_phonenumber);
        codeInput = (EditText) findViewById(R.id.et_verify);
        sendCodeButton = (TextView) findViewById(R.id.send_auth_code);
        sendCodeButton.setOnClickListener(this);
    }

    private void sendAuthCode() {
        new SendVerificationCodeTask(this, new SendVerificationCodeRequest(phoneNumber)).execute();

    }

    private void submitBind() {
        new BindPhoneForAccount(this, new BindPhoneForAccountParams(userInfo.accountID, phoneNumber, verifyCode), new PhoneBindCallback(this)).execute();
    }

    @Override
    public void finish() {
        // Stops the countdown so it no longer updates the button after the screen closes.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.finish();
    }

    @Override
    public void onClick(View v) {

        // Both inputs are read and trimmed on every tap. A number shorter than 8 characters, such
        // as "1234567", blocks both sending a code and binding.
        phoneNumber = phoneInput.getText().toString().trim();
        verifyCode = codeInput.getText().toString().trim();
        if (phoneInput.getText().toString().trim().length() < 8) {
            ToastUtil.show("请填写正确的手机号");

        } else {

            switch (v.getId()) {
                case R.id.send_auth_code:
                    // 60,000 ms in 1,000 ms ticks gives a 60-step countdown, started before the
                    // request is sent.
                    countDownTimer = new PhoneCodeTimer(sendCodeButton, 60 * 1000, 1000);
                    countDownTimer.start();
                    sendAuthCode();
                    break;
                case R.id.bt_veritify:
                    submitBind();
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changephone);
        initViews();
        setTitleByMode();
    }

}
