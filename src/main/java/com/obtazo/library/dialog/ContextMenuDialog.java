/*
 * Bottom-anchored action menu tied to a view. Callers add items and an optional title, then call
 * show(), which builds the rows once. Rows are the title, items split by 1 px lines with
 * position-based backgrounds, and a cancel row when cancelable. A tap dismisses the dialog, then
 * reports the anchor view, item text, id, resource and dialogId to the ViewCallback.
 */
package com.obtazo.library.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.obtazo.library.ImageIds;
import com.obtazo.library.StyleIds;
import com.obtazo.library.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public final class ContextMenuDialog extends Dialog implements
		View.OnClickListener {
	private LinearLayout container;
	/**
	 * Caller-set value handed back unchanged in every onPopupAction call.
	 */
	public int dialogId;
	private final boolean cancelable;
	private final ViewCallback listener;
	/**
	 * List order is the display order, and each row's tag holds its index here.
	 */
	private List<MenuItem> items = new ArrayList<MenuItem>();
	private String titleText;
	/**
	 * One params object shared by every divider, created on first use.
	 */
	private LayoutParams params;
	private int padding = ScreenUtil.dpToPx(10);
	private final View anchorView;

	public ContextMenuDialog(View anchorView, boolean cancelable,
			ViewCallback callback) {
		super(anchorView.getContext(), StyleIds.context_munu_dialog);
		this.listener = callback;
		this.cancelable = cancelable;
		this.anchorView = anchorView;
		// The anchor's context must be an Activity; that owner activity is the context for every
		// view built here.
		setOwnerActivity((Activity) anchorView.getContext());
		buildLayout();
	}

	private void buildLayout() {
		container = new LinearLayout(getOwnerActivity());
		container.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		container.setPadding(padding, padding, padding, padding);
		container.setOrientation(LinearLayout.VERTICAL);
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams attr = window.getAttributes();
		attr.height = LayoutParams.WRAP_CONTENT;
		window.setAttributes(attr);
		setContentView(container);
		// Cancelable menus close on an outside touch and get a cancel row; otherwise back cannot
		// cancel them either.
		if (cancelable) {
			setCanceledOnTouchOutside(true);
		} else {
			setCancelable(cancelable);
		}
	}

	/**
	 * Items added after the first show() are not displayed, since rows are built only while the
	 * container is empty.
	 */
	public final void addItem(int itemId, int itemRes, CharSequence itemText) {
		items.add(new MenuItem(itemId, itemRes, itemText));
	}

	public final void addItemChecked(int itemId, int itemRes,
			CharSequence itemText, boolean checked) {
		items.add(new MenuItem(itemId, itemRes, itemText,
				checked));
	}

	@Override
	public void show() {
		int size = items.size();
		// With no items, show() does nothing at all.
		if (size > 0) {
			// Rows are built only on the first show; later calls reuse them as they are.
			if (container.getChildCount() == 0) {
				if (titleText != null && !titleText.isEmpty()) {
					addTitleView();
				}
				for (int i = 0; i < size; i++) {
					addItemView(i, size);
				}
				if (cancelable) {
					addCancelView();
				}
			}
			super.show();
		}
	}

	private void addItemView(int index, int size) {
		TextView itemView = createItemView();
		itemView.setTag(index);
		MenuItem p = items.get(index);
		itemView.setText(p.text);
		if (p.checked) {
			itemView.setTextColor(Color.RED);
		}
		// Every item after the first is preceded by a divider line.
		if (index > 0) {
			View line = new View(getOwnerActivity());
			line.setBackgroundColor(Color.parseColor("#e2e2e6"));
			if (params == null) {
				params = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
			}
			line.setLayoutParams(params);
			container.addView(line);
		}
		// Background by position: with 3 items, index 0 gets top, 1 middle and 2 bottom; a lone
		// item gets the single style.
		if (size == 1) {
			itemView.setBackgroundResource(ImageIds.selector_button_single);
		} else if (index == 0) {
			itemView.setBackgroundResource(ImageIds.selector_button_top);
		} else if (index == size - 1) {
			itemView.setBackgroundResource(ImageIds.selector_button_bottom);
		} else {
			itemView.setBackgroundResource(ImageIds.selector_button_middle);
		}
		container.addView(itemView);
	}

	private void addTitleView() {
		TextView titleView = new TextView(getOwnerActivity());
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		titleView.setTextColor(Color.WHITE);
		titleView.setGravity(Gravity.CENTER);
		titleView.setPadding(padding, padding, padding, padding);
		titleView.setText(titleText);
		container.addView(titleView);
	}

	private void addCancelView() {
		// The cancel row carries no tag, so tapping it only dismisses the menu.
		TextView cancelView = createItemView();
		cancelView.setBackgroundResource(ImageIds.selector_button_single);
		cancelView.setText("取消");
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.topMargin = padding;
		cancelView.setLayoutParams(lp);
		container.addView(cancelView);
	}

	private TextView createItemView() {
		TextView tv = new TextView(getOwnerActivity());
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
		tv.setTextColor(Color.parseColor("#007aff"));
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(padding, padding, padding, padding);
		tv.setOnClickListener(this);
		return tv;
	}

	@Override
	public void onClick(View v) {
		// The menu is dismissed before the listener runs; dialogId is passed through as the
		// caller set it.
		dismiss();
		// Only item rows carry an Integer tag, their index into items.
		if (listener != null && v.getTag() != null) {
			int index = (Integer) v.getTag();
			MenuItem menuItem=items.get(index);
			listener.onPopupAction(anchorView, menuItem.text,menuItem.itemId,menuItem.itemRes, dialogId);
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		// Takes effect only if set before the first show(); title must not be null.
		titleText = title.toString();
	}
}
