package com.cyreren.client.activity;

import com.obtazo.library.callback.LoadCallback;
import com.cyreren.client.model.PersonalInfo;

/**
 * SetAccountInfo has already stored the returned user, so a saved edit just closes the screen. An
 * error keeps it open with the pending edits.
 */
class PersonalInfoExitCallback implements LoadCallback<PersonalInfo> {
    final PersonalInfoActivity activity;

    PersonalInfoExitCallback(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(PersonalInfo result) {
        activity.finish();
    }

    @Override
    public void onLoaded(PersonalInfo result) {
    }

    @Override
    public void onError(String error, int code) {
    }

    @Override
    public void onFinish() {
    }
}
