/*
 * Callback for an unbind started from the settings screen. On success it shows a toast, sets the
 * matching row to unbound in colour c4 and clears that channel's flag in accountBinding: "1" is
 * QQ, "3" WeChat and "2" Weibo. Errors show nothing.
 */
package com.cyreren.client.activity;

import com.cyreren.client.R;
import com.obtazo.library.callback.LoadCallback;
import com.obtazo.library.util.ToastUtil;

class SettingUnbindCallback implements LoadCallback<Boolean> {
    final SettingUpActivity activity;
    final String unbindType;

    SettingUnbindCallback(SettingUpActivity activity, String unbindType) {
        this.activity = activity;
        this.unbindType = unbindType;
    }

    public void onUnbindResult(Boolean result) {
    }

    @Override
    public void onSuccess(Boolean result) {
        updateUnboundState(result);
    }

    @Override
    public void onError(String CancelBindErrorInformation, int code) {
    }

    @Override
    public void onFinish() {
    }

    /**
     * Unlike the bind callback, this method does not null-check accountBinding, so it must be
     * loaded before an unbind succeeds; unbindType must also be non-null.
     */
    public void updateUnboundState(Boolean result) {
        ToastUtil.showLong("解除绑定成功!");
        // An unknown type still shows the success toast but changes no row.
        if (unbindType.equals("1")) {
            activity.qqText.setText("未绑定");
            activity.qqText.setTextColor(activity.getResources().getColor(R.color.c4));
            activity.accountBinding.bindQq = false;
        } else if (unbindType.equals("3")) {// weixin
            activity.wechatText.setText("未绑定");
            activity.wechatText.setTextColor(activity.getResources().getColor(R.color.c4));
            activity.accountBinding.bindWeixin = false;
        } else if (unbindType.equals("2")) {
            activity.weiboText.setText("未绑定");
            activity.weiboText.setTextColor(activity.getResources().getColor(R.color.c4));
            activity.accountBinding.bindSina = false;
        }
    }

    @Override
    public void onLoaded(Boolean result) {
        onUnbindResult(result);
    }
}
