/*
 * Shows the first password-reset screen: a phone field and a next button whose clicks go to a
 * ResetPswClickListener built with this activity. phoneEdit and phone have package access, and
 * phone is not assigned in this class.
 */
package com.cyreren.client.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.cyreren.client.R;
import com.cyreren.client.abs.BaseActivity;

/**
 * 重置密码页面
 */
public final class ResetPswActivity extends BaseActivity {

	EditText phoneEdit;
	String phone;
	private Button nextButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_psw);

		setTitle(R.string.reset_psw);

		nextButton = (Button) findViewById(R.id.next_step);
		phoneEdit = (EditText) findViewById(R.id.et_phone_number);

		nextButton.setOnClickListener(new ResetPswClickListener(this));
	}
}
