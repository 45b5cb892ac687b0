/*
 * Shows a paged list of nearby stores filtered by area, cuisine and sort. One request object is
 * shared with a lazily built loader: the filter callbacks edit its fields and call requestData,
 * which sets the page number and loads. onSuccess replaces the rows, onLoaded appends them, and
 * both end through onFinish. A NearReceiver reloads page 1 on a city change, and on API 18 or
 * later a guide screen opens the first time.
 */
package com.cyreren.client.queue;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;

import com.obtazo.library.callback.LoadCallback;
import com.obtazo.library.callback.LoadMoreListener;
import com.obtazo.library.callback.RefreshListener;
import com.obtazo.library.list.LoadMoreView;
import com.obtazo.library.list.RefreshableView;
import com.obtazo.library.util.ScreenUtil;
import com.obtazo.library.util.SharedPrefs;
import com.obtazo.library.util.ToastUtil;
import com.obtazo.library.widget.ReFreshListView;
import com.cyreren.client.R;
import com.cyreren.client.abs.BaseFragment;
import com.cyreren.client.activity.MainTab;
import com.cyreren.client.activity.QueueMode;
import com.cyreren.client.activity.SearchActivity;
import com.cyreren.client.activity.ShadowGuideActivity;
import com.cyreren.client.activity.StoresDetailsActivity;
import com.cyreren.client.adapter.StoreAdapter;
import com.cyreren.client.api.NearbyStoreParams;
import com.cyreren.client.api.PrivilegeQueueTask;
import com.cyreren.client.model.Store;
import com.cyreren.client.view.AreaSelectorView;
import com.cyreren.client.view.EmptyStateType;
import com.cyreren.client.view.EmptyStateView;
import com.cyreren.client.view.OnOptionSelectedListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 附近界面
 */
