/*
 * Listens for "receive_message" broadcasts while the list is attached and inserts each matching
 * message at the top of the adapter.
 */
package com.cyreren.client.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyreren.client.model.CustomerMessage;

final class MessageReceiver extends BroadcastReceiver {
    final MessageListView listView;

    MessageReceiver(MessageListView listView) {
        this.listView = listView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("receive_message".equals(intent.getAction())) {
            CustomerMessage message = (CustomerMessage) intent
                    .getSerializableExtra("message");
            // A missing extra is ignored; a message is kept only when its Type equals the list
            // type's ordinal plus one, so ordinal 0 accepts Type 1.
            if (message != null)
                if (message.Type.intValue() == 1 + this.listView.listType
                        .ordinal()) {
                    // User messages are only shown for the account this list belongs to
                    if ((message.Type.intValue() != 1)
                            || (message.CustomerAccountID.equals(this.listView.accountId)))
                        this.listView.adapter.addItem(0, message);
                }
        }

    }
}
