/*
 * Runs the home screen: an expandable list of store groups with a banner carousel as its header.
 * Two loaders feed it. The index task reports to this class through onSuccess and onError, while
 * the banner task reports to HomeBannerCallback, which builds the carousel into this class's
 * package-visible fields. HomeReceiver also uses those fields to reload the index on a city
 * change, show the message indicator and refresh the personal icon. initViews creates the views,
 * starts both loads and registers the receiver that onDestroy removes, and initData attaches the
 * listeners.
 */
package com.cyreren.client.queue;

import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.obtazo.library.callback.LoadCallback;
import com.obtazo.library.callback.RefreshListener;
import com.obtazo.library.image.HttpHelper;
import com.obtazo.library.image.ImageLoader;
import com.obtazo.library.list.RefreshableView;
import com.obtazo.library.util.ScreenUtil;
import com.obtazo.library.util.SharedPrefs;
import com.obtazo.library.widget.AutoFlingViewPager;
import com.obtazo.library.widget.PointLay;
import com.obtazo.library.widget.ReFreshExpandableListView;
import com.cyreren.client.R;
import com.cyreren.client.abs.BaseFragment;
import com.cyreren.client.activity.StoresDetailsActivity;
import com.cyreren.client.adapter.BannerPagerAdapter;
import com.cyreren.client.adapter.StoreListAdapter;
import com.cyreren.client.api.AdvertiseCarouselTask;
import com.cyreren.client.api.CarouselParams;
import com.cyreren.client.api.ClientIndexConfigTask;
import com.cyreren.client.api.LocationAccountParams;
import com.cyreren.client.config.ApiConfig;
import com.cyreren.client.model.PersonalInfo;
import com.cyreren.client.model.SearchResult;
import com.cyreren.client.model.Store;
import com.cyreren.client.session.LoginUserDao;
import com.cyreren.client.view.EmptyStateType;
import com.cyreren.client.view.EmptyStateView;

import java.util.List;

/**
 * 主界面
 */
