/*
 * Pull-to-refresh list of one message type for one account. Construction picks an adapter, shows
 * loading and starts MessageLoadThread, which posts cached rows or, when none are cached, calls
 * loadFromServer. Server results return through the LoadCallback methods and are saved by
 * SaveMessagesThread; pulling always refetches. While attached, MessageReceiver inserts live
 * broadcasts, and resetHeaderPosition clears messages through ClearMessageTask and ClearListener.
 * Fields are package-private because these helpers read and change them directly.
 */
package com.cyreren.client.view;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

import com.obtazo.library.base.BaseListAdapter;
import com.obtazo.library.callback.LoadCallback;
import com.obtazo.library.callback.RefreshListener;
import com.obtazo.library.list.RefreshableView;
import com.obtazo.library.util.HandlerUtil;
import com.obtazo.library.widget.LoadMorePullToRefreshListView;
import com.cyreren.client.abs.BaseWebActivity;
import com.cyreren.client.adapter.SystemMessageAdapter;
import com.cyreren.client.adapter.UserMessageAdapter;
import com.cyreren.client.api.ClearMessageTask;
import com.cyreren.client.api.MessageListTask;
import com.cyreren.client.api.MessageParams;
import com.cyreren.client.api.MessageType;
import com.cyreren.client.api.UserMessageParams;
import com.cyreren.client.model.CustomerMessage;

import java.util.ArrayList;

public final class MessageListView extends LoadMorePullToRefreshListView
        implements AdapterView.OnItemClickListener, RefreshListener,
        LoadCallback<ArrayList<CustomerMessage>> {
    BaseListAdapter<CustomerMessage> adapter;
    /**
     * Null makes MessageLoadThread show the empty state for USER and BROADCAST lists.
     */
    String accountId;
    /**
     * Registered in onAttachedToWindow and unregistered in onDetachedFromWindow.
     */
    private MessageReceiver messageReceiver = new MessageReceiver(this);
    /**
     * Must not be null: initView and onItemClick switch on it.
     */
    MessageType listType;

    public MessageListView(Context context, int headerHeight,
                           MessageType type, String accountId) {
        super(context, headerHeight);
        this.listType = type;
        this.accountId = accountId;
        initView();
    }

    private void addMessages(ArrayList<CustomerMessage> messages,
                             boolean refresh) {
        // With refresh true, the thread deletes cached rows of the type before saving.
        new SaveMessagesThread(this, messages, refresh).start();
    }

    private void getListFromDB() {
        new MessageLoadThread(this).start();
    }

    private void initView() {
        setDivider(null);
        setDividerHeight(0);

        showLoading();

        // SYSTEM and BROADCAST share the system adapter and open item URLs on click; USER items
        // get no click handler.
        switch (this.listType) {
            case USER:
                this.adapter = new UserMessageAdapter();
                setAdapter(this.adapter);
                break;
            case SYSTEM:
                this.adapter = new SystemMessageAdapter();
                setAdapter(this.adapter);
                setOnItemClickListener(this);
                break;
            case BROADCAST:
                this.adapter = new SystemMessageAdapter();
                setAdapter(this.adapter);
                setOnItemClickListener(this);
                break;
        }

        setOnRefreshListener(this);
        // Runs last because the loader posts items into the adapter created above.
        getListFromDB();
    }

    final void loadFromServer() {
        // This view is passed as the first argument and as the callback that receives the result.
        new MessageListTask(this, new UserMessageParams(this.accountId,
                this.listType), this).execute();
    }

    @Override
    public void onRefresh(RefreshableView view) {
        loadFromServer();
    }

    @Override
    public void onSuccess(ArrayList<CustomerMessage> messages) {
        // A non-empty result replaces the cached rows of its type and drops the empty view; an
        // empty result shows the placeholder.
        if (!messages.isEmpty()) {
            addMessages(messages, true);
            setEmptyView(null);
        } else {
            setEmptyView(new EmptyStateView(getContext(), "您的消息空荡荡",
                        EmptyStateType.empty));

        }
        // Ends the refresh and loading state on both branches.
        onFinish();
    }

    final void showEmptyOnUi() {
        // Callable from worker threads because the view change runs inside a posted runnable.
        HandlerUtil.post(new EmptyViewRunnable(this));

    }

    @Override
    public void onError(String message, int code) {
        setEmptyView(new EmptyStateView(getContext(), message,
                EmptyStateType.error));
        onFinish();
    }

    @Override
    public void onLoaded(ArrayList<CustomerMessage> messages) {
        // Unlike onSuccess, these rows are saved without clearing the cache first, and an empty
        // list changes nothing.
        if (!messages.isEmpty()) {
            addMessages(messages, false);
        }
        onFinish();
    }

    @Override
    public void onFinish() {
        finishLoad();
        hideLoading();
    }

    public void resetHeaderPosition() {
        // Asks the server to clear this list's messages; on success ClearListener empties the
        // adapter and the local cache.
        new ClearMessageTask(getContext(), new MessageParams(this.accountId,
                this.listType), new ClearListener(this)).execute();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter filter = new IntentFilter("receive_message");
        // On TIRAMISU and later a runtime receiver must declare export; RECEIVER_NOT_EXPORTED
        // limits it to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getContext().registerReceiver(this.messageReceiver, filter,
                    Context.RECEIVER_NOT_EXPORTED);
        } else {
            getContext().registerReceiver(this.messageReceiver, filter);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Failures, such as a receiver that is not registered, are swallowed so detaching
        // continues.
        try {
            getContext().unregisterReceiver(this.messageReceiver);
        } catch (Exception e) {
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        switch (this.listType) {
            case SYSTEM:
            case BROADCAST:
                CustomerMessage message = this.adapter.getItemAt(position);
                // A null or empty Url makes the click do nothing; otherwise the Url opens in
                // BaseWebActivity under the extra key "url".
                if ((message.Url == null)
                        || (message.Url.isEmpty()))
                    return;
                Intent intent = new Intent(getContext(),
                        BaseWebActivity.class);
                intent.putExtra("url", message.Url);
                getContext().startActivity(intent);
                break;
        }
    }
}
