/*
 * Deletes cached messages of the list's type from the local MessageDao store, off the UI thread,
 * after a server clear succeeds.
 */
package com.cyreren.client.view;

import com.cyreren.client.session.MessageDao;

class ClearThread extends Thread {
    final ClearListener callback;

    ClearThread(ClearListener callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Switching on a null enum throws NullPointerException, so a null type clears nothing.
        if (this.callback.listView.listType != null) {

            // USER, SYSTEM and BROADCAST map to stored types 1, 2 and 3; only SYSTEM opens the
            // store without an account id, and each branch closes its DAO.
            switch (this.callback.listView.listType) {
                case USER: {
                    MessageDao messageDao = new MessageDao(
                            this.callback.listView.accountId);
                    messageDao.clearByType(1);
                    messageDao.close();
                    break;
                }
                case SYSTEM: {
                    MessageDao messageDao = new MessageDao();
                    messageDao.clearByType(2);
                    messageDao.close();
                    break;
                }
                case BROADCAST: {
                    MessageDao messageDao = new MessageDao(
                            this.callback.listView.accountId);
                    messageDao.clearByType(3);
                    messageDao.close();
                    break;
                }
            }
        }
    }
}
