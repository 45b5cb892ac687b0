package com.obtazo.library.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Final subclass of LoadMorePullToRefreshListView; every constructor, including the pullType one,
 * passes straight through to the parent.
 */
public final class ReFreshListView extends LoadMorePullToRefreshListView {

	public ReFreshListView(Context context) {
		super(context);
	}

	public ReFreshListView(Context context, int pullType) {
		super(context, pullType);
	}

	public ReFreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ReFreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
