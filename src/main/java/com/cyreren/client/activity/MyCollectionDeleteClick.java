/*
 * Confirm handler that unfollows one store in the collection list. It sends UnAttentionMerchant
 * for the store at the given position and removes that row at once, without waiting for the reply.
 * When the list empties, it shows the empty view and returns to normal mode.
 */
package com.cyreren.client.activity;

import com.cyreren.client.R;
import com.cyreren.client.account.FavoriteStore;
import com.cyreren.client.api.request.UnAttentionMerchant;
import com.cyreren.client.api.request.UnAttentionMerchantParams;
import com.cyreren.client.dialog.ConfirmListener;

class MyCollectionDeleteClick implements ConfirmListener {
    final int position;
    final MyCollectionActivity activity;

    MyCollectionDeleteClick(MyCollectionActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public boolean onConfirm() {
        // Read before the removal below, while position still points at this store.
        FavoriteStore favoriteStore = activity.adapter.getItemAt(position);
        String merchantId = favoriteStore.merchantId;
        String storeId = favoriteStore.storeId;
        // 取消收藏
        new UnAttentionMerchant(activity, new UnAttentionMerchantParams(activity.userInfo.accountID, merchantId,
                storeId)).execute();
        activity.stores.remove(position);
        if (activity.stores.size() == 0) {
            activity.showEmptyView();
            activity.setRightTitle(R.string.edit);
            activity.isNormalMode = true;
        }
        activity.adapter.notifyDataSetChanged();
        return false;
    }
}
