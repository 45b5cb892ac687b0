/*
 * Collects feedback text and an optional contact and sends them, with the current account id,
 * through a Feedback task that reports back to this screen. The title bar's right button starts
 * the send. On success the screen shows a thank-you toast and closes; on error it shows the
 * server's message and keeps the typed text.
 */
package com.cyreren.client.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.obtazo.library.callback.LoadCallback;
import com.obtazo.library.util.ToastUtil;
import com.cyreren.client.R;
import com.cyreren.client.abs.BaseActivity;
import com.cyreren.client.api.request.Feedback;
import com.cyreren.client.api.request.FeedbackParams;
import com.cyreren.client.session.LoginUserDao;

/**
 * Sends the logged-in user's feedback with an optional contact; the screen closes once it is sent.
 */
public final class FeedbackActivity extends BaseActivity implements View.OnClickListener, LoadCallback<Boolean> {
    private EditText contentEdit, contactEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setTitleText("意见反馈");
        setRightTitleText("提交");
        contentEdit = (EditText) findViewById(R.id.et_content);
        contactEdit = (EditText) findViewById(R.id.et_contact);
    }

    @Override
    public void onClick(View v) {
        // Only the title's right button is handled; any other click routed here does nothing.
        if (v.getId() == R.id.btn_title_right) {
            String content = contentEdit.getText().toString().trim();
            // Text that is empty after trimming, such as only spaces, is refused before any
            // request is made.
            if (TextUtils.isEmpty(content)) {
                ToastUtil.show("请填写反馈内容");
            } else {
                // getCurrentUser is used without a null check, so a user must be logged in before
                // this screen opens; the contact may be empty.
                new Feedback(this, new FeedbackParams(content, contactEdit.getText().toString().trim(),
                        LoginUserDao.getCurrentUser().accountID), this).execute();
            }
        }
    }

    @Override
    public void onSuccess(Boolean result) {
        ToastUtil.show("感谢您的反馈");
        finish();
    }

    @Override
    public void onError(String message, int code) {
        ToastUtil.show(message);
    }

    @Override
    public void onLoaded(Boolean result) {
    }

    @Override
    public void onFinish() {
    }
}
