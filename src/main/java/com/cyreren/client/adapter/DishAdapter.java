/*
 * Shows a flat list of menu items, each with a name, a per-portion price and plus/minus buttons,
 * and keeps a running order as the buttons are tapped. getView binds a recycled or new row through
 * DishViewHolder and hangs that holder on both buttons. onClick reads the holder back to change
 * the item's rank, the public totals and selectedDishes, which callers read for the current order.
 */
package com.cyreren.client.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtazo.library.base.BaseListAdapter;
import com.cyreren.client.R;
import com.cyreren.client.model.MenuItem;
import com.cyreren.client.beacon.BigDecimalMath;
import com.cyreren.client.beacon.NumberFormatter;

import java.util.HashMap;
import java.util.Map;

/**
 * 菜品列表
 */
public class DishAdapter extends BaseListAdapter<MenuItem> implements
		View.OnClickListener {
	/**
	 * Net count of portions added across all items by the row buttons.
	 */
	public int totalCount = 0;
	public double totalPrice = 0;
	/**
	 * Items with a positive rank, keyed by menuId; the values are the bound MenuItem objects, so
	 * their rank reads as the ordered quantity.
	 */
	public Map<String, MenuItem> selectedDishes = new HashMap<String, MenuItem>();

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DishViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(), R.layout.wisdom_menu1_item, null);
			holder = new DishViewHolder();
			holder.nameText = (TextView) convertView.findViewById(R.id.name);
			holder.priceText = (TextView) convertView.findViewById(R.id.price);
			holder.numberText = (TextView) convertView.findViewById(R.id.number);
			holder.minusButton = (ImageView) convertView.findViewById(R.id.minus_sign);
			holder.plusButton = (ImageView) convertView.findViewById(R.id.plus_sign);
			holder.soldOutText = (TextView) convertView.findViewById(R.id.soldout);
			convertView.setTag(holder);
		} else
			holder = (DishViewHolder) convertView.getTag();

		// The holder is rebound to the item now at this position, so a recycled row's buttons act
		// on the new item.
		holder.dish = getItemAt(position);
		holder.nameText.setText(holder.dish.menuName);
		holder.priceText.setText("¥" + NumberFormatter.formatNumber(holder.dish.price) + "元每份");

		holder.minusButton.setOnClickListener(this);
		holder.plusButton.setOnClickListener(this);
		// Both buttons store the holder under the plus_sign key, which onClick reads for either
		// button.
		holder.minusButton.setTag(R.id.plus_sign, holder);
		holder.plusButton.setTag(R.id.plus_sign, holder);
		
		if (holder.dish.rank > 0) {
			holder.numberText.setText(holder.dish.rank + "");
			holder.minusButton.setVisibility(View.VISIBLE);
			holder.numberText.setVisibility(View.VISIBLE);
			holder.plusButton.setBackgroundResource(R.drawable.btn_add02_p);
		} else {
			holder.minusButton.setVisibility(View.GONE);
			holder.numberText.setVisibility(View.GONE);
			holder.plusButton.setBackgroundResource(R.drawable.btn_add02);
		}
		// Sold-out hides only the plus button, so an existing count can still be lowered.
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
	public void onClick(View v) {
		DishViewHolder holder = (DishViewHolder) v.getTag(R.id.plus_sign);
		switch (v.getId()) {
		case R.id.plus_sign:
			// Example: an item priced 12.5 tapped twice goes from rank 0 to 2, and totalPrice
			// gains 12.5 twice.
			holder.dish.rank++;
			totalCount++;
			if (holder.dish.rank > 0) {
				holder.numberText.setText(holder.dish.rank + "");
				holder.minusButton.setVisibility(View.VISIBLE);
				holder.numberText.setVisibility(View.VISIBLE);
				holder.plusButton.setBackgroundResource(R.drawable.btn_add02_p);
				// The guard keeps one entry per menuId; later taps only raise the stored item's
				// rank.
				if (!selectedDishes.containsKey(holder.dish.menuId))
					selectedDishes.put(holder.dish.menuId, holder.dish);
			}
			// 小计
			totalPrice = BigDecimalMath.add(totalPrice, holder.dish.price);
			break;
		case R.id.minus_sign:
			// Decrementing first means a rank that reaches zero resets the row's look and drops
			// the item from selectedDishes.
			holder.dish.rank--;
			totalCount--;
			if (holder.dish.rank >= 0) {
				holder.numberText.setText(holder.dish.rank + "");
				if (holder.dish.rank == 0) {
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
			break;
		}
	}
}
