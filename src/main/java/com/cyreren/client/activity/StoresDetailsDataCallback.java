/*
 * Fills the store details screen when the store detail request succeeds, and finishes the activity
 * in onFinish. On success, the follow flag, album flag, detail and store go into the activity. The
 * phone button, follow button and logo are then set, bindStore runs, and the dishes and queue
 * pages receive the result.
 */
package com.cyreren.client.activity;

import android.text.TextUtils;

import com.obtazo.library.callback.LoadCallback;
import com.obtazo.library.image.ImageLoader;
import com.cyreren.client.R;
import com.cyreren.client.queue.DishesFragment;
import com.cyreren.client.queue.StoreQueueFragment;
import com.cyreren.client.response.StoreDetail;

class StoresDetailsDataCallback implements LoadCallback<StoreDetail> {
    final StoresDetailsActivity activity;

    StoresDetailsDataCallback(StoresDetailsActivity activity) {
        this.activity = activity;
    }

    public void onStoreInfoLoaded(StoreDetail result) {
    }

    @Override
    public void onSuccess(StoreDetail result) {
        showStoreDetails(result);
    }

    @Override
    public void onError(String error, int code) {
    }

    @Override
    public void onFinish() {
        // Closes the screen whenever the loader reports finish.
        activity.finish();
    }

    /**
     * The whole result is kept in storeDetail, and store is taken from it.
     */
    public void showStoreDetails(StoreDetail result) {
        activity.collected = result.attention;
        activity.hasAlbum = result.includeAlbum;
        activity.storeDetail = result;
        activity.store = activity.storeDetail.store;
        // A store with no phone number gets a phone button that cannot be clicked, with the
        // btn_phone_h background.
        if (activity.store != null && TextUtils.isEmpty(activity.store.telephone)) {
            activity.phoneImage.setClickable(false);
            activity.phoneImage.setBackgroundResource(R.drawable.btn_phone_h);
        }
        // A store that is not followed keeps the follow button's existing background.
        if (result.attention) {
            activity.collectImage.setBackgroundResource(R.drawable.btn_collection_p);
        }
        // 加载商铺的头像
        ImageLoader.displayWithPlaceholder(activity.headCircleImage, activity.store.storeLogo, R.drawable.pic_08);
        activity.bindStore();

        // Page 1 must hold a DishesFragment and page 2 a StoreQueueFragment, or these casts throw.
        DishesFragment dishesFragment = (DishesFragment) activity.pagerAdapter.getFragment(activity.viewPager, 1);
        dishesFragment.bindDishes(result, activity.indexType);

        StoreQueueFragment queueFragment = (StoreQueueFragment) activity.pagerAdapter.getFragment(activity.viewPager, 2);
        queueFragment.loadQueueInfo(result);
    }

    @Override
    public void onLoaded(StoreDetail result) {
        onStoreInfoLoaded(result);
    }
}
