/*
 * Lets the user order dishes from a store's menu. On the first activation AllMenuTask loads the
 * menu for the merchant and store from the intent. onSuccess fills the expandable menu and the
 * side category list with the same data and indexes each dish by name. A search overlay filters
 * dishes by name into dishAdapter, where picks build up as rank. commitSelection adds them to
 * menuAdapter's counts, totals and selectedDishes, while back or resetSelection discards them. The
 * menu, the name index and the search results share the same MenuItem objects, and tv_ok sends the
 * committed dishes and totals to DishesOkActivity.
 */
package com.cyreren.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.obtazo.library.callback.LoadCallback;
import com.obtazo.library.util.ToastUtil;
import com.obtazo.library.widget.OnInterceptTouchListener;
import com.obtazo.library.widget.OnPositionChangedListener;
import com.obtazo.library.widget.OverScrollExpandableListView;
import com.obtazo.library.widget.OverScrollListView;
import com.cyreren.client.R;
import com.cyreren.client.abs.BaseActivity;
import com.cyreren.client.adapter.DishAdapter;
import com.cyreren.client.adapter.MenuExpandableAdapter;
import com.cyreren.client.adapter.SideMenuAdapter;
import com.cyreren.client.api.AllMenuTask;
import com.cyreren.client.api.MerchantStoreParams;
import com.cyreren.client.beacon.BigDecimalMath;
import com.cyreren.client.beacon.InputUtils;
import com.cyreren.client.beacon.NumberFormatter;
import com.cyreren.client.model.MenuItem;
import com.cyreren.client.model.MenuType;
import com.cyreren.client.view.EmptyStateType;
import com.cyreren.client.view.EmptyStateView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 点菜
 */
