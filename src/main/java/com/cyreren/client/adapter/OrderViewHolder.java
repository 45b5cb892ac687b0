/*
 * Caches the views of one order row so OrderAdapter can rebind them without looking them up again.
 */
package com.cyreren.client.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 *  我的菜单
 */
final class OrderViewHolder {
    TextView totalNum;
    TextView storeTitle;
    TextView totalMoney;
    TextView menuTitle;
    TextView dateText;
    ImageView image;
    View checkBox;    // 复选框
}
