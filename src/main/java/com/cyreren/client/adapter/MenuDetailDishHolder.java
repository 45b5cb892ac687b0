/*
 * Caches the views of one dish row so MenuDetailDishAdapter can bind and update them without
 * repeated findViewById lookups.
 */
package com.cyreren.client.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 餐品
 */
final class MenuDetailDishHolder {
    TextView nameView;
    TextView priceView;
    TextView countView;
    ImageView addButton;
    ImageView deleteButton;
    ImageView reduceButton;
    View container;

}
