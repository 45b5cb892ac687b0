package com.obtazo.library.widget;

/**
 * Callback used by {@link AutoFlingViewPager}.
 */
public interface AutoFlingListener {

	/**
	 * This is the only method, so a lambda or an anonymous class can implement it.
	 */
	void onAdvance();
}
