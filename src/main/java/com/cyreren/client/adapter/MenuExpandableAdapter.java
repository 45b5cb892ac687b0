/*
 * Shows menu types as group headers with their items as child rows, and tracks an order as each
 * item's plus and minus buttons are tapped. Each button carries its group position as a plain tag
 * and the MenuChildViewHolder under the plus_sign key. onClick uses both to change the item's
 * orderCount, the group's orderedCount, the public totals and selectedDishes, then pushes the
 * totals to the SelfDishesActivity given to setActivity, so that must be set before the first
 * click.
 */
package com.cyreren.client.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtazo.library.base.GroupedAdapter;
import com.cyreren.client.R;
import com.cyreren.client.activity.SelfDishesActivity;
import com.cyreren.client.model.MenuItem;
import com.cyreren.client.model.MenuType;
import com.cyreren.client.beacon.BigDecimalMath;
import com.cyreren.client.beacon.NumberFormatter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 二级列表
 */
public final class MenuExpandableAdapter extends
		GroupedAdapter<MenuType, MenuItem> implements View.OnClickListener {
	public int totalCount = 0;
	public double totalPrice = 0;
	/**
	 * Items with a positive orderCount keyed by menuId; the values are the bound MenuItem objects
	 * themselves.
	 */
	public Map<String, MenuItem> selectedDishes = new HashMap<String, MenuItem>();

	/**
	 * Each group's children come straight from MenuType.items.
	 */
	@Override
	public List<MenuItem> getChildren(MenuType group) {
		return group.items;
	}

	/**
	 * Receives updateTotal after every plus or minus tap.
	 */
	private SelfDishesActivity activity;

	public void setActivity(SelfDishesActivity activity) {
		this.activity = activity;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		MenuChildViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(),
					R.layout.wisdom_menu1_item, null);
			holder = new MenuChildViewHolder();
			holder.nameText = (TextView) convertView.findViewById(R.id.name);
			holder.priceText = (TextView) convertView.findViewById(R.id.price);
			holder.numberText = (TextView) convertView.findViewById(R.id.number);
			holder.minusButton = (ImageView) convertView
					.findViewById(R.id.minus_sign);
			holder.plusButton = (ImageView) convertView
					.findViewById(R.id.plus_sign);
			holder.soldOutText = (TextView) convertView
					.findViewById(R.id.soldout);
			convertView.setTag(holder);
		} else
			holder = (MenuChildViewHolder) convertView.getTag();

		// Rebinding the dish on every call makes a recycled row's buttons act on the item now
		// shown.
		holder.dish = getChildItem(groupPosition, childPosition);
		holder.nameText.setText(holder.dish.menuName);
		holder.priceText.setText("¥"
				+ NumberFormatter.formatNumber(holder.dish.price) + "元每份");

		holder.minusButton.setOnClickListener(this);
		holder.plusButton.setOnClickListener(this);

		// The plain tag holds the group position and the keyed tag the holder; onClick reads both.
		holder.minusButton.setTag(groupPosition);
		holder.plusButton.setTag(groupPosition);
		holder.minusButton.setTag(R.id.plus_sign, holder);
		holder.plusButton.setTag(R.id.plus_sign, holder);

		if (holder.dish.orderCount > 0) {
			holder.numberText.setText(holder.dish.orderCount + "");
			holder.minusButton.setVisibility(View.VISIBLE);
			holder.numberText.setVisibility(View.VISIBLE);
			holder.plusButton.setBackgroundResource(R.drawable.btn_add02_p);
		} else {
			holder.minusButton.setVisibility(View.GONE);
			holder.numberText.setVisibility(View.GONE);
			holder.plusButton.setBackgroundResource(R.drawable.btn_add02);
		}
		// Sold-out hides only the plus button, so an ordered count can still be lowered.
		if (holder.dish.sold) {
			holder.soldOutText.setVisibility(View.VISIBLE);
			holder.plusButton.setVisibility(View.GONE);
		} else {
			holder.soldOutText.setVisibility(View.GONE);
			holder.plusButton.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		MenuGroupViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(),
					R.layout.home_store_item_group_title, null);
			holder = new MenuGroupViewHolder();
			holder.titleText = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		} else
			holder = (MenuGroupViewHolder) convertView.getTag();

		holder.titleText.setText(getGroup(groupPosition).typeName);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// The group position reaches the MenuType whose orderedCount is the badge SideMenuAdapter
		// draws.
		int position = (Integer) v.getTag();
		MenuChildViewHolder holder = (MenuChildViewHolder) v
				.getTag(R.id.plus_sign);
		switch (v.getId()) {
		case R.id.plus_sign:
			// Example: one tap on an item priced 8 in group 2 raises its orderCount, group 2's
			// orderedCount and totalCount by 1 and totalPrice by 8, then reports both totals.
			holder.dish.orderCount++;
			getGroup(position).orderedCount++;
			totalCount++;
			if (holder.dish.orderCount > 0) {
				holder.numberText.setText(holder.dish.orderCount + "");
				holder.minusButton.setVisibility(View.VISIBLE);
				holder.numberText.setVisibility(View.VISIBLE);
				holder.plusButton.setBackgroundResource(R.drawable.btn_add02_p);
				// Only the first tap inserts the item; later taps just raise its orderCount.
				if (!selectedDishes.containsKey(holder.dish.menuId))
					selectedDishes.put(holder.dish.menuId, holder.dish);
			}
			// 小计
			totalPrice = BigDecimalMath.add(totalPrice, holder.dish.price);
			activity.updateTotal(totalCount, totalPrice);
			break;
		case R.id.minus_sign:
			// Decrementing first means a count that reaches zero hides the minus and number views
			// and removes the item from selectedDishes.
			holder.dish.orderCount--;
			getGroup(position).orderedCount--;
			totalCount--;
			if (holder.dish.orderCount >= 0) {
				holder.numberText.setText(holder.dish.orderCount + "");
				if (holder.dish.orderCount == 0) {
					holder.minusButton.setVisibility(View.GONE);
					holder.numberText.setVisibility(View.GONE);
					holder.plusButton.setBackgroundResource(R.drawable.btn_add02);
					if (selectedDishes.containsKey(holder.dish.menuId))
						selectedDishes.remove(holder.dish.menuId);
				} else {
					holder.minusButton.setVisibility(View.VISIBLE);
					holder.numberText.setVisibility(View.VISIBLE);
				}
			}
			// 小计
			totalPrice = BigDecimalMath.subtract(totalPrice, holder.dish.price);
			activity.updateTotal(totalCount, totalPrice);
			break;
		}
	}
}
