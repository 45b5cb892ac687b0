/*
 * Loads one page of customer messages into a LoadableList through the paged-list base. Each
 * ResponseData element becomes a CustomerMessage.
 */
package com.cyreren.client.api;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.obtazo.library.callback.LoadCallback;
import com.obtazo.library.list.LoadableList;
import com.cyreren.client.abs.PagedListLoader;
import com.cyreren.client.abs.PagedRequest;
import com.cyreren.client.model.CustomerMessage;

public final class MessageListTask extends PagedListLoader<CustomerMessage> {
    public MessageListTask(LoadableList list, PagedRequest params, LoadCallback callback) {
        super(list, params, callback);
    }

    @Override
    protected String getUrl() {
        return "GetMessage";
    }

    /**
     * Delegates to parseItems, so the generic parse path and the paged-list path produce the same
     * list.
     */
    @Override
    protected Serializable parse(JSONObject json) {
        return parseItems(json);
    }

    @Override
    protected ArrayList<CustomerMessage> parseItems(JSONObject json) {
        // Items keep server order. A non-object element reaches CustomerMessage as null.
        ArrayList<CustomerMessage> list = new ArrayList<CustomerMessage>();
        JSONArray array = json.optJSONArray("ResponseData");
        for (int i = 0, count = array.length(); i < count; ++i) {
            list.add(new CustomerMessage(array.optJSONObject(i)));
        }
        return list;
    }
}