public final class NearFragment extends BaseFragment implements View.OnClickListener,
        ViewTreeObserver.OnPreDrawListener, AdapterView.OnItemClickListener, LoadMoreListener, RefreshListener,
        LoadCallback<ArrayList<Store>>, OnOptionSelectedListener {
    private ReFreshListView storeList;
    private View divider;
    private StoreAdapter adapter;
    private PrivilegeQueueTask loader;
    private AreaSelectorView areaSelector;
    /**
     * Built together with loader in requestData and passed to it, so changes to its fields alter
     * the next request.
     */
    private NearbyStoreParams request;
    private NearReceiver cityReceiver = new NearReceiver(this);// 城市改变的接受者

    void requestData(boolean loadAppend) {
        // The filter callbacks write to request without a null check, so they rely on this having
        // run at least once.
        if (loader == null) {
            request = new NearbyStoreParams();
            loader = new PrivilegeQueueTask(getActivity(), request, this);
        }
        if (loadAppend) {
            // Append moves to the next page, e.g. after pages 1 and 2 it asks for 3; a refresh or
            // filter change restarts at 1.
            request.pageIndex = request.pageIndex + 1;// 下页加载
        } else {
            request.pageIndex = 1;
        }
        loader.load(loadAppend);
    }

    @Override
    public void onLoadMore(LoadMoreView view) {
        requestData(true);
    }

    @Override
    public void onRefresh(RefreshableView view) {
        storeList.hideLoading();// 重置状态
        requestData(false);
    }

    @Override
    public void onCuisineSelected(String cuisineId) {
        // Each filter change keeps the other filters, shows the loading state and restarts at page
        // 1.
        request.cuisineID = cuisineId;
        storeList.showLoading();
        requestData(false);
    }

    @Override
    public void onCircleSelected(String areaCode, String circleId) {
        request.areaCode = areaCode;
        request.circleID = circleId;
        storeList.showLoading();
        requestData(false);
    }

    @Override
    public void onSuccess(ArrayList<Store> data) {
        // 首次加载
        adapter.setItems(data);
        // A full page means more may follow: with pageSize 10, a page of 10 rows keeps load-more
        // on and a page of 7 turns it off.
        storeList.setHasMore(data.size() >= request.pageSize);
        if (data.isEmpty()) {
            storeList.setEmptyView(new EmptyStateView(getActivity(), "暂未找到符合您条件的数据\n换一个试试吧", EmptyStateType.empty));
        } else {
            storeList.setEmptyView(null);
        }
        onFinish();
    }

    @Override
    public void onError(String message, int code) {
        // A failed later page is asked for again on the next load-more.
        if (request.pageIndex > 1) {
            // E.g. if page 3 fails, pageIndex goes back to 2, so the next load-more asks for 3
            // again.
            request.pageIndex--;
        }
        onFinish();
        storeList.setEmptyView(new EmptyStateView(getActivity(), message, EmptyStateType.error));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_near;
    }

    @Override
    public void onSortSelected(String sortId) {
        request.sort = sortId;
        storeList.showLoading();
        requestData(false);
    }

    @Override
    public void onLoaded(ArrayList<Store> data) {
        // Appends a later page without changing the empty view.
        adapter.addItems(data);
        storeList.setHasMore(data.size() >= request.pageSize);
        onFinish();
    }

    @Override
    protected void initViews() {
    	// Records an analytics event each time the views are built.
    	MobclickAgent.onEvent(getActivity(), "PreferentialClick");
        storeList = (ReFreshListView) findView(R.id.listView);
        divider = findView(R.id.line);
        areaSelector = (AreaSelectorView) findView(R.id.buttonLay);
        storeList.setDivider(null);
        storeList.setDividerHeight(0);
        storeList.showLoading();
        adapter = new StoreAdapter();
        storeList.setAdapter(adapter);
        storeList.setBlankFooterHeight(ScreenUtil.dpToPx(60.0F));// 列表底部留白
        requestData(false);
        // 城市改变监听
        getActivity().registerReceiver(cityReceiver, new IntentFilter("city_changed"));
        // The guide needs API 18. Its flag is cleared before the activity starts, so it opens only
        // once per saved preferences.
        if (Build.VERSION.SDK_INT >= 18) {
            boolean show = SharedPrefs.getBoolean("show_guide_ibeacon", true);
            if (show) {
                SharedPrefs.putBoolean("show_guide_ibeacon", false);
                Intent intent = new Intent(getActivity(), ShadowGuideActivity.class);
                intent.putExtra("type", QueueMode.ibeacon);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void initData() {
        storeList.setOnItemClickListener(this);
        storeList.setOnRefreshListener(this);
        storeList.setOnLoadMoreListener(this);
        areaSelector.setOnOptionSelectedListener(this);
        findView(R.id.btn_search).setOnClickListener(this);
        // Header spacing waits until the divider is laid out, since onPreDraw reads its position.
        divider.getViewTreeObserver().addOnPreDrawListener(this);// 大小完成以后调用的..
    }

    @Override
    public void onFinish() {
        // Ends every load state at once, whichever of refresh, load-more or the initial spinner
        // was active.
        storeList.isRefreshing();// 完成加载
        storeList.finishLoad();
        storeList.hideLoading();// 重置状态
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_search:
                MobclickAgent.onEvent(getActivity(), "searchClick");
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("pagetype", MainTab.near);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Exceptions from unregistering, e.g. when the receiver was never registered, are
            // ignored so that super.onDestroy still runs.
            getActivity().unregisterReceiver(cityReceiver);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Below API 18 the toast is shown, and the details screen still opens.
        if (Build.VERSION.SDK_INT < 18) {
            ToastUtil.show("请升级到安卓4.3版本以上,才能使用本服务");
        }
        Store store = adapter.getItemAt(position);
        Intent intent = new Intent(getActivity(), StoresDetailsActivity.class);
        intent.putExtra("StoreId", store.storeId);// ID
        startActivity(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onPreDraw() {
        // Removes itself first so this runs once. It then gives the list blank header space down
        // to the divider's bottom edge, and returning false cancels this draw pass so the next
        // pass uses the new height.
        divider.getViewTreeObserver().removeOnPreDrawListener(this);
        storeList.setBlankHeaderHeight(divider.getBottom());
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
