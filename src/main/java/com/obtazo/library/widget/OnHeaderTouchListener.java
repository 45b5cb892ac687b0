package com.obtazo.library.widget;

import android.view.MotionEvent;

/**
 * 监听头部触屏事件
 */
public interface OnHeaderTouchListener {

	/**
	 * 是否处理当前事件
	 */
	boolean onHeaderTouch(MotionEvent event);
	
}
