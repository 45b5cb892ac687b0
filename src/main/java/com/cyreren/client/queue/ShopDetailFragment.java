package com.cyreren.client.queue;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cyreren.client.R;
import com.cyreren.client.abs.BaseFragment;
import com.cyreren.client.activity.MapActivity;
import com.cyreren.client.beacon.NumberFormatter;
import com.cyreren.client.model.Store;

/**
 * Shows store details: the feature, address, per-person price, business hours and other services.
 * Tapping the address row opens MapActivity with the store's coordinates and address. bindShop
 * writes into views created by initViews, so it must be called after them.
 */
public final class ShopDetailFragment extends BaseFragment implements View.OnClickListener {
	private TextView txt_specialty, txt_adress, txt_per_capita, txt_office_hours, otherServicesText;
	private Store shop;

	public void bindShop(Store shop) {
		if (shop != null) {
			this.shop = shop;
			// An empty or null feature shows a fixed placeholder instead of a blank field.
			if (TextUtils.isEmpty(shop.restaurantFeature)) {
				txt_specialty.setText("无");
			} else {
				txt_specialty.setText(shop.restaurantFeature);
			}
			txt_adress.setText(shop.address);
			// The per-person price is formatted by NumberFormatter, with a currency-per-person
			// suffix appended.
			txt_per_capita.setText(NumberFormatter.formatNumber(shop.perPerson) + "元/人");
			txt_office_hours.setText(shop.businessHours);
			otherServicesText.setText(shop.otherServices);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.details_layout;
	}

	@Override
	protected void initViews() {
		txt_specialty = (TextView) findView(R.id.tv_specialty_s);
		txt_adress = (TextView) findView(R.id.tv_adress);
		txt_per_capita = (TextView) findView(R.id.tv_per_capita);
		txt_office_hours = (TextView) findView(R.id.tv_office_hours);
		otherServicesText = (TextView) findView(R.id.tv_store_service);
	}

	@Override
	protected void initData() {
		findView(R.id.ll_adress).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_adress:
				// Taps before any store is bound do nothing, since shop stays null until bindShop
				// receives a non-null store.
				if (shop != null) {
					Intent intent = new Intent(v.getContext(), MapActivity.class);
					intent.putExtra("lat", shop.latitude);
					intent.putExtra("lon", shop.longitude);
					intent.putExtra("name", shop.name);
					intent.putExtra("cityName", shop.cityName);
					intent.putExtra("address", shop.address);
					startActivity(intent);
				}
				break;
		}
	}
}
