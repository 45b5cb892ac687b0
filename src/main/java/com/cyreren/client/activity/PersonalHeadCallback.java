/*
 * Callback for the avatar upload. On success it replaces the user held by PersonalInfoActivity and
 * loads the new picture URL into the head image, with the default portrait as placeholder. Errors
 * and the other events do nothing.
 */
package com.cyreren.client.activity;

import com.obtazo.library.callback.LoadCallback;
import com.obtazo.library.image.ImageLoader;
import com.cyreren.client.R;
import com.cyreren.client.model.PersonalInfo;

/**
 * SetAccountPic has already stored the returned user; the screen takes it and shows the new avatar.
 */
class PersonalHeadCallback implements LoadCallback<PersonalInfo> {
    final PersonalInfoActivity activity;

    PersonalHeadCallback(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(PersonalInfo result) {
        activity.userInfo = result;
        ImageLoader.displayWithPlaceholder(activity.headImageView, result.HeadPicUrl, R.drawable.ic_headportrait);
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
