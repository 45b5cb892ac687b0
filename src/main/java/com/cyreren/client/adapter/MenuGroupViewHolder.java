/*
 * Caches the title text view of one menu group header row.
 */
package com.cyreren.client.adapter;

import android.widget.TextView;

final class MenuGroupViewHolder {
	TextView titleText;
}
