/*
 * Binds Category rows for a popup list. It shows a label icon beside two sort type names and
 * highlights the row that matches the current cuisine, circle or sort selection. Highlighting
 * selects the view at once and posts two runnables that select it again at 100 ms and 400 ms. The
 * public selected fields are set from outside and read on each bind.
 */
package com.cyreren.client.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtazo.library.base.BaseListAdapter;
import com.cyreren.client.R;
import com.cyreren.client.model.Category;
import com.cyreren.client.model.Circle;
import com.cyreren.client.model.Cuisine;
import com.cyreren.client.model.SortType;

public final class PopupAdapter extends BaseListAdapter<Category> {
	
	public Cuisine selectedCuisine;
	public Circle selectedCircle;
	public SortType selectedSort;
	/**
	 * Left padding, applied once when a row view is inflated; recycled rows keep it.
	 */
	private int paddingLeft;
	
	public PopupAdapter(int paddingLeft) {
		this.paddingLeft = paddingLeft;
	}
	
	/**
	 * The row is selected again after 100 and 400 ms. Each runnable first checks that the row
	 * still shows the same text, so a row recycled meanwhile is not marked.
	 */
	private void highlight(View currView) {
		currView.setSelected(true);
		currView.postDelayed(new PopupSelectFirstRunnable(this, currView), 100);
		currView.postDelayed(new PopupSelectLateRunnable(this, currView), 400);
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final PopupViewHolder holder;
		if (view == null) {
			view = View.inflate(parent.getContext(), R.layout.item_popup_right, null);
			holder = new PopupViewHolder();
			holder.textView = (TextView) view.findViewById(android.R.id.text1);
			holder.imageView = (ImageView) view.findViewById(android.R.id.icon);
			view.setPadding(paddingLeft, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
			view.setTag(holder);
		} else {
			holder = (PopupViewHolder) view.getTag();
		}
		
		final Category category = getItemAt(position);
		final String name = category.getName();
		holder.textView.setText(category.getName());
		
		// Only sort types named 排队 or 点菜 get an icon; every other row hides the icon so a recycled
		// row drops a stale one.
		if (category instanceof SortType) {
			if ("排队".equals(name)) {
				holder.imageView.setImageResource(R.drawable.ic_label_pai);
				holder.imageView.setVisibility(View.VISIBLE);
			} else if ("点菜".equals(name)) {
				holder.imageView.setImageResource(R.drawable.ic_label_dian);
				holder.imageView.setVisibility(View.VISIBLE);
			} else {
				holder.imageView.setVisibility(View.GONE);
			}
		} else {
			holder.imageView.setVisibility(View.GONE);
		}
		
		// A recycled row starts unselected. Each type is compared only with its own selection.
		// Circle needs both areaCode and circleId to match; the others match by getId.
		view.setSelected(false);
		if (selectedCircle != null && category instanceof Circle) {
			Circle circle = (Circle) category;
			// Calls equals on the row's own fields, so the row circle's areaCode and circleId must
			// be non-null.
			if (circle.areaCode.equals(selectedCircle.areaCode) && circle.circleId.equals(selectedCircle.circleId)) {
				highlight(view);
			}
		} else if (selectedCuisine != null && category instanceof Cuisine) {
			if (category.getId().equals(selectedCuisine.getId())) {
				highlight(view);
			}
		} else if (selectedSort != null && category instanceof SortType) {
			if (category.getId().equals(selectedSort.getId())) {
				highlight(view);
			}
		}
		
		return view;
	}
	
}
