/*
 * Confirm action of the dialog that asks for the bound phone number again. On a match it opens
 * PhoneBondActivity with that number in the "mobile" extra.
 */
package com.cyreren.client.activity;

import android.content.Intent;
import android.widget.EditText;

import com.obtazo.library.util.ToastUtil;
import com.cyreren.client.dialog.ConfirmListener;

class PhoneCheckConfirm implements ConfirmListener {
    final SettingUpActivity activity;
    final EditText editText;
    final String mobile;

    PhoneCheckConfirm(SettingUpActivity activity, EditText editText, String mobile) {
        this.activity = activity;
        this.editText = editText;
        this.mobile = mobile;
    }

    /**
     * Only the bound number typed again opens the screen to change it; otherwise the dialog stays.
     */
    @Override
    public boolean onConfirm() {
        // The typed text is trimmed and then compared exactly, so surrounding spaces still match;
        // mobile must not be null.
        if (!mobile.equals(editText.getText().toString().trim())) {
            ToastUtil.show("原绑定手机号码不正确");
            // true keeps the dialog open so the user can try again.
            return true;
        }
        Intent intent = new Intent(activity, PhoneBondActivity.class);
        intent.putExtra("mobile", mobile);
        activity.startActivity(intent);
        return false;
    }
}
