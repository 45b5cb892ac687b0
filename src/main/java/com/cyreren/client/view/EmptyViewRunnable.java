/*
 * Posted to the UI thread by worker code: installs the default empty-state view on the list and
 * hides its loading indicator.
 */
package com.cyreren.client.view;

class EmptyViewRunnable implements Runnable {
    final MessageListView listView;

    EmptyViewRunnable(MessageListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        this.listView.setEmptyView(new EmptyStateView(this.listView
                .getContext(), "您的消息空荡荡", EmptyStateType.empty));

        this.listView.hideLoading();
    }
}
