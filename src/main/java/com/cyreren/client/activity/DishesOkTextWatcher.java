/*
 * Keeps the confirm dialog's button in step with the field: after each edit, blank or
 * whitespace-only text disables confirm and any other text enables it.
 */
package com.cyreren.client.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.cyreren.client.dialog.ConfirmDialog;

class DishesOkTextWatcher implements TextWatcher {
    final DishesOkActivity activity;
    final ConfirmDialog toggleCallback;

    DishesOkTextWatcher(DishesOkActivity activity, ConfirmDialog toggleCallback) {
        this.activity = activity;
        this.toggleCallback = toggleCallback;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The text is trimmed before the test, so "  " counts as empty and disables the button,
        // while " 5" enables it.
        if (s.toString().trim().isEmpty()) {
            toggleCallback.setConfirmEnabled(false);
        } else {
            toggleCallback.setConfirmEnabled(true);
        }
    }
}
