/*
 * Builds an order from the dialog field's trimmed number plus the activity's merchant, store,
 * dishes and total price and the account ID, and runs SubmitMenuTask with them.
 */
package com.cyreren.client.activity;

import android.widget.EditText;

import com.cyreren.client.api.OrderParams;
import com.cyreren.client.api.SubmitMenuTask;
import com.cyreren.client.beacon.InputUtils;
import com.cyreren.client.dialog.ConfirmListener;
import com.cyreren.client.model.PersonalInfo;

class DishesOkSubmitListener implements ConfirmListener {
    final DishesOkActivity activity;
    final EditText input;
    final PersonalInfo account;

    DishesOkSubmitListener(DishesOkActivity activity, EditText input, PersonalInfo account) {
        this.activity = activity;
        this.input = input;
        this.account = account;
    }

    @Override
    public boolean onConfirm() {
        String numberStr = input.getText().toString().trim();

        // Blank input starts no task and leaves the keyboard shown.
        if (!numberStr.isEmpty()) {
            new SubmitMenuTask(activity, new OrderParams(activity.merchantId, activity.storeId, account.accountID, numberStr, activity.dishes, activity.totalPrice), activity).execute();
            InputUtils.hideKeyboard(activity, input);
        }
        // True only for blank input: "  " trims to "" and returns true.
        return numberStr.isEmpty();
    }
}
