/*
 * Registers a new account from a phone number, a password and an SMS verification code. Both
 * buttons first require a trimmed phone of at least 8 characters. The get-code button sends the
 * code through one reused task. The finish button checks the password length and runs
 * CustomerRegistTask with this activity as callback. On success the returned PersonalInfo is
 * logged in and the stack returns to main, and as a Runnable, run updates the get-code label from
 * countdown.
 */
package com.cyreren.client.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obtazo.library.callback.LoadCallback;
import com.obtazo.library.util.ToastUtil;
import com.cyreren.client.R;
import com.cyreren.client.abs.BaseActivity;
import com.cyreren.client.task.account.CustomerRegistRequest;
import com.cyreren.client.task.account.CustomerRegistTask;
import com.cyreren.client.task.account.SendVerificationCodeRequest;
import com.cyreren.client.task.account.SendVerificationCodeTask;
import com.cyreren.client.application.ActivityStackManager;
import com.cyreren.client.model.PersonalInfo;
import com.cyreren.client.session.LoginUserDao;

import java.util.Timer;

/**
 * 注册页面
 */
public final class RegisterActivity extends BaseActivity implements
		View.OnClickListener, LoadCallback<PersonalInfo>, Runnable {

	private EditText phoneEdit;
	private EditText pwdEdit;
	private EditText verifyEdit;

	private Button finishButton;

	private TextView authCodeButton;
	private SendVerificationCodeTask authCodeRequest;

	Timer timer;
	/**
	 * While above zero, get-code taps send nothing; run shows the value and counts it down.
	 */
	int countdown;

	private void initViews() {
		finishButton = (Button) findViewById(R.id.finish);
		phoneEdit = (EditText) findViewById(R.id.et_phonenumber);
		pwdEdit = (EditText) findViewById(R.id.et_pwd);
		verifyEdit = (EditText) findViewById(R.id.et_verify);
		authCodeButton = (TextView) findViewById(R.id.get_auth_code);

		setTitle(R.string.register);
	}

	private void bindListeners() {
		authCodeButton.setOnClickListener(this);
		finishButton.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);

		initViews();

		bindListeners();
	}

	/**
	 * The task is created once. Later calls run that same task again, with the number given now.
	 */
	private void requestAuthCode(String mobile) {
		if (authCodeRequest == null)
			authCodeRequest = new SendVerificationCodeTask(this,
					new SendVerificationCodeRequest(mobile),
					new SendCodeCallback(this));
		((SendVerificationCodeRequest) authCodeRequest.params).mobile = mobile;
		authCodeRequest.execute();
	}

	@Override
	public void onLoaded(PersonalInfo data) {
		onPersonalInfoLoaded(data);
	}

	public void onPersonalInfoLoaded(PersonalInfo data) {
	}

	@Override
	public void onSuccess(PersonalInfo data) {
		onRegisterSuccess(data);
	}

	public void onRegisterSuccess(PersonalInfo data) {
		ToastUtil.showLong("注册成功");
		// The session is stored before the stack returns to main.
		LoginUserDao.login(data);
		ActivityStackManager.getInstance().returnToMain();
	}

	@Override
	public void onError(String error, int code) {
	}

	@Override
	public void onFinish() {
	}

	@Override
	public void finish() {
		// timer may be null, so it is cancelled only when set.
		if (timer != null)
			timer.cancel();
		super.finish();
	}

	@Override
	public void onClick(View v) {
		String mobile = phoneEdit.getText().toString().trim();
		// Checked before the switch, so it guards both buttons: "1234567" is rejected, and any 8
		// characters pass, digits or not.
		if (mobile.length() < 8) {
			ToastUtil.show("请填写正确的手机号");
			return;
		}
		switch (v.getId()) {
		case R.id.get_auth_code:
			// During a countdown the tap only moves focus to the code field.
			if (countdown == 0) {
				requestAuthCode(mobile);

			}
			verifyEdit.requestFocus();// 软键盘升起
			break;
		case R.id.finish:
			String pwd = pwdEdit.getText().toString().trim();
			String verifyCode = verifyEdit.getText().toString().trim();

			// Lengths below 6 are rejected, so exactly 6 characters pass. The verification code is
			// sent as typed, even when empty.
			if (pwd.length() < 6) {
				ToastUtil.show("密码必须大于6位");
				break;
			}
			CustomerRegistRequest registRequest = new CustomerRegistRequest(
					mobile, pwd, verifyCode, 0);

			CustomerRegistTask task = new CustomerRegistTask(this,
					registRequest, this);
			task.execute();
			break;
		}
	}

	@Override
	public void run() {
		// Shows the value, then decrements: 3 shows "3秒" and leaves 2. At 0 the label is restored
		// and the timer cancelled. Nothing changes once the activity is finishing.
		if (!isFinishing()) {
			if (countdown > 0) {
				authCodeButton.setText((countdown--) + "秒");
			} else {
				authCodeButton.setText("获取验证码");
				timer.cancel();
			}
		}
	}
}
