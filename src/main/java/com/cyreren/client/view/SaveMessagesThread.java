/*
 * Saves a batch of server messages into the local MessageDao store off the UI thread. The first
 * message's Type selects the branch: 1 and 3 open the store for that message's account, 2 opens
 * the store without one, and other values save nothing.
 */
package com.cyreren.client.view;

import com.cyreren.client.model.CustomerMessage;
import com.cyreren.client.session.MessageDao;

import java.util.ArrayList;

class SaveMessagesThread extends Thread {
    final boolean refresh;
    final MessageListView listView;
    final ArrayList<CustomerMessage> messages;

    SaveMessagesThread(MessageListView listView,
                       ArrayList<CustomerMessage> messages, boolean refresh) {
        this.listView = listView;
        this.messages = messages;
        this.refresh = refresh;
    }

    @Override
    public void run() {
        // Callers pass only non-empty lists; the whole batch is filed under the first message's
        // type and account.
        CustomerMessage message = this.messages.get(0);
        switch (message.Type) {
            case 1: {
                MessageDao messageDao = new MessageDao(
                        message.CustomerAccountID);
                // When refresh is true, cached rows of the type are deleted first, so the batch
                // replaces them.
                if (this.refresh) {
                    messageDao.clearByType(1);
                }
                // Each branch saves the batch and then closes its DAO.
                messageDao.saveMessages(this.messages, true);
                messageDao.close();
                break;
            }
            case 2: {
                MessageDao messageDao = new MessageDao();
                if (this.refresh) {
                    messageDao.clearByType(2);
                }
                messageDao.saveMessages(this.messages, true);
                messageDao.close();
                break;
            }
            case 3: {
                MessageDao messageDao = new MessageDao(
                        message.CustomerAccountID);
                if (this.refresh) {
                    messageDao.clearByType(3);
                }
                messageDao.saveMessages(this.messages, true);
                messageDao.close();
                break;
            }
        }
    }
}
