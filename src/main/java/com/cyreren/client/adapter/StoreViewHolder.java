/*
 * Caches the views of one favorite-store row; AttentionStoreAdapter fills it once per inflated row
 * and reads it back from the row's tag.
 */
package com.cyreren.client.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 收藏门店
 *
 */
final class StoreViewHolder {
    ImageView dianLabel;
    ImageView ibeaconLabel;
    ImageView image;
    TextView titleView;
    TextView dishesView;    // 餐品
    TextView moneyView;     // 人均
    TextView distanceView;
    ImageView paiLabel;
    View checkBox;    // 复选框
}
