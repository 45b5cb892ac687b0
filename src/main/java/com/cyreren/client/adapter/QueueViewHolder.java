/*
 * Holds the views of one queue row for QueueAdapter: store summary, status button, feature icons,
 * scroll view and the side area listing seat views.
 */
package com.cyreren.client.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyreren.client.view.MyHorizontalScrollView;

final class QueueViewHolder {
	View leftLayout;
	View buttonLayout;

	ImageView statusImage;
	ImageView headImage;

	View paiIcon, dianIcon, ibeaconIcon;

	TextView nameText;
	TextView infoText;
	TextView distanceText;

	View arrowView;

	View takeNoButton;

	MyHorizontalScrollView scrollView;

	ViewGroup rightLayout;
}