public final class SelfDishesActivity extends BaseActivity implements
		TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener,
		ExpandableListView.OnGroupClickListener,
		LoadCallback<ArrayList<MenuType>>, OnPositionChangedListener,
		OnInterceptTouchListener {
	private OverScrollExpandableListView expandableList;
	private ListView sideList;
	private TextView totalNumView;
	private TextView totalPriceView;

	private View searchLayout;
	private EditText searchEdit;
	private OverScrollListView searchList;

	private DishAdapter dishAdapter;
	private MenuExpandableAdapter menuAdapter;
	private SideMenuAdapter sideAdapter;

	private String merchantId;
	private String storeId;
	private String storeName;
	/**
	 * personNum and indexType default to 0 and are only passed on to DishesOkActivity.
	 */
	private int personNum;
	private int indexType;
	private int totalNumber;
	/**
	 * Set only by updateTotal and sent on tv_ok; both stay 0 until the first update.
	 */
	private double totalPrice;

	/**
	 * Filled in onSuccess; a name seen twice keeps the last MenuItem. The values are the same
	 * objects shown in the menu.
	 */
	public Map<String, MenuItem> dishesByName = new HashMap<String, MenuItem>();
	/**
	 * Rebuilt on every non-empty text change.
	 */
	public ArrayList<MenuItem> filteredDishes = new ArrayList<MenuItem>();

	private void initViews() {
		expandableList = (OverScrollExpandableListView) findViewById(R.id.expandable_listview);
		sideList = (ListView) findViewById(R.id.side_listview);

		totalNumView = (TextView) findViewById(R.id.total_num);
		totalPriceView = (TextView) findViewById(R.id.total_price);

		searchLayout = findViewById(R.id.search_lay);
		searchEdit = (EditText) findViewById(R.id.et_search);
		searchList = (OverScrollListView) findViewById(R.id.search_listview);

		findViewById(R.id.tv_ok).setOnClickListener(this);
		findViewById(R.id.search).setOnClickListener(this);
		findViewById(R.id.finish).setOnClickListener(this);

		// storeName is read in onCreate before initViews runs, so the title already has it.
		setTitleText(storeName);

		dishAdapter = new DishAdapter();
		searchList.setAdapter(dishAdapter);
		// A tap off the search items reaches onInterceptTouch, which commits the picks.
		searchList.setOnSingleTapUpInNoItemListener(this);

		menuAdapter = new MenuExpandableAdapter();
		menuAdapter.setActivity(this);
		expandableList.setAdapter(menuAdapter);
		sideList.setAdapter(sideAdapter = new SideMenuAdapter());

		sideList.setOnItemClickListener(this);
		expandableList.setOnGroupClickListener(this);
		expandableList.setOnGroupChangedListener(this);
		searchEdit.addTextChangedListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.self_dishes_layout);

		Intent intent = getIntent();
		merchantId = intent.getStringExtra("MerchantID");
		storeId = intent.getStringExtra("StoreID");
		storeName = intent.getStringExtra("storeName");
		personNum = intent.getIntExtra("personNum", 0);
		indexType = intent.getIntExtra("indexType", 0);

		initViews();
	}

	/**
	 * Moves counts picked in the search overlay into the menu. Each dish's rank is added to its
	 * orderCount and its menuType.orderedCount: orderCount 2 with rank 3 becomes 5. The dish is
	 * registered in menuAdapter.selectedDishes once per name.
	 */
	private void commitSelection() {
		// With nothing picked the totals stay as they are, but the overlay is still closed below.
		if (dishAdapter.totalCount > 0) {
			menuAdapter.totalCount += dishAdapter.totalCount;
			// Prices are added with BigDecimalMath, while the count is a plain int sum.
			menuAdapter.totalPrice = BigDecimalMath.add(
					menuAdapter.totalPrice, dishAdapter.totalPrice);

			Iterator<Map.Entry<String, MenuItem>> iterator = dishAdapter.selectedDishes
					.entrySet().iterator();
			MenuItem item;
			Map.Entry<String, MenuItem> entry;
			String menuName;
			while (iterator.hasNext()) {
				entry = iterator.next();
				menuName = entry.getKey();
				item = entry.getValue();

				item.orderCount += item.rank;
				item.menuType.orderedCount += item.rank;

				// The map holds the same object, so a dish already there needs no new entry; its
				// counts were already raised above.
				if (!menuAdapter.selectedDishes.containsKey(menuName)) {
					menuAdapter.selectedDishes.put(menuName, item);
				}
				// Zeroed so that the following resetSelection and any later commit do not add it
				// again.
				item.rank = 0;
			}
			sideAdapter.notifyDataSetChanged();
			menuAdapter.notifyDataSetChanged();

			updateTotal(menuAdapter.totalCount, menuAdapter.totalPrice);
		}

		InputUtils.hideKeyboard(this, searchEdit);
		resetSelection();

		// Undoes the disabling done when search opened.
		expandableList.setEnabled(true);
		sideList.setEnabled(true);
	}

	/**
	 * Discards uncommitted picks. Ranks are zeroed before the map is cleared, because the same
	 * MenuItem objects stay in the menu, and a leftover rank would be added on a later commit.
	 */
	private void resetSelection() {
		searchLayout.setVisibility(View.GONE);

		// 重置关键字菜单
		Iterator<Map.Entry<String, MenuItem>> iterator = dishAdapter.selectedDishes
				.entrySet().iterator();
		while (iterator.hasNext()) {
			iterator.next().getValue().rank = 0;
		}
		dishAdapter.selectedDishes.clear();

		if (!dishAdapter.isEmpty())
			dishAdapter.getItems().clear();

		dishAdapter.totalCount = 0;
		dishAdapter.totalPrice = 0;
		filteredDishes.clear();

		// Clearing non-empty text fires onTextChanged with before above 0 and empty text, which
		// clears dishAdapter's items and the empty view.
		searchEdit.setText("");
		searchList.setEmptyView(null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_ok:

			// Collects the value of every committed dish.
			Map<String, MenuItem> selectedDishes = menuAdapter.selectedDishes;
			ArrayList<MenuItem> items = new ArrayList<MenuItem>();
			Object key;
			for (Iterator<?> iterator = selectedDishes.keySet().iterator(); iterator
					.hasNext();) {
				key = iterator.next();
				items.add(selectedDishes.get(key.toString()));
			}
			// With no committed dish it shows a toast and stays on this screen.
			if (items.size() <= 0) {
				ToastUtil.show("请先点菜");
				break;
			}
			Intent intent = new Intent(this, DishesOkActivity.class);
			intent.putExtra("addDishes", items);
			intent.putExtra("totalNumber", totalNumber);
			intent.putExtra("totalPrice", totalPrice);
			intent.putExtra("MerchantID", merchantId);
			intent.putExtra("personNum", personNum);
			intent.putExtra("StoreID", storeId);
			intent.putExtra("indexType", indexType);
			startActivity(intent);
			break;
		// empty is the id given to the no-match view in onTextChanged, so tapping that view
		// commits and closes search.
		case R.id.empty:
		case R.id.finish:
			commitSelection();
			break;
		case R.id.search:
			MobclickAgent.onEvent(this, "searchClick");
			searchLayout.setVisibility(View.VISIBLE);
			searchLayout.bringToFront();
			// The lists behind the overlay stay disabled until a commit or back.
			expandableList.setEnabled(false);
			sideList.setEnabled(false);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.side_listview:
			// Side position i selects group i, because both adapters get the same list in
			// onSuccess.
			sideAdapter.selectedPosition = position;
			expandableList.setSelectedGroup(position);
			sideAdapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// Consumes group clicks, so the groups expanded in onSuccess cannot be collapsed by
		// tapping.
		return true;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Skips changes that neither remove nor insert characters.
		if (before > 0 || count > 0) {
			if (!TextUtils.isEmpty(s.toString())) {
				filteredDishes.clear();

				Iterator<Map.Entry<String, MenuItem>> iterator = dishesByName
						.entrySet().iterator();

				Map.Entry<String, MenuItem> next;
				String name;
				MenuItem item;
				while (iterator.hasNext()) {
					next = iterator.next();
					name = next.getKey();
					item = next.getValue();
					// Case-sensitive substring match: "tea" matches "green tea" but not "Tea". The
					// order follows HashMap iteration, which is unspecified.
					if (name.contains(s.toString())) {
						filteredDishes.add(item);
					}
				}
				dishAdapter.addItems(filteredDishes);
				if (!filteredDishes.isEmpty()) {
					searchList.setEmptyView(null);
				} else {
					EmptyStateView emptyStateView = new EmptyStateView(
							SelfDishesActivity.this, "换个菜名试试",
							EmptyStateType.empty);
					// The id routes a tap on this view to the empty case in onClick.
					emptyStateView.setId(R.id.empty);
					emptyStateView.setOnClickListener(this);
					searchList.setEmptyView(emptyStateView);
				}
			} else {
				dishAdapter.clearItems();
				searchList.setEmptyView(null);
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void onPositionChanged(OverScrollExpandableListView listView,
			int position) {
		// Refreshes only when the group has really changed.
		if (sideAdapter.selectedPosition != position) {
			sideAdapter.selectedPosition = position;
			sideAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onLoaded(ArrayList<MenuType> data) {
	}

	@Override
	public void onSuccess(ArrayList<MenuType> data) {
		menuAdapter.addItems(data);
		sideAdapter.addItems(data);
		if (!data.isEmpty()) {
			expandableList.setEmptyView(null);

			// Every group is expanded, which matches onGroupClick blocking collapse.
			int count = menuAdapter.getGroupCount();
			for (int i = 0; i < count; i++) {
				expandableList.expandGroup(i);
			}

			int size = data.size(), size2;
			MenuType type;
			MenuItem item;
			for (int i = 0; i < size; i++) {
				type = data.get(i);
				size2 = type.items.size();
				for (int j = 0; j < size2; j++) {
					item = type.items.get(j);
					// Indexes every dish by menuName for search.
					dishesByName.put(item.menuName, item);
				}
			}
		} else {
			expandableList.setEmptyView(new EmptyStateView(this, getResources()
					.getString(R.string.no_menus), EmptyStateType.empty));
		}
	}

	@Override
	public void onActiveChanged(boolean firstStart) {
		// The menu is requested on the activation after create, not after a restart.
		if (firstStart)
			new AllMenuTask(this, new MerchantStoreParams(merchantId, storeId),
					this).execute();
	}

	@Override
	public void onFinish() {

	}

	@Override
	public void onBackPressed() {
		// Back closes the search overlay first, discards its uncommitted picks and re-enables the
		// lists disabled when search opened.
		if (searchLayout.getVisibility() == View.VISIBLE) {
			resetSelection();
			expandableList.setEnabled(true);
			sideList.setEnabled(true);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onError(String error, int code) {
		// The error message is shown as the menu's empty view.
		expandableList.setEmptyView(new EmptyStateView(this, error,
				EmptyStateType.error));
	}

	/**
	 * 更新合计信息
	 */
	public void updateTotal(int totalNum, double totalPrice) {
		totalNumView.setText(String.valueOf(totalNum));
		// The price is formatted by NumberFormatter and shown after "¥".
		totalPriceView.setText("¥" + NumberFormatter.formatNumber(totalPrice));
		sideAdapter.notifyDataSetChanged();

		// Kept for tv_ok, which sends these values.
		totalNumber = totalNum;
		this.totalPrice = totalPrice;
	}

	@Override
	public boolean onInterceptTouch(MotionEvent ev) {
		// Any such tap commits the search picks; returning false leaves the touch unconsumed.
		commitSelection();
		return false;
	}
}
