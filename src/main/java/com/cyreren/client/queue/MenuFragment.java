/*
 * Shows the set-menu list for WisdomDishesActivity and keeps the chosen dishes and running totals
 * in a WisdomMenuAdapter. loadMenu builds the adapter once, preselecting each group's main dish;
 * addDishes later merges dishes returned in an Intent and pushes the new totals to the activity;
 * getDishMap and refreshTotal read the adapter's state. The adapter is null until loadMenu has
 * built it, and the other calls depend on that.
 */
package com.cyreren.client.queue;

import android.content.Intent;

import com.obtazo.library.widget.OverScrollListView;
import com.cyreren.client.R;
import com.cyreren.client.abs.BaseFragment;
import com.cyreren.client.activity.WisdomDishesActivity;
import com.cyreren.client.adapter.WisdomMenuAdapter;
import com.cyreren.client.beacon.BigDecimalMath;
import com.cyreren.client.model.MenuGroup;
import com.cyreren.client.model.MenuItem;
import com.cyreren.client.view.EmptyStateType;
import com.cyreren.client.view.EmptyStateView;

import java.util.ArrayList;
import java.util.Map;

public class MenuFragment extends BaseFragment {

	private OverScrollListView listView;
	private WisdomMenuAdapter adapter;
	private int totalCount;
	private double totalPrice;
	/**
	 * Lets loadMenu fill the list only once; later calls are ignored.
	 */
	private boolean awaitingFirstLoad = true;

	@Override
	protected int getLayoutId() {
		return R.layout.menu_layout1;
	}

	@Override
	protected void initViews() {
		listView = (OverScrollListView) findView(R.id.menu_lay1);
	}

	@Override
	protected void initData() {
	}

	/**
	 * Orders one of each group's main dish at index 0 unless it is sold, selects it, and sums the
	 * count and price. Example: mains at 12.5 and 8 with the second sold give count 1 and total 12.5.
	 */
	private void fillMenu(WisdomMenuAdapter adapter, MenuGroup menuGroup, OverScrollListView listView) {
		double sum = 0;
		int resultSize = menuGroup.menuGroups.size();
		int count = 0;
		for (int i = 0; i < resultSize; i++) {
			// An exception while reading a group, such as an empty list, is printed and that group
			// skipped, so the totals cover only the groups read.
			try {
				boolean isSold = menuGroup.menuGroups.get(i).get(0).sold;
				if (!isSold) {
					menuGroup.menuGroups.get(i).get(0).orderCount = 1;
					adapter.selectedDishes.put(menuGroup.menuGroups.get(i).get(0).menuId, menuGroup.menuGroups.get(i).get(0));
					sum = BigDecimalMath.add(sum, menuGroup.menuGroups.get(i).get(0).price);
					count++;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Items are added even when there are none, but the adapter is attached and its totals set
		// only when there is at least one group.
		adapter.addItems(menuGroup.menuGroups);

		if (!menuGroup.menuGroups.isEmpty()) {
			listView.setEmptyView(null);
			adapter.setActivity((WisdomDishesActivity) getActivity());
			listView.setAdapter(adapter);
			adapter.totalCount = count;
			adapter.totalPrice = sum;
		} else {
			// With no groups the list gets an empty-state view with the no-menus text and no
			// adapter.
			listView.setEmptyView(new EmptyStateView(getActivity(), getResources().getString(
					R.string.no_menus), EmptyStateType.empty));
		}
	}

	/**
	 * Merges dishes from the Intent's addDishes extra: a dish whose menuId matches an existing
	 * group's main dish raises that dish's orderCount by one; any other dish becomes a new
	 * one-item group and enters selectedDishes if its id is not there yet. Does nothing when
	 * either the adapter or data is null.
	 */
	public void addDishes(Intent data) {
		if (null != adapter && null != data) {
			ArrayList<MenuItem> dishes = (ArrayList<MenuItem>) data.getSerializableExtra("addDishes");
			for (int i = 0, size = dishes.size(); i < size; i++) {
				ArrayList<MenuItem> group = new ArrayList<>();
				// 主菜
				MenuItem mainDish = dishes.get(i);
				boolean dishMatch = true;
				for (int j = 0, adapterSize = adapter.getItems().size(); j < adapterSize; j++) {
					// Scanning stops after the first match, so one returned dish raises the count
					// of at most one group.
					if (!dishMatch) {
						break;
					}
					ArrayList<MenuItem> tempGroup = adapter.getItems().get(j);
					if (mainDish.menuId.equals(tempGroup.get(0).menuId)) {
						dishMatch = false;
						tempGroup.get(0).orderCount++;
					}
				}
				if (dishMatch) {
					group.add(mainDish);
					if (!adapter.selectedDishes.containsKey(mainDish.menuId)) {
						adapter.selectedDishes.put(mainDish.menuId, mainDish);
					}
				}
				if (group.size() > 0) {
					adapter.getItems().add(group);
				}
			}
			// New totals are the activity's current ones plus the Intent's totalNumber and
			// totalPrice, which default to 0; for example 3 dishes at 40.0 plus extras of 2 and
			// 15.5 give 5 and 55.5. They go to the activity and into the adapter before the list
			// redraws.
			totalCount = ((WisdomDishesActivity) getActivity()).totalNumber + data.getIntExtra("totalNumber", 0);
			totalPrice = BigDecimalMath.add(((WisdomDishesActivity) getActivity()).totalPrice,
					data.getDoubleExtra("totalPrice", 0));

			((WisdomDishesActivity) getActivity()).updateTotal(totalCount, totalPrice);
			adapter.totalPrice = totalPrice;
			adapter.totalCount = totalCount;
			adapter.notifyDataSetChanged();
		}
	}

	public void loadMenu(MenuGroup menuGroup, boolean hasLoadAll) {
		// Needs a non-null group and hasLoadAll true; the first call meeting both builds the
		// adapter, and every call after that does nothing.
		if (menuGroup != null && hasLoadAll && awaitingFirstLoad) {
			adapter = new WisdomMenuAdapter();
			fillMenu(adapter, menuGroup, listView);
			awaitingFirstLoad = false;
		}
	}

	public Map<String, MenuItem> getDishMap() {
		// Returns the adapter's own map, not a copy; needs loadMenu to have built the adapter.
		return adapter.selectedDishes;
	}

	public void refreshTotal() {
		// Before the adapter exists nothing is sent to the activity.
		if (adapter != null) {
			((WisdomDishesActivity) getActivity()).updateTotal(adapter.totalCount, adapter.totalPrice);
		}
	}
}
