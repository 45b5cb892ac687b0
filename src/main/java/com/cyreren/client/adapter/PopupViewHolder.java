/*
 * Caches the text and icon views of one popup row, stored as the row view's tag.
 */
package com.cyreren.client.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class PopupViewHolder {
	
	TextView textView;
	ImageView imageView;
	
}
