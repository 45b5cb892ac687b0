/*
 * Caches one dish row's views and the MenuItem bound to it for DishAdapter.
 */
package com.cyreren.client.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.cyreren.client.model.MenuItem;

final class DishViewHolder {
	TextView nameText;
	TextView priceText;
	TextView soldOutText;
	TextView numberText;
	ImageView minusButton;
	ImageView plusButton;
	
	MenuItem dish;
}
