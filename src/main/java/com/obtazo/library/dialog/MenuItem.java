/*
 * Immutable entry of a dialog menu holding an id, a resource, text and a checked flag; the
 * three-argument constructor sets the flag to false.
 */
package com.obtazo.library.dialog;

class MenuItem {
	final int itemId;
	final int itemRes;
	final CharSequence text;
	final boolean checked;

	MenuItem(int itemId, int itemRes, CharSequence text) {
		this(itemId, itemRes, text, false);
	}

	MenuItem(int itemId, int itemRes, CharSequence text, boolean checked) {
		this.itemId = itemId;
		this.itemRes = itemRes;
		this.text = text;
		this.checked = checked;
	}
}
