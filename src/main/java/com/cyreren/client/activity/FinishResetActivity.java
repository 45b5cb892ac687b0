package com.cyreren.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.cyreren.client.R;
import com.cyreren.client.abs.BaseActivity;

/**
 * Step 3 of the reset: the new password twice. The phone and verified code come from step 2;
 * FinishResetClickListener checks the fields and sends them.
 */
public final class FinishResetActivity extends BaseActivity implements TextWatcher {

	String password;
	String confirmPassword;
	String phone;
	String verifyCode;

	private EditText pwdEdit;
	private EditText confirmEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_psw_step3);
		setTitle(R.string.reset_psw);

		Intent intent = getIntent();
		phone = intent.getStringExtra("phone");
		verifyCode = intent.getStringExtra("verifyCode");

		pwdEdit = (EditText) findViewById(R.id.et_pwd);
		confirmEdit = (EditText) findViewById(R.id.et_confirm_pwd);
		pwdEdit.addTextChangedListener(this);
		confirmEdit.addTextChangedListener(this);
		findViewById(R.id.finish).setOnClickListener(new FinishResetClickListener(this));
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * Both fields are read again after any change, trimmed, so the listener sees what is typed.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		password = pwdEdit.getText().toString().trim();
		confirmPassword = confirmEdit.getText().toString().trim();
	}
}
