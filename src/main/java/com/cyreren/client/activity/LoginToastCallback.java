/*
 * Follows the same flow as LoginSaveCallback, plus a long success toast: on success the account is
 * recorded with LoginUserDao.login, the toast shows, and the login screen finishes. Errors and
 * onLoaded do nothing visible.
 */
package com.cyreren.client.activity;

import com.obtazo.library.callback.LoadCallback;
import com.obtazo.library.util.ToastUtil;
import com.cyreren.client.model.PersonalInfo;
import com.cyreren.client.session.LoginUserDao;

class LoginToastCallback implements LoadCallback<PersonalInfo> {
    final LoginActivity activity;

    LoginToastCallback(LoginActivity activity) {
        this.activity = activity;
    }

    public void onLoginToastResult(PersonalInfo result) {
    }

    @Override
    public void onSuccess(PersonalInfo result) {
        onLoginToastSaved(result);
    }

    @Override
    public void onError(String error, int code) {
    }

    @Override
    public void onFinish() {
    }

    public void onLoginToastSaved(PersonalInfo result) {
        LoginUserDao.login(result);
        ToastUtil.showLong("登录成功");
        activity.finish();
    }

    @Override
    public void onLoaded(PersonalInfo result) {
        // Forwards to onLoginToastResult, which is empty.
        onLoginToastResult(result);
    }
}
