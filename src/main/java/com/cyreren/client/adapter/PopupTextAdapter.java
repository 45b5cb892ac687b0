/*
 * Shows a list of strings as centred 16sp black text views with a white button background and 15dp
 * padding on every side. Views are built in code on first use; recycled views keep their styling
 * and only get new text.
 */
package com.cyreren.client.adapter;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtazo.library.base.BaseListAdapter;
import com.obtazo.library.util.ScreenUtil;
import com.cyreren.client.R;

import java.util.List;

public final class PopupTextAdapter extends BaseListAdapter<String> {
	
	public int padding;
	
	public PopupTextAdapter(List<String> data) {
		super(data);
		// Converted to pixels once here, so every row uses the same padding.
		padding = ScreenUtil.dpToPx(15f);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final TextView currTextView;
		if (convertView == null) {
			currTextView = new TextView(parent.getContext());
			currTextView.setPadding(padding, padding, padding, padding);
			currTextView.setGravity(Gravity.CENTER);
			currTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			currTextView.setTextColor(Color.BLACK);
			currTextView.setBackgroundResource(R.drawable.selector_button_white);
		} else {
			currTextView = (TextView) convertView;
		}
		currTextView.setText(getItemAt(position));
		return currTextView;
	}
	
}
