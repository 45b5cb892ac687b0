package com.cyreren.client.adapter;

import android.widget.TextView;

/**
 * Caches one row's name, price and quantity views.
 */
final class CommitItemHolder {
	/**
	 * Menu names
	 */
	TextView name;
	/**
	 * price
	 */
	TextView price;
	/**
	 * quantity
	 */
	TextView number;
}