public final class HomeFragment extends BaseFragment implements ViewPager.OnPageChangeListener,
            AdapterView.OnItemSelectedListener, ExpandableListView.OnChildClickListener,
            ExpandableListView.OnGroupClickListener, RefreshListener, LoadCallback<SearchResult> {
    /**
     * Shared with HomeBannerCallback, which adds the carousel header to it.
     */
    ReFreshExpandableListView storeList;
    // 右上角个人头像
    private ImageView personalIcon ;
    /**
     * Message indicator, shown by onStart from the saved has_new_message flag and by HomeReceiver
     * on receive_message.
     */
    View pointView;
    private View queueView, timeView;
    private HomeReceiver cityReceiver = new HomeReceiver(this);
    ClientIndexConfigTask indexLoader;
    private AdvertiseCarouselTask bannerLoader;
    // 广告
    AutoFlingViewPager bannerPager;
    // 广告条数
    PointLay pointLay;
    // 广告PAGER
    BannerPagerAdapter bannerAdapter;
    // listview的ADAPTER,饭店.
    private StoreListAdapter groupAdapter;

    /**
     * Shows the logged-in user's head picture over the default icon; with no user it shows only
     * the default icon and also hides the queue and time views.
     */
    final void refreshPersonalIcon() {
        PersonalInfo user = LoginUserDao.getCurrentUser();
        if (user != null) {
            ImageLoader.displayWithPlaceholder(personalIcon, user.HeadPicUrl, R.drawable.ic_navigation_personal);
        } else {
            ImageLoader.displayWithPlaceholder(personalIcon, null, R.drawable.ic_navigation_personal);
            setQueueVisible(false);// 处于未登录状态
        }
    }

    /**
     * Builds the banner task once and reuses it and its params. A call while a request is still
     * running is ignored, so overlapping refreshes send one request. The type is set from the
     * network state on every run: 2 when a network is available, 1 otherwise.
     */
    private void requestBanners() {
        if(bannerLoader == null){
            bannerLoader = new AdvertiseCarouselTask(getActivity(), new CarouselParams(), new HomeBannerCallback(this));
        }
        if(!bannerLoader.running){
            CarouselParams req = (CarouselParams) bannerLoader.params;
            if(HttpHelper.isNetworkAvailable()){
                req.type = 2;
            }else{
                req.type = 1;
            }
            bannerLoader.execute();
        }
    }

    /**
     * Built lazily and reused. HomeReceiver sets indexLoader to null on a city change so this
     * builds a new task with new LocationAccountParams.
     */
    final void requestIndex() {
        if (indexLoader == null) {
            indexLoader = new ClientIndexConfigTask(getActivity(), new LocationAccountParams(), this);
        }
        // Unlike requestBanners, this runs without checking whether an earlier request is still
        // running.
        indexLoader.execute();
    }

    @Override
    public void onRefresh(RefreshableView view) {
        storeList.hideLoading();
        requestIndex();
        // Banners are requested again only while none are shown, so a pull after a good banner
        // load reloads just the index.
        if (bannerAdapter == null || bannerAdapter.getCount() == 0) {// 重试数据
            requestBanners();// 重新请求
        }
    }

    @Override
    public void onSuccess(SearchResult data) {
        // groupAdapter is null until initViews runs, and a result that arrives before then is
        // dropped.
        if(groupAdapter != null){
            // Only the first group is checked, so a result whose first group has no stores is
            // shown as empty even if later groups have some.
            if(data.storeGroups.isEmpty() || data.storeGroups.get(0).stores.isEmpty()){// 空数据
                groupAdapter.setItems((List) null);
                storeList.setEmptyView(new EmptyStateView(getActivity(), "这里的数据空荡荡", EmptyStateType.empty));
            }else{// 有数据上来
                groupAdapter.setItems(data.storeGroups);
                storeList.setEmptyView(null);
                int count = groupAdapter.getGroupCount();
                // Expands each group so every store is visible without tapping a group.
                for (int i = 0; i < count; i++) {
                    storeList.expandGroup(i);
                }
            }
            storeList.isRefreshing();
            // 缓存城市数据
            ApiConfig.cachedCities = data.cities;
            // 清除数据状态
            storeList.hideLoading();
        }
    }

    @Override
    public void onLoaded(SearchResult data) {
    }

    @Override
    public void onError(String message, int code) {
        // Shows the server message in an error state and ends the pull and loading states; rows
        // from earlier loads are not cleared.
        storeList.setEmptyView(new EmptyStateView(getActivity(), message, EmptyStateType.error));
        storeList.isRefreshing();
        storeList.hideLoading();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_fragment_layout;
    }

    /**
     * The queue and time views always change together.
     */
    public void setQueueVisible(boolean visible) {
        if(visible){
            queueView.setVisibility(View.VISIBLE);
            timeView.setVisibility(View.VISIBLE);
        }else{
            queueView.setVisibility(View.GONE);
            timeView.setVisibility(View.GONE);
        }
    }

    @Override
    public void lazyLoad() {
        // Reuses the pull-to-refresh path, which reloads the index and retries the banners if none
        // are shown.
        onRefresh(storeList);
    }

    @Override
    protected void initViews() {
        storeList = (ReFreshExpandableListView) findView(R.id.ExpandableListView);
        personalIcon = (ImageView) findView(R.id.ib_personal);
        pointView = findView(R.id.img_point);
        queueView = findView(R.id.txt_queue);
        timeView = findView(R.id.img_time);
        // 获取数据信息
        storeList.showLoading();
        storeList.setHeaderDividersEnabled(false);
        storeList.setFooterDividersEnabled(false);
        storeList.setChildDivider(null);
        storeList.setDividerHeight(0);
        groupAdapter = new StoreListAdapter();// 初始化数据源的适配
        storeList.setAdapter(groupAdapter);
        storeList.setBlankFooterHeight(ScreenUtil.dpToPx(60.0F));// 列表底部留白
        // Both loads start only after groupAdapter and storeList exist, which their callbacks
        // need.
        requestIndex();
        requestBanners();
        // 城市、消息、登录状态改变监听
        IntentFilter filter = new IntentFilter();
        filter.addAction("city_changed");
        filter.addAction("receive_message");
        filter.addAction("login_status_changed");
        // Registered on the activity, so onDestroy must unregister it, or the activity keeps a
        // reference to this fragment through the receiver.
        getActivity().registerReceiver(cityReceiver, filter);
        // Runs after personalIcon and the queue and time views are found, because it may hide the
        // latter.
        refreshPersonalIcon();    
    }

    @Override
    protected void initData() {
        storeList.setOnRefreshListener(this);
        storeList.setOnChildClickListener(this);
        storeList.setOnGroupClickListener(this);
        storeList.setOnItemSelectedListener(this);// 注册广告滚动监听
    }

    @Override
    public void onFinish() {
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
        Store store = groupAdapter.getChildItem(groupPosition, childPosition);
        Intent intent = new Intent(getActivity(), StoresDetailsActivity.class);// 打开饭店
        intent.putExtra("StoreId", store.storeId);// ID
        startActivity(intent);
        return false;
    }

    @Override
    public void onDestroy() {
        try {
            // unregisterReceiver throws if the receiver is not registered. Any exception is
            // ignored so that super.onDestroy still runs.
            getActivity().unregisterReceiver(cityReceiver);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    public boolean onGroupClick(ExpandableListView p, View v, int groupPosition, long id) {
        // Returning true consumes the click, which keeps the groups fixed as they were expanded in
        // onSuccess.
        return true;// 不允许展开或者收缩.
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {// 大于0停止播放
        // bannerPager stays null until the first banners load. Autoplay runs while list position 0
        // is selected, and any later selection stops it.
        if (bannerPager != null) {
            if (position > 0) {
                bannerPager.stopAutoPlay();
            } else {
                bannerPager.startAutoPlay();
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (pointLay != null) {
            // Maps the pager's large virtual position to a dot index, e.g. position 1073741821
            // with 4 banners gives 1. A zero count is skipped so the modulo never divides by zero.
            int count = pointLay.getCount();
            if (count > 0) {
                pointLay.setCurrentIndex(position % count);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Autoplay pauses while the fragment is not resumed. The null check covers the time before
        // any banners arrive.
        if (bannerPager != null) {
            bannerPager.stopAutoPlay();// 停止播放
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerPager != null) {
            bannerPager.startAutoPlay();// 开始播放
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The saved flag, false by default, sets the indicator each time the fragment starts.
        boolean hasNewMessage = SharedPrefs.getBoolean("has_new_message", false);
        if (hasNewMessage) {
            pointView.setVisibility(View.VISIBLE);
        } else {
            pointView.setVisibility(View.GONE);
        }
    }
}
