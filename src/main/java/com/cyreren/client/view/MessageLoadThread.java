/*
 * Reads cached messages of the list's type from MessageDao off the UI thread. Rows it finds are
 * posted to the adapter through AddListRunnable; an empty or missing result triggers
 * loadFromServer instead. USER and BROADCAST need an account id; without one the empty state is
 * shown and the thread returns before any server request.
 */
package com.cyreren.client.view;

import com.obtazo.library.util.HandlerUtil;
import com.cyreren.client.model.CustomerMessage;
import com.cyreren.client.session.MessageDao;

import java.util.List;

class MessageLoadThread extends Thread {
    final MessageListView listView;

    MessageLoadThread(MessageListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        List<CustomerMessage> messages = null;
        MessageDao messageDao = null;
        // Stored types 1, 2 and 3 correspond to USER, SYSTEM and BROADCAST, the same numbers the
        // save and clear threads use.
        switch (this.listView.listType) {
            case USER:
                if (this.listView.accountId != null) {
                    messageDao = new MessageDao(
                            this.listView.accountId);
                    messages = messageDao.listByType(1);

                } else {
                    this.listView.showEmptyOnUi();
                    return;
                }
                break;
            case SYSTEM:
                messageDao = new MessageDao();
                messages = messageDao.listByType(2);
                break;
            case BROADCAST:
                if (this.listView.accountId != null) {
                    messageDao = new MessageDao(
                            this.listView.accountId);
                    messages = messageDao.listByType(3);
                } else {
                    this.listView.showEmptyOnUi();
                    return;
                }
                break;
            default:
                // No return follows here, so messages stays null and the code below also calls
                // loadFromServer.
                this.listView.showEmptyOnUi();
        }

        // Null only when no branch opened a store.
        if (messageDao != null) {
            messageDao.close();
        }

        if ((messages == null) || (messages.isEmpty())) {
            // Called straight from this worker thread, not posted.
            this.listView.loadFromServer();
        } else {
            HandlerUtil.post(new AddListRunnable(this, messages));

        }
    }
}
