/*
 * Lists menu types as a side menu, highlighting the row at selectedPosition and showing each
 * type's ordered count as a badge.
 */
package com.cyreren.client.adapter;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtazo.library.base.BaseListAdapter;
import com.cyreren.client.R;
import com.cyreren.client.application.MApplication;
import com.cyreren.client.model.MenuType;

/**
 * 点菜左侧菜单
 * 
 */
public final class SideMenuAdapter extends BaseListAdapter<MenuType> {
	/**
	 * Set by the caller and read only in getView, so a new value shows once the rows are bound
	 * again.
	 */
	public int selectedPosition;
	private Drawable selectedBackground;
	private int normalColor;

	/**
	 * Highlight drawable and normal color are read once from application resources.
	 */
	public SideMenuAdapter() {
		Resources resources = MApplication.getInstance().getResources();
		selectedBackground = resources.getDrawable(R.drawable.bg_08);
		normalColor = resources.getColor(R.color.c5);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(), R.layout.side_menu_item, null);
			holder = new CategoryViewHolder();
			holder.nameText = (TextView) convertView.findViewById(R.id.name);
			holder.numsText = (TextView) convertView.findViewById(R.id.nums);
			convertView.setTag(holder);
		} else
			holder = (CategoryViewHolder) convertView.getTag();

		// Every row gets a background here, so a recycled row never keeps a stale highlight.
		if (selectedPosition == position)
			holder.nameText.setBackgroundDrawable(selectedBackground);
		else
			holder.nameText.setBackgroundColor(normalColor);

		MenuType type = getItemAt(position);
		holder.nameText.setText(type.typeName);
		// The badge shows the ordered-item count for this type and is hidden at zero.
		if (type.orderedCount > 0) {
			holder.numsText.setVisibility(View.VISIBLE);
			holder.numsText.setText(String.valueOf(type.orderedCount));
		} else
			holder.numsText.setVisibility(View.GONE);

		return convertView;
	}
}
