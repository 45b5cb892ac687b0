/*
 * Login callback that, on success, records the returned account through LoginUserDao.login and
 * closes the login screen; errors, finish and onLoaded change nothing.
 */
package com.cyreren.client.activity;

import com.obtazo.library.callback.LoadCallback;
import com.cyreren.client.model.PersonalInfo;
import com.cyreren.client.session.LoginUserDao;

class LoginSaveCallback implements LoadCallback<PersonalInfo> {
    final LoginActivity activity;

    LoginSaveCallback(LoginActivity activity) {
        this.activity = activity;
    }

    public void onLoginResult(PersonalInfo result) {
    }

    @Override
    public void onSuccess(PersonalInfo result) {
        onLoginSaved(result);
    }

    @Override
    public void onError(String error, int code) {
    }

    @Override
    public void onFinish() {
    }

    /**
     * The account is saved through LoginUserDao before the screen closes.
     */
    public void onLoginSaved(PersonalInfo result) {
        LoginUserDao.login(result);
        activity.finish();
    }

    @Override
    public void onLoaded(PersonalInfo result) {
        onLoginResult(result);
    }
}
