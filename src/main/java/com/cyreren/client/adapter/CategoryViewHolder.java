/*
 * Caches the name and count text views of one side-menu row.
 */
package com.cyreren.client.adapter;

import android.widget.TextView;

final class CategoryViewHolder {
	TextView nameText;
	TextView numsText;
}
