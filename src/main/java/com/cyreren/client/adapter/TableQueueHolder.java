package com.cyreren.client.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Caches the row views that TableQueueAdapter.getView fills.
 */
final class TableQueueHolder {
    /**
     * Row container, background alternates per row
     */
    LinearLayout tables;
    /**
     * 桌类型
     */
    TextView tableType;
    /**
     * Number of tables
     */
    TextView tableNum;
}
