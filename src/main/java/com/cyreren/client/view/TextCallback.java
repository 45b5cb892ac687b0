package com.cyreren.client.view;

/**
 * Selection result: an id, an id with address, or a cancel message.
 */
public abstract interface TextCallback {
    public abstract void onSelect(String id);

    public abstract void onSelectWithDetail(String id, String address);

    public abstract void onCancel(String message);
}
