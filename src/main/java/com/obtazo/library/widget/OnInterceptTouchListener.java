package com.obtazo.library.widget;

import android.view.MotionEvent;

/**
 * 拦截触屏事件
 */
public interface OnInterceptTouchListener {

	/**
	 * 是否要拦截事件
	 */
	boolean onInterceptTouch(MotionEvent event);
	
}
