/*
 * Receives the RefreshableView whose refresh was triggered.
 */
package com.obtazo.library.callback;

import com.obtazo.library.list.RefreshableView;

public interface RefreshListener {
	void onRefresh(RefreshableView pullView);
}
