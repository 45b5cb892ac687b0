/*
 * Lets the user tick dishes from one store's menu and hands the choice back to the caller. On the
 * first start, the merchant and store ids from the starting intent drive an AllMenuTask. Its
 * onSuccess fills the DishesAdapter and expands every group. The count and price at the bottom
 * change only through updateOrderSummary. The OK button packs the adapter's checked items, count
 * and total into the result and closes the screen.
 */
package com.cyreren.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.obtazo.library.callback.LoadCallback;
import com.cyreren.client.R;
import com.cyreren.client.abs.BaseActivity;
import com.cyreren.client.adapter.DishesAdapter;
import com.cyreren.client.api.AllMenuTask;
import com.cyreren.client.api.MerchantStoreParams;
import com.cyreren.client.beacon.NumberFormatter;
import com.cyreren.client.model.MenuItem;
import com.cyreren.client.model.MenuType;

import java.util.ArrayList;

/**
 * 加菜: the store's dishes to tick, handed back with result code 1.
 */
public final class AddDishesActivity extends BaseActivity implements View.OnClickListener, LoadCallback<ArrayList<MenuType>> {
	private ExpandableListView listView;
	private DishesAdapter adapter;
	private TextView totalNumView;
	private TextView totalPriceView;
	private String merchantId;
	private String storeId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_dishes);

		Intent intent = getIntent();
		merchantId = intent.getStringExtra("MerchantID");
		storeId = intent.getStringExtra("StoreID");
		setTitleText(intent.getStringExtra("storeName"));

		listView = (ExpandableListView) findViewById(R.id.expandable_listview);
		totalNumView = (TextView) findViewById(R.id.total_num);
		totalPriceView = (TextView) findViewById(R.id.total_price);
		adapter = new DishesAdapter();
		adapter.setActivity(this);
		listView.setAdapter(adapter);
		findViewById(R.id.tv_ok).setOnClickListener(this);
	}

	@Override
	public void onActiveChanged(boolean firstStart) {
		// Only the first activation loads, so coming back from another screen does not request the
		// menu again.
		if (firstStart) {
			new AllMenuTask(this, new MerchantStoreParams(merchantId, storeId), this).execute();
		}
	}

	public void updateOrderSummary(int count, double price) {
		totalNumView.setText(String.valueOf(count));
		// The price goes through NumberFormatter after a yen sign, and the count is shown as a
		// plain integer.
		totalPriceView.setText("¥" + NumberFormatter.formatNumber(price));
	}

	@Override
	public void onClick(View v) {
		Intent data = new Intent();
		// The checked map's values are copied into a new ArrayList, which is Serializable, so the
		// list can travel as an extra; the map itself is not sent.
		data.putExtra("addDishes", new ArrayList<MenuItem>(adapter.checkedItems.values()));
		data.putExtra("totalNumber", adapter.checkedCount);
		data.putExtra("totalPrice", adapter.totalPrice);
		// Code 1 rather than RESULT_OK (-1), so the caller has to test for 1 to find the dishes.
		setResult(1, data);
		finish();
	}

	@Override
	public void onSuccess(ArrayList<MenuType> data) {
		adapter.addItems(data);
		// Each MenuType is one group, so expanding every index shows all dishes without a tap; an
		// empty list expands nothing.
		for (int i = 0; i < data.size(); i++) {
			listView.expandGroup(i);
		}
	}

	@Override
	public void onError(String message, int code) {
	}

	@Override
	public void onLoaded(ArrayList<MenuType> data) {
	}

	@Override
	public void onFinish() {
	}
}
