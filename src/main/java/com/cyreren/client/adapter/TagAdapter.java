/*
 * Shows regions as selectable text rows and highlights the one whose name equals the selected
 * circle's region name. A matching row is selected at once. Two runnables read selectedItem from
 * this adapter at 100 ms and 400 ms, re-check the match and re-apply the selected state.
 */
package com.cyreren.client.adapter;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtazo.library.base.BaseListAdapter;
import com.obtazo.library.util.ScreenUtil;
import com.cyreren.client.R;
import com.cyreren.client.application.MApplication;
import com.cyreren.client.model.Circle;
import com.cyreren.client.model.Region;

public final class TagAdapter extends BaseListAdapter<Region> {
	
	private Resources resources;
	
	private int padding, paddingLeft;
	
	public Circle selectedItem;
	
	public TagAdapter(int paddingLeft) {
		this.paddingLeft = paddingLeft;
		// Padding and resources are taken once here; top, right and bottom padding is 15dp, and
		// the left edge uses the caller's value.
		padding = ScreenUtil.dpToPx(15f);
		resources = MApplication.getInstance().getResources();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final TextView textView;
		if (convertView == null) {
			textView = new TextView(parent.getContext());
			textView.setPadding(paddingLeft, padding, padding, padding);
			// The text colour comes from a colour state list, so the selected state set below also
			// changes the text colour.
			textView.setTextColor(resources.getColorStateList(R.color.selector_black_orange));
			textView.setBackgroundResource(R.drawable.selector_gray);
		} else {
			textView = (TextView) convertView;
		}
		
		Region region = getItemAt(position);
		textView.setText(region.name);
		// Selection is matched by region name, not by id; a recycled view starts unselected.
		textView.setSelected(false);
		if (selectedItem != null && region.name.equals(selectedItem.regionName)) {
			// 选中后延时再次设置选中状态
			textView.setSelected(true);
			textView.postDelayed(new TagSelectFirstRunnable(this, textView), 100);
			textView.postDelayed(new TagSelectLateRunnable(this, textView), 400);
		}
		
		return textView;
	}
	
}
