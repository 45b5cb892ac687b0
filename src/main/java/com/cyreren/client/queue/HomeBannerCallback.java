/*
 * Fills the home screen's banner carousel when the banner request succeeds. On the first non-empty
 * result it inflates the carousel header, sizes it, wires its adapter and page listener into
 * HomeFragment's package-visible fields and adds it to the store list; later results only swap the
 * data. Errors and empty results change nothing, so HomeFragment.onRefresh can ask again.
 */
package com.cyreren.client.queue;

import android.view.View;

import com.obtazo.library.callback.LoadCallback;
import com.obtazo.library.util.ScreenUtil;
import com.obtazo.library.widget.AutoFlingViewPager;
import com.obtazo.library.widget.PointLay;
import com.cyreren.client.R;
import com.cyreren.client.adapter.BannerPagerAdapter;
import com.cyreren.client.model.Banner;

import java.util.ArrayList;

/**
 * 处理广告轮播回调
 */
class HomeBannerCallback implements LoadCallback<ArrayList<Banner>> {
    final HomeFragment homeFragment;

    HomeBannerCallback(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onSuccess(ArrayList<Banner> data) {
        // An empty list leaves any existing carousel untouched, and no header is added until some
        // banners arrive.
        if (!data.isEmpty()) {// 有数据
            if (homeFragment.bannerPager == null) {// 首次初始化
                View head = View.inflate(homeFragment.getActivity(), R.layout.home_page_frame, null);
                homeFragment.bannerPager = (AutoFlingViewPager) head.findViewById(R.id.viewpager);
                // Height is half the screen width, e.g. 1080 px wide gives 540 px.
                homeFragment.bannerPager.getLayoutParams().height = ScreenUtil.getScreenWidth() >> 1;// 50比例
                homeFragment.bannerAdapter = new BannerPagerAdapter();
                homeFragment.bannerPager.setAdapter(homeFragment.bannerAdapter);
                homeFragment.bannerPager.setOnPageChangeListener(homeFragment);
                homeFragment.pointLay = (PointLay) head.findViewById(R.id.pointLay);
                homeFragment.storeList.addHeaderView(head);// 添加到head
            }
            if (homeFragment.bannerAdapter != null) {// 显示数据
                homeFragment.pointLay.setCount(data.size());
                homeFragment.bannerAdapter.setBanners(data);
                // 修改下播放的频率
                int spacing = data.get(0).spacing;
                // Only the first banner's spacing is used, scaled by 1000 (5 becomes 5000); zero
                // or less keeps the pager's current duration.
                if (spacing > 0) {
                    homeFragment.bannerPager.setDuration(spacing * 1000);
                }
                // 让下位置在中间
                int position = Integer.MAX_VALUE / 2;
                // Starting near the middle lets the user swipe both ways, and rounding down to a
                // multiple of the count puts banner 0 first: with 4 banners, 1073741823 % 4 = 3,
                // so the start is 1073741820.
                position = position - position % data.size();// 做个位置修正
                homeFragment.bannerPager.setCurrentItem(position);
                // Autoplay starts here only when the fragment is on screen; otherwise onResume
                // starts it later.
                if (homeFragment.isResumed() && homeFragment.isVisible()) {
                    homeFragment.bannerPager.startAutoPlay();
                }
            }
        }
    }

    @Override
    public void onLoaded(ArrayList<Banner> data) {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onError(String message, int code) {
    }
}
