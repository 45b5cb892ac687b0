/*
 * Confirm handler that deletes one saved menu: it sends BatchDeleteMenus with the account ID for
 * the item at the given position, then updates the list locally.
 */
package com.cyreren.client.activity;

import com.cyreren.client.R;
import com.cyreren.client.account.OrderDetail;
import com.cyreren.client.api.request.BatchDeleteMenus;
import com.cyreren.client.api.request.BatchDeleteMenusParams;
import com.cyreren.client.dialog.ConfirmListener;

class MyMenuDeleteClick implements ConfirmListener {
    final int position;
    final MyMenuActivity activity;

    MyMenuDeleteClick(MyMenuActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public boolean onConfirm() {
        // Read before the row is removed, while position still names this menu.
        OrderDetail menuInfo = activity.adapter.getItemAt(position);
        // The id goes into the request as a string, e.g. 42 becomes "42".
        String tempCustomerMenuId = "" + menuInfo.customerMenuId;
        new BatchDeleteMenus(activity, new BatchDeleteMenusParams(activity.account.accountID, tempCustomerMenuId))
                .execute();

        // The row is removed at once, without waiting for the delete request. An emptied list
        // resets edit mode and sets normalMode to true.
        activity.menus.remove(position);
        if (activity.menus.size() == 0) {
            activity.resetEditMode();
            activity.setRightTitle(R.string.edit);
            activity.normalMode = true;
        }
        activity.adapter.notifyDataSetChanged();
        return false;
    }
}
