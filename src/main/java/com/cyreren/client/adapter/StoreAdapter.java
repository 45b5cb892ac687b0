/*
 * Lists stores with logo, name, cuisine, per-person price, distance and three feature labels. Each
 * row's views are cached in StoreListHolder, and every field is rewritten on each bind, so
 * recycled rows carry nothing over.
 */
package com.cyreren.client.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtazo.library.base.BaseListAdapter;
import com.obtazo.library.util.DistanceFormatter;
import com.cyreren.client.R;
import com.cyreren.client.model.Store;
import com.cyreren.client.beacon.NumberFormatter;

/**
 * 门店列表
 */
public final class StoreAdapter extends BaseListAdapter<Store> {
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StoreListHolder holder;
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(),
					R.layout.store_listview, null);
			holder = new StoreListHolder();
			holder.labelDian = (ImageView) convertView
					.findViewById(R.id.iv_lable_dian);
			holder.labelPai = (ImageView) convertView
					.findViewById(R.id.iv_lable_pai);
			holder.labelIbeacon = (ImageView) convertView
					.findViewById(R.id.iv_lable_ibeacon);
			holder.image = (ImageView) convertView.findViewById(R.id.iv_img);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.dishes = (TextView) convertView.findViewById(R.id.tv_dishes);
			holder.money = (TextView) convertView.findViewById(R.id.tv_money);
			holder.distance = (TextView) convertView
					.findViewById(R.id.tv_distance);
			convertView.setTag(holder);
		} else
			holder = (StoreListHolder) convertView.getTag();

		Store store = getItemAt(position);
		// The logo loads through the base class's loadImage with the row position and the pic_07
		// drawable id.
		loadImage(holder.image, position, store.storeLogo, R.drawable.pic_07);
		holder.title.setText(store.name);
		// Distance is formatted even when zero, unlike the queue list.
		holder.distance
				.setText(DistanceFormatter.formatDistance(store.distance));
		holder.dishes.setText(store.cuisine);
		// Price reads as ¥, then the formatted per-person amount, then 元/人.
		holder.money.setText("¥" + NumberFormatter.formatNumber(store.perPerson)
				+ "元/人");

		// Each label is shown only when its flag is true and hidden otherwise, since a recycled
		// row may have shown it.
		if (store.isIBeacon)
			holder.labelIbeacon.setVisibility(View.VISIBLE);
		else
			holder.labelIbeacon.setVisibility(View.GONE);
		if (store.isQueue)
			holder.labelPai.setVisibility(View.VISIBLE);
		else
			holder.labelPai.setVisibility(View.GONE);
		if (store.isDishes)
			holder.labelDian.setVisibility(View.VISIBLE);
		else
			holder.labelDian.setVisibility(View.GONE);

		return convertView;
	}
}
