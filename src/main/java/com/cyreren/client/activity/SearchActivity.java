/*
 * Searches stores in one of three modes set by the MainTab in the "pagetype" extra: near and index
 * list Store rows in StoreAdapter, and queue lists StoreDetail rows in QueueAdapter. A search
 * starts from the IME search action, from Enter, or from the button, which reads cancel while the
 * field is blank and then closes the screen. Each mode builds its task and params once and reuses
 * them, changing only keyword and pageIndex. Near and index report to this activity's
 * LoadCallback, and queue reports to SearchResultCallback. Tapping a row opens
 * StoresDetailsActivity with the store's StoreId.
 */
package com.cyreren.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.obtazo.library.callback.LoadCallback;
import com.obtazo.library.callback.LoadMoreListener;
import com.obtazo.library.list.LoadMoreView;
import com.obtazo.library.widget.LoadMoreOverScrollListView;
import com.cyreren.client.R;
import com.cyreren.client.abs.BaseActivity;
import com.cyreren.client.adapter.QueueAdapter;
import com.cyreren.client.adapter.StoreAdapter;
import com.cyreren.client.api.LocationSearchParams;
import com.cyreren.client.api.NearbyQueueInfoTask;
import com.cyreren.client.api.NearbyStoreParams;
import com.cyreren.client.api.PrivilegeQueueTask;
import com.cyreren.client.api.SearchKeyTask;
import com.cyreren.client.beacon.InputUtils;
import com.cyreren.client.model.Store;
import com.cyreren.client.response.StoreDetail;
import com.cyreren.client.view.EmptyStateType;
import com.cyreren.client.view.EmptyStateView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 搜索界面
 */
