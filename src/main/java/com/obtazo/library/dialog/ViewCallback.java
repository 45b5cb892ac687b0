package com.obtazo.library.dialog;

import android.view.View;

/**
 * Receives the item picked in a ContextMenuDialog: the anchor, the item's text, id and resource,
 * and the dialog's dialogId.
 */
public interface ViewCallback {
	void onPopupAction(View anchor, CharSequence text, int itemId, int itemRes, int dialogId);
}
