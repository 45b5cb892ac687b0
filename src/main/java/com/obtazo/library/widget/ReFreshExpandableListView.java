package com.obtazo.library.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Final subclass of PullToRefreshExpandableListView; every constructor passes its arguments straight
 * to the parent.
 */
public final class ReFreshExpandableListView extends PullToRefreshExpandableListView {

	public ReFreshExpandableListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public ReFreshExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ReFreshExpandableListView(Context context) {
		super(context);
	}

}
