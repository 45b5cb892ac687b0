/*
 * Confirm action of the party-size dialog: checks the typed count and starts a take-ticket request
 * for the fragment's store and user.
 */
package com.cyreren.client.queue;

import android.widget.EditText;

import com.obtazo.library.util.ToastUtil;
import com.cyreren.client.api.TakeTicketParams;
import com.cyreren.client.api.TakeTicketTask;
import com.cyreren.client.beacon.InputUtils;
import com.cyreren.client.dialog.ConfirmListener;

class QueueConfirmCallback implements ConfirmListener {
	final StoreQueueFragment owner;
	final EditText input;

	QueueConfirmCallback(StoreQueueFragment owner, EditText input) {
		this.owner = owner;
		this.input = input;
	}

	@Override
	public boolean onConfirm() {
		String personCount = input.getText().toString().trim();
		// Only blank input after trimming is refused with a toast, and only that case returns
		// true; the count is sent as text without being parsed.
		if (personCount.equals("")) {
			ToastUtil.show("人数不能为空！");
			return true;
		} else {
			// The owner fragment, a LoadCallback for QueueTicket, is handed to the task along with
			// the store and merchant ids, the account id and the count.
			new TakeTicketTask(owner.getActivity(), new TakeTicketParams(owner.storeInfo.storeId,
					owner.storeInfo.merchantId, owner.personalInfo.accountID, personCount, null), owner).execute();
			InputUtils.hideKeyboard(owner.getActivity(), input);
			return false;
		}
	}
}
