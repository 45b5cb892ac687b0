package com.cyreren.client.activity;

import com.obtazo.library.callback.LoadCallback;
import com.obtazo.library.util.ToastUtil;
import com.cyreren.client.model.PersonalInfo;
import com.cyreren.client.session.LoginUserDao;

/**
 * The account returned with its new number replaces the stored user, so the settings screen shows
 * the number when it comes back. Errors are shown by the task and keep the screen open.
 */
class PhoneBindCallback implements LoadCallback<PersonalInfo> {
    final PhoneBondActivity activity;

    PhoneBindCallback(PhoneBondActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(PersonalInfo data) {
        LoginUserDao.login(data);
        ToastUtil.show("绑定成功");
        activity.finish();
    }

    @Override
    public void onError(String message, int code) {
    }

    @Override
    public void onLoaded(PersonalInfo data) {
    }

    @Override
    public void onFinish() {
    }
}
