/*
 * Applies the account's binding info to the settings screen. refreshBindState stores the result in
 * the activity. For each bound channel it then sets that row's label to bound in colour c2, while
 * a bound mobile shows the masked number in colour c1.
 */
package com.cyreren.client.activity;

import com.obtazo.library.callback.LoadCallback;
import com.cyreren.client.R;
import com.cyreren.client.account.BindInfo;
import com.cyreren.client.beacon.InputUtils;

class SettingUpInfoCallback implements LoadCallback<BindInfo> {
    final SettingUpActivity activity;

    SettingUpInfoCallback(SettingUpActivity activity) {
        this.activity = activity;
    }

    public void onInfoLoaded(BindInfo result) {
    }

    @Override
    public void onSuccess(BindInfo result) {
        refreshBindState(result);
    }

    @Override
    public void onError(String error, int code) {
    }

    @Override
    public void onFinish() {
    }

    public void refreshBindState(BindInfo result) {
        // Stored even when null; the bind and unbind callbacks read this field later.
        activity.accountBinding = result;
        // The phone row changes only when a mobile is bound and account.Mobile is non-empty;
        // Mobile must not be null.
        if (activity.accountBinding != null && activity.accountBinding.bindMobile) {
            if (!activity.account.Mobile.isEmpty()) {
                activity.phoneText.setText(InputUtils.maskPhone(activity.account.Mobile));
                activity.phoneText.setTextColor(activity.getResources().getColor(R.color.c1));
            }
        }
        // Rows are only set to bound here, never reset, so unbound rows keep whatever they showed
        // before.
        if (activity.accountBinding != null && activity.accountBinding.bindQq) {
            activity.qqText.setText("已绑定");
            activity.qqText.setTextColor(activity.getResources().getColor(R.color.c2));
        }
        if (activity.accountBinding != null && activity.accountBinding.bindSina) {
            activity.weiboText.setText("已绑定");
            activity.weiboText.setTextColor(activity.getResources().getColor(R.color.c2));
        }
        if (activity.accountBinding != null && activity.accountBinding.bindWeixin) {
            activity.wechatText.setText("已绑定");
            activity.wechatText.setTextColor(activity.getResources().getColor(R.color.c2));
        }
    }

    @Override
    public void onLoaded(BindInfo result) {
        onInfoLoaded(result);
    }
}
