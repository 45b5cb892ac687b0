/*
 * Shows a paged list of store queue details filtered by area, cuisine and sort, in the nearby
 * screen's layout with its own title. One request object is shared with a lazily built loader:
 * filter callbacks edit it and call requestData, which sets the page and loads. onSuccess replaces
 * the rows, onLoaded appends them, and both end in onFinish. A QueueReceiver reloads page 1 on a
 * city change. While location is off, each start prompts the user to open the location settings,
 * and the list reloads when that screen closes.
 */
package com.cyreren.client.queue;

import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.obtazo.library.callback.LoadCallback;
import com.obtazo.library.callback.LoadMoreListener;
import com.obtazo.library.callback.RefreshListener;
import com.obtazo.library.image.LocationHelper;
import com.obtazo.library.list.LoadMoreView;
import com.obtazo.library.list.RefreshableView;
import com.obtazo.library.util.ScreenUtil;
import com.obtazo.library.util.SharedPrefs;
import com.obtazo.library.widget.ReFreshListView;
import com.cyreren.client.R;
import com.cyreren.client.abs.BaseFragment;
import com.cyreren.client.activity.MainTab;
import com.cyreren.client.activity.QueueMode;
import com.cyreren.client.activity.SearchActivity;
import com.cyreren.client.activity.ShadowGuideActivity;
import com.cyreren.client.adapter.QueueAdapter;
import com.cyreren.client.api.NearbyQueueInfoTask;
import com.cyreren.client.api.NearbyStoreParams;
import com.cyreren.client.dialog.ConfirmDialog;
import com.cyreren.client.dialog.ConfirmListener;
import com.cyreren.client.response.StoreDetail;
import com.cyreren.client.view.AreaSelectorView;
import com.cyreren.client.view.EmptyStateType;
import com.cyreren.client.view.EmptyStateView;
import com.cyreren.client.view.OnOptionSelectedListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 排队界面
 */
public final class QueueFragment extends BaseFragment implements View.OnClickListener, ViewTreeObserver.OnPreDrawListener,
        LoadMoreListener, RefreshListener, LoadCallback<ArrayList<StoreDetail>>, ConfirmListener, OnOptionSelectedListener {
    private ReFreshListView storeList;
    private View divider;
    private QueueAdapter adapter;
    private ConfirmDialog locationDialog;
    private AreaSelectorView areaSelector;
    private NearbyQueueInfoTask loader;
    /**
     * Passed to the loader, so its fields shape the next request. The filter callbacks assume
     * requestData has already created it.
     */
    private NearbyStoreParams request;
    private QueueReceiver cityReceiver = new QueueReceiver(this);// 城市改变的接受者

    void requestData(boolean loadAppend) {
        if (loader == null) {
            request = new NearbyStoreParams();
            loader = new NearbyQueueInfoTask(getActivity(), request, this);
        }
        if (loadAppend) {
            // After pages 1 and 2, load-more asks for 3; refresh and filter changes go back to 1.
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
        // Each filter change keeps the other filters and restarts at page 1 under the loading
        // state.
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
    public void onSuccess(ArrayList<StoreDetail> data) {
        // 首次加载
        adapter.setItems(data);
        // With pageSize 10, a page of 10 keeps load-more on and a page of 7 ends it.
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
            // If page 3 fails, pageIndex drops to 2 so that the retry asks for 3.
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
    public void onLoaded(ArrayList<StoreDetail> data) {
        // Appends a later page without touching the empty view.
        adapter.addItems(data);
        storeList.setHasMore(data.size() >= request.pageSize);
        onFinish();
    }

    @Override
    public boolean onConfirm() {
        // android.R.id.message serves only as the request code that onActivityResult matches to
        // reload after the settings screen closes.
        startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), android.R.id.message);
        return false;
    }

    @Override
    protected void initViews() {
        MobclickAgent.onEvent(getActivity(), "WaitListClick");
        storeList = (ReFreshListView) findView(R.id.listView);
        divider = findView(R.id.line);
        areaSelector = (AreaSelectorView) findView(R.id.buttonLay);
        storeList.setDivider(null);
        storeList.setDividerHeight(0);
        storeList.showLoading();
        // This screen shares the nearby layout, so the title text is replaced here.
        TextView txt = (TextView) findView(R.id.txtTitle);
        txt.setText("排队");
        adapter = new QueueAdapter();
        storeList.setAdapter(adapter);
        storeList.setBlankFooterHeight(ScreenUtil.dpToPx(60.0F));// 列表底部留白
        requestData(false);
        // 城市改变监听
        getActivity().registerReceiver(cityReceiver, new IntentFilter("city_changed"));
        // The flag is cleared before the guide opens, so the guide appears only once.
        boolean show = SharedPrefs.getBoolean("show_guide_queue", true);
        if (show) {
            SharedPrefs.putBoolean("show_guide_queue", false);
            Intent intent = new Intent(getActivity(), ShadowGuideActivity.class);
            intent.putExtra("type", QueueMode.queue);
            startActivity(intent);
        }
    }

    @Override
    protected void initData() {
        storeList.setOnRefreshListener(this);
        storeList.setOnLoadMoreListener(this);
        areaSelector.setOnOptionSelectedListener(this);
        findView(R.id.btn_search).setOnClickListener(this);
        // onPreDraw sizes the header once the divider is laid out.
        divider.getViewTreeObserver().addOnPreDrawListener(this);// 大小完成以后调用的..
    }

    @Override
    public void onFinish() {
        // Called after every success, append and error to end all loading states.
        storeList.isRefreshing();// 完成加载
        storeList.finishLoad();
        storeList.hideLoading();// 重置状态
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case android.R.id.message:
                // Reloads page 1 whatever the result code, since the user may have changed
                // location settings.
                requestData(false);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_search:
                MobclickAgent.onEvent(getActivity(), "searchClick");
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("pagetype", MainTab.queue);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Any exception from unregistering is ignored so that super.onDestroy still runs.
            getActivity().unregisterReceiver(cityReceiver);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    public boolean onPreDraw() {
        // Runs once: it removes itself, reserves blank header space down to the divider's bottom,
        // and returns false to cancel this draw pass.
        divider.getViewTreeObserver().removeOnPreDrawListener(this);
        storeList.setBlankHeaderHeight(divider.getBottom());// 让listview头部空着
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Redraws the rows each time the screen starts, e.g. after returning from another screen.
        adapter.notifyDataSetChanged();
        if (!LocationHelper.isEnabled()) {
            // The dialog is built once and shown again on every start while location stays off.
            if (locationDialog == null) {// 未开启定位
                locationDialog = new ConfirmDialog(getActivity(), "定位未开启", "为了您能够更好的使用牛排,请您开启定位功能");
                locationDialog.setConfirmText("去开启");
                locationDialog.setListener(this);
            }
            locationDialog.show();
        }
    }
}
