package com.cyreren.client.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views for WisdomMenuAdapter. Each button is tagged with this holder on bind.
 */
final class WisdomMenuHolder {
	
	TextView number;
	ImageView minusSign;
    ImageView plusSign;
    /**
     * Replace, multiple selection by one
     */
    TextView change;
    /**
     * Sold out
     */
    TextView soldout;
	/**
     * Menu names.
	 */
    TextView name;
	
	/**
	 * price
	 */
    TextView price;
}