public final class SearchActivity extends BaseActivity implements
		LoadMoreListener, TextWatcher, TextView.OnEditorActionListener,
		View.OnClickListener, AdapterView.OnItemClickListener,
		LoadCallback<ArrayList<Store>> {

	private EditText searchEdit;
	private TextView searchButton;
	LoadMoreOverScrollListView resultList;

	/**
	 * Read from the "pagetype" extra and required: switching on a null enum throws
	 * NullPointerException.
	 */
	private MainTab pageType;
	/**
	 * 店铺适配器
	 */
	private StoreAdapter nearAdapter;
	/**
	 * 排队适配器
	 */
	QueueAdapter queueAdapter;

	/**
	 * 根据Key查询
	 */
	private SearchKeyTask indexTask;
	/**
	 * 关键字查询参数
	 */
	private LocationSearchParams locationParams;
	/**
	 * 排队请求
	 */
	private NearbyQueueInfoTask queueTask;
	/**
	 * 排队请求参数
	 */
	NearbyStoreParams queueParams;

	/**
	 * 附近
	 */
	private PrivilegeQueueTask nearTask;
	/**
	 * 附近查询参数
	 */
	private NearbyStoreParams nearParams;

	/**
	 * 查询关键字
	 */
	private String keyword;

	private void initViews() {
		Intent intent = getIntent();
		pageType = (MainTab) intent.getSerializableExtra("pagetype");

		searchEdit = (EditText) findViewById(R.id.et_search);
		searchButton = (TextView) findViewById(R.id.tv_search);
		resultList = (LoadMoreOverScrollListView) findViewById(R.id.search_listview);

		searchEdit.setOnEditorActionListener(this);
		resultList.setDivider(null);
		resultList.setDividerHeight(0);
		searchEdit.addTextChangedListener(this);

		resultList.setOnItemClickListener(this);
		switch (pageType) {
		// near has no break and falls into index, so both use StoreAdapter; only near also gets
		// load-more and the hint.
		case near:
			resultList.setOnLoadMoreListener(this);
			searchEdit.setHint("输入商户名");
		case index:
			nearAdapter = new StoreAdapter();
			resultList.setAdapter(nearAdapter);
			break;
		case queue:
			queueAdapter = new QueueAdapter();
			resultList.setAdapter(queueAdapter);
			resultList.setOnLoadMoreListener(this);

			searchEdit.setHint("输入商户名");
			break;
		}
		// Starts as cancel because the field starts empty.
		searchButton.setText("取消");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		
		initViews();
	}

	private void search(String key, boolean loadMore) {
		switch (pageType) {
		case near:
			// Params and task are made once per mode and reused, so pageIndex carries over between
			// calls.
			if (nearTask == null) {
				nearParams = new NearbyStoreParams();
				nearTask = new PrivilegeQueueTask(this, nearParams, this);
			}
			nearParams.keyword = key;
			// Load-more moves from page 1 to 2, then 3 and so on; a new search resets it to 1.
			if (loadMore)
				nearParams.pageIndex++;
			else
				nearParams.pageIndex = 1;

			nearTask.showProgress = true;
			nearTask.load(loadMore);
			break;
		case index:
			if (indexTask == null) {
				locationParams = new LocationSearchParams();
				indexTask = new SearchKeyTask(this, locationParams, this);
			}
			// index has no paging; each call runs the same task again with the new keyword.
			locationParams.keyword = key;
			indexTask.execute();
			break;
		case queue:
			if (queueTask == null) {
				queueParams = new NearbyStoreParams();
				queueTask = new NearbyQueueInfoTask(this, queueParams,
						new SearchResultCallback(this));
				queueTask.showProgress = true;
			}
			if (loadMore)
				queueParams.pageIndex++;
			else
				queueParams.pageIndex = 1;

			queueParams.keyword = key;
			queueTask.load(loadMore);
			break;
		}
	}

	@Override
	public void onLoadMore(LoadMoreView loadMoreView) {
		// Uses the last submitted keyword, not the field's current text.
		search(keyword, true);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Whitespace-only text counts as empty.
		if (!TextUtils.isEmpty(s.toString().trim())) {
			searchButton.setText("搜索");
		} else {
			searchButton.setText("取消");
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// event is null for plain IME actions, so Enter is checked only when there is one. Hiding
		// the keyboard and logging the event happen even when the keyword is empty.
		if (actionId == EditorInfo.IME_ACTION_SEARCH
				|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

			keyword = searchEdit.getText().toString().trim();
			if (!TextUtils.isEmpty(keyword)) {
				search(keyword, false);
			}
			InputUtils.hideKeyboard(SearchActivity.this, searchEdit);
			// 统计搜索
			MobclickAgent.onEvent(this, "searchClick");
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_search:
			keyword = searchEdit.getText().toString().trim();
			if (!TextUtils.isEmpty(keyword)) {
				search(keyword, false);
			} else {
				// An empty field makes the button act as cancel.
				finish();
			}
			InputUtils.hideKeyboard(this, searchEdit);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Store store = null;
		switch (pageType) {
		case near:
		case index:
			// near and index share nearAdapter.
			store = nearAdapter.getItemAt(position);
			break;
		case queue:
			// Queue rows hold StoreDetail, so the store is taken from it.
			StoreDetail detail = queueAdapter.getItemAt(position);
			store = detail.store;
			break;
		}
		Intent intent = new Intent(this, StoresDetailsActivity.class);
		// With no store the detail screen still starts, just without StoreId.
		if (store != null)
			intent.putExtra("StoreId", store.storeId);
		startActivity(intent);
	}

	@Override
	public void onLoaded(ArrayList<Store> nearStore) {
		// Reads nearParams, which is created by the first near-mode search.
		nearAdapter.addItems(nearStore);
		// Appends the next page. More pages are assumed only when a full page came back: with pageSize
		// 10, 10 results allow more, 7 do not.
		resultList.setHasMore(nearStore.size() >= nearParams.pageSize);
		resultList.finishLoad();
	}

	@Override
	public void onSuccess(ArrayList<Store> nearStore) {
		// Replaces the list. The empty-state view is set only when this batch is empty.
		nearAdapter.setItems(nearStore);
		if (!nearStore.isEmpty()) {
			resultList.setEmptyView(null);
		} else {
			resultList.setEmptyView(new EmptyStateView(SearchActivity.this,
					"暂未找到符合您条件的数据\n换一个试试吧", EmptyStateType.empty));
		}
		// Only near pages; index results never touch the load-more state.
		if (pageType == MainTab.near) {
			resultList.setHasMore(nearStore.size() >= nearParams.pageSize);
			resultList.finishLoad();
		}
	}

	@Override
	public void onFinish() {
	}

	@Override
	public void onError(String error, int code) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if (pageType == MainTab.queue && queueAdapter != null) {
			// listTopOffset is measured once, on the first fling, from the list's on-screen y.
			if (listTopOffset == 0) {
				int[] locations = new int[2];
				resultList.getLocationOnScreen(locations);
				listTopOffset = locations[1];
			}
			// Subtracts that offset from the down event's y: a list top of 200 and a y of 650 give
			// 450.
			int position = resultList.pointToPosition((int) e1.getX(),
					(int) e1.getY() - listTopOffset);
			position -= resultList.getHeaderViewsCount();
			if (position != AdapterView.INVALID_POSITION) {
				StoreDetail detail = queueAdapter.getItemAt(position);
				// Online stores return false here, without calling the base handler.
				if (detail != null && detail.store.isOnline)
					return false;
			}
		}
		return super.onFling(e1, e2, velocityX, velocityY);
	}

	/**
	 * Zero means not yet measured.
	 */
	private int listTopOffset;
}
