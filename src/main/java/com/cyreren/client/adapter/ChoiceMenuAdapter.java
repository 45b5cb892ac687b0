/*
 * Lists OrderDetail entries as rows with a name and a check box, where at most one entry is
 * selected at a time. The selection is held as the chosen entry's customerMenuId in selectedKey
 * and its row in selectedPosition, and getView checks each row's box by comparing against
 * selectedKey. Clicks on either the name or the box update that state and then redraw every row
 * through notifyDataSetChanged.
 */
package com.cyreren.client.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obtazo.library.base.BaseListAdapter;
import com.cyreren.client.R;
import com.cyreren.client.account.OrderDetail;

public class ChoiceMenuAdapter extends BaseListAdapter<OrderDetail> implements
		View.OnClickListener {
	
	/**
	 * Selected position.
	 */
	public int selectedPosition = -1;
	/**
	 * Selection menu ID.
	 */
	public String selectedKey;
	
	/**
	 * Selected key.
	 */
	public void setSelectedKey(String selectKey) {
		// Rows whose customerMenuId equals this key are drawn checked; selectedPosition is left
		// unchanged here.
		this.selectedKey = selectKey;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChoiceItemHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(),
					R.layout.choice_menu_item, null);
			viewHolder = new ChoiceItemHolder();
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.dishes_name);
			viewHolder.checkBox = (CheckBox) convertView
					.findViewById(R.id.checkbox);
			// Listeners are attached once per inflated row; the position and holder tags are
			// refreshed below on every bind.
			viewHolder.checkBox.setOnClickListener(this);
			viewHolder.name.setOnClickListener(this);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ChoiceItemHolder) convertView.getTag();
		}
		OrderDetail orderDetail = getItemAt(position);
		viewHolder.name.setText(orderDetail.customerMenuName);
		// A null selectedKey leaves every row unchecked; customerMenuId is the side that is
		// dereferenced here.
		if (orderDetail.customerMenuId.equals(selectedKey)) {
			viewHolder.checkBox.setChecked(true);
		} else {
			viewHolder.checkBox.setChecked(false);
		}
		viewHolder.checkBox.setTag(position);
		// The holder is stored under the R.id.checkbox key so onClick can reach the box from
		// either clicked view.
		viewHolder.checkBox.setTag(R.id.checkbox, viewHolder);
		
		viewHolder.name.setTag(position);
		viewHolder.name.setTag(R.id.checkbox, viewHolder);
		return convertView;
	}
	
	@Override
	public void onClick(View view) {
		int position = (Integer) view.getTag();
		ChoiceItemHolder tempViewHolder = (ChoiceItemHolder) view
				.getTag(R.id.checkbox);
		OrderDetail orderDetail = getItemAt(position);
		switch (view.getId()) {
			// Tapping the name toggles the selection based on the box's current checked state.
			case R.id.dishes_name:
				// If it is already checked, then you need to cancel the operation.
				if (tempViewHolder.checkBox.isChecked()) {
					
					selectedPosition = -1;
					// The corresponding dishes were unchecked.
					selectedKey = null;
					
				}
				// If it's not selected, select it.
				else {
					selectedPosition = position;
					selectedKey = orderDetail.customerMenuId;
				}
				break;
			case R.id.checkbox:
				// The box has already flipped its own state before onClick runs, so its new state
				// decides the selection.
				if (((CheckBox) view).isChecked()) {
					// Select the current position.
					selectedPosition = position;
					selectedKey = orderDetail.customerMenuId;
				} else {
					// Have no choice.
					selectedPosition = -1;
					// The corresponding dishes were unchecked.
					selectedKey = null;
				}
				break;
			
			default:
				break;
		}
		
		// Redraws all rows so a previously selected row is shown unchecked.
		notifyDataSetChanged();
	}
	
}
