/*
 * Queried for whether load-more and refresh are currently allowed.
 */
package com.obtazo.library.widget;

public interface OnOverScrollStateListener {

	/**
	 * 是否可加载更多的状态
	 */
	boolean canLoadMore();
	
	/**
	 * 是否可刷新更新状态
	 */
	boolean canRefresh();
	
}
