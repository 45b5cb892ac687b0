package com.cyreren.client.activity;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down on the verification-code button: it shows the seconds left and stays disabled until
 * the time is up, then offers a new code.
 */
class PhoneCodeTimer extends CountDownTimer {
    final TextView codeButton;

    PhoneCodeTimer(TextView codeButton, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.codeButton = codeButton;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        codeButton.setEnabled(false);
        codeButton.setText(millisUntilFinished / 1000 + "秒");
    }

    @Override
    public void onFinish() {
        codeButton.setEnabled(true);
        codeButton.setText("获取验证码");
    }
}
