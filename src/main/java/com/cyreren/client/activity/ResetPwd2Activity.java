/*
 * Runs the second password-reset step. It takes the phone passed as the "phone" extra and starts a
 * 60-second countdown on the get-code view at once. The user can request a new code, and the phone
 * and typed code are submitted to SmsVerifyTask with a ResetPwd2Callback. finish cancels the
 * countdown.
 */
package com.cyreren.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cyreren.client.R;
import com.cyreren.client.abs.BaseActivity;
import com.cyreren.client.task.account.SendVerificationCodeRequest;
import com.cyreren.client.task.account.SendVerificationCodeTask;
import com.cyreren.client.task.account.SmsVerifyRequest;
import com.cyreren.client.task.account.SmsVerifyTask;

/**
 * 设置新密码
 */
public final class ResetPwd2Activity extends BaseActivity implements
		View.OnClickListener {

	private Button finishButton;
	private EditText verifyEdit;
	TextView authCodeView;

	String verifyCode;

	String phone;

	PhoneCodeTimer countDownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_psw_step2);

		setTitle(R.string.reset_psw);

		finishButton = (Button) findViewById(R.id.br_finifh);
		verifyEdit = (EditText) findViewById(R.id.et_verify);
		authCodeView = (TextView) findViewById(R.id.get_auth_code);

		finishButton.setOnClickListener(this);
		authCodeView.setOnClickListener(this);

		Intent intent = getIntent();
		// Requires extras holding "phone"; with no extras getExtras returns null and this line
		// throws.
		phone = intent.getExtras().getString("phone");

		// 60 000 ms in 1 000 ms ticks, so 60 ticks.
		countDownTimer = new PhoneCodeTimer(authCodeView, 60 * 1000L, 1000L);
		countDownTimer.start();
	}

	@Override
	public void finish() {
		if (countDownTimer != null)
			countDownTimer.cancel();
		super.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.get_auth_code:
			// Restarts the countdown, then sends a new code for the same phone.
			countDownTimer.start();
			requestVerifyCode();
			break;
		case R.id.br_finifh:
			submitReset();
			break;
		}
	}

	/**
	 * 获取验证码
	 */
	private void requestVerifyCode() {
		// No callback is passed, so the result is not handled here.
		SendVerificationCodeTask verificationCodeTask = new SendVerificationCodeTask(
				this, new SendVerificationCodeRequest(phone));
		verificationCodeTask.execute();
	}

	/**
	 * 验证码
	 */
	private void submitReset() {
		// Trimmed but not checked; an empty code is sent as is.
		verifyCode = verifyEdit.getText().toString().trim();

		SmsVerifyTask resetTask = new SmsVerifyTask(this, new SmsVerifyRequest(
				phone, verifyCode), new ResetPwd2Callback(this));
		resetTask.execute();
	}
}
