/*
 * Notified by SlidingMenu when it starts scrolling to menuWidth (opened) or to 0 (closed).
 */
package com.cyreren.client.view;

public abstract interface SlideListener {

	public void onMenuOpened();

	public void onMenuClosed();

}
