/*
 * Caches the views of one queue-ticket row; MyQueueAdapter also attaches it as a keyed tag on the
 * row's clickable areas.
 */
package com.cyreren.client.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 *  我的排队
 */
final class MyQueueViewHolder {
    TextView queueNumber;
    TextView storeTitle;
    TextView stateButton;
    TextView deskType;
    TextView waitNum;
    TextView choiceName;

    LinearLayout bookDishLayout;
    LinearLayout myMenuLayout;
    LinearLayout shareLayout;
    LinearLayout colorLayout;
    View checkBox;    // 复选框
}
