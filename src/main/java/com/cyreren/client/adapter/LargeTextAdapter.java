/*
 * Shows each RegionNode's name in a text view built in code with 15dp padding, a fixed gray color,
 * a white selector background and 16sp text.
 */
package com.cyreren.client.adapter;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtazo.library.base.BaseListAdapter;
import com.obtazo.library.util.ScreenUtil;
import com.cyreren.client.R;
import com.cyreren.client.region.RegionNode;

import java.util.List;

public final class LargeTextAdapter extends BaseListAdapter<RegionNode> {
	
	/**
	 * Converted to pixels once, when the adapter is constructed.
	 */
	private int padding = ScreenUtil.dpToPx(15.0F);
	private int textColor = Color.parseColor("#636162");
	
	public LargeTextAdapter(List<RegionNode> list) {
		super(list);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		// Styling is applied only to newly built views; a recycled convertView already carries it,
		// so only the text is reset.
		if (convertView == null) {
			textView = new TextView(parent.getContext());
			textView.setPadding(padding, padding, padding, padding);
			textView.setTextColor(textColor);
			textView.setBackgroundResource(R.drawable.selector_button_white);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
		} else {
			textView = (TextView) convertView;
		}
		RegionNode c = getItemAt(position);
		textView.setText(c.name);
		return textView;
	}
}
