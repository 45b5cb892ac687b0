/*
 * Renders stores as an expandable list: each StoreGroup becomes a header row with its title, and
 * its stores list supplies the child rows. Child rows show the logo, name, distance, cuisine and
 * price per person, plus three labels whose visibility follows the store's iBeacon, queue and
 * dishes flags. The logo is loaded together with the child's flat list position, which is computed
 * from the group and child indices through the parent ExpandableListView.
 */
package com.cyreren.client.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtazo.library.base.GroupedAdapter;
import com.obtazo.library.util.DistanceFormatter;
import com.cyreren.client.R;
import com.cyreren.client.beacon.NumberFormatter;
import com.cyreren.client.model.Store;
import com.cyreren.client.model.StoreGroup;

import java.util.List;

public final class StoreListAdapter extends GroupedAdapter<StoreGroup, Store> {
	
	/**
	 * Gets the children of a group. 
	 */
	@Override
	public List<Store> getChildren(StoreGroup group) {
		// Returns the group's stores list as is.
		return group.stores;
	}
	
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		StoreItemHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(), R.layout.store_listview, null);
			viewHolder = new StoreItemHolder();
			viewHolder.labelDian = (ImageView) convertView.findViewById(R.id.iv_lable_dian);
			viewHolder.labelPai = (ImageView) convertView.findViewById(R.id.iv_lable_pai);
			viewHolder.labelIbeacon = (ImageView) convertView.findViewById(R.id.iv_lable_ibeacon);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.iv_img);
			
			viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
			
			viewHolder.dishes = (TextView) convertView.findViewById(R.id.tv_dishes);
			viewHolder.money = (TextView) convertView.findViewById(R.id.tv_money);
			viewHolder.distance = (TextView) convertView.findViewById(R.id.tv_distance);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (StoreItemHolder) convertView.getTag();
		}
		
		Store store = getChildItem(groupPosition, childPosition);
		
		// Packs the group and child index into the form getFlatListPosition expects.
		long packedPosition = ExpandableListView.getPackedPositionForChild(
				groupPosition, childPosition);
		
		// The cast requires the parent to be an ExpandableListView; any other parent type throws
		// ClassCastException.
		ExpandableListView lv = (ExpandableListView) parent;
		int flatPosition = lv.getFlatListPosition(packedPosition);
		
		ImageView view = viewHolder.image;
		// Passes the flat position together with the logo URL and the pic_07 drawable to
		// loadImage.
		loadImage(view, flatPosition, store.storeLogo, R.drawable.pic_07);
		
		viewHolder.title.setText(store.name);
		viewHolder.distance.setText(DistanceFormatter.formatDistance(store.distance));
		
		viewHolder.dishes.setText(store.cuisine);
		// Builds a yen sign, the formatted perPerson value and 元/人, e.g. ¥50元/人 when formatNumber
		// returns 50.
		viewHolder.money.setText("¥" + NumberFormatter.formatNumber(store.perPerson) + "元/人");
		// Each label is set visible or gone on every bind, because a recycled row may still show
		// the previous store's labels.
		if (store.isIBeacon) {
			viewHolder.labelIbeacon.setVisibility(View.VISIBLE);
		} else {
			viewHolder.labelIbeacon.setVisibility(View.GONE);
		}
		if (store.isQueue) {
			viewHolder.labelPai.setVisibility(View.VISIBLE);
		} else {
			viewHolder.labelPai.setVisibility(View.GONE);
		}
		if (store.isDishes) {
			viewHolder.labelDian.setVisibility(View.VISIBLE);
		} else {
			viewHolder.labelDian.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		
		GroupTitleHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(), R.layout.home_store_item_group_title, null);
			viewHolder = new GroupTitleHolder();
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GroupTitleHolder) convertView.getTag();
		}
		
		StoreGroup group = getGroup(groupPosition);
		viewHolder.title.setText(group.title);
		
		return convertView;
	}
}
