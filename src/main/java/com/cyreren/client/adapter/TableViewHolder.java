/*
 * Caches the three text views of one seat-type view and fills them from a SeatInfo.
 */
package com.cyreren.client.adapter;

import android.view.View;
import android.widget.TextView;

import com.cyreren.client.R;
import com.cyreren.client.model.SeatInfo;

final class TableViewHolder {
	TextView countText;
	TextView peopleText;
	TextView typeText;

	public TableViewHolder(View view) {
		countText = (TextView) view.findViewById(R.id.txt_table_count);
		peopleText = (TextView) view.findViewById(R.id.txt_table_people);
		typeText = (TextView) view.findViewById(R.id.txt_table_type);
	}
	
	/**
	 * The count is turned into text; the type name and customer number go to setText as they are.
	 */
	public void bind(SeatInfo seatInfo) {
		countText.setText(String.valueOf(seatInfo.count));
		typeText.setText(seatInfo.seatType.typeName);
		peopleText.setText(seatInfo.seatType.typeCustomerNum);
	}
}
