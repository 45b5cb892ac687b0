/*
 * Callback for a social account bind started from the settings screen. On success,
 * updateBoundState shows a toast and marks the matching row as bound; on failure the server
 * message is toasted. bindType picks the row: "1" is QQ, "3" WeChat and "2" Weibo.
 */
package com.cyreren.client.activity;

import com.cyreren.client.R;
import com.obtazo.library.callback.LoadCallback;
import com.obtazo.library.util.ToastUtil;

class SettingBindCallback implements LoadCallback<Boolean> {
    final SettingUpActivity activity;
    final String bindType;

    SettingBindCallback(SettingUpActivity activity, String bindType) {
        this.activity = activity;
        this.bindType = bindType;
    }

    public void onBindResult(Boolean result) {
    }

    @Override
    public void onSuccess(Boolean result) {
        // The result value is not checked; success alone triggers the update.
        updateBoundState(result);
    }

    @Override
    public void onError(String bindErrorInformation, int code) {
        // The message from the failed bind is shown as it is.
        ToastUtil.show(bindErrorInformation);
    }

    @Override
    public void onFinish() {
    }

    /**
     * The success toast shows for any type, but an unknown type changes no row or flag. The flag is
     * written only once activity.accountBinding has been loaded.
     */
    public void updateBoundState(Boolean result) {
        ToastUtil.showLong("绑定成功!");
        // Each branch sets the label to bound in colour c2, matching what SettingUpInfoCallback
        // shows for a bound account.
        if ("1".equals(bindType)) {
            activity.qqText.setText("已绑定");
            activity.qqText.setTextColor(activity.getResources().getColor(R.color.c2));
            if (activity.accountBinding != null) {
                activity.accountBinding.bindQq = true;
            }
        } else if ("3".equals(bindType)) {
            activity.wechatText.setText("已绑定");
            activity.wechatText.setTextColor(activity.getResources().getColor(R.color.c2));
            if (activity.accountBinding != null) {
                activity.accountBinding.bindWeixin = true;
            }
        } else if ("2".equals(bindType)) {
            activity.weiboText.setText("已绑定");
            activity.weiboText.setTextColor(activity.getResources().getColor(R.color.c2));
            if (activity.accountBinding != null) {
                activity.accountBinding.bindSina = true;
            }
        }
    }

    @Override
    public void onLoaded(Boolean result) {
        // onLoaded goes to onBindResult, which does nothing.
        onBindResult(result);
    }
}
