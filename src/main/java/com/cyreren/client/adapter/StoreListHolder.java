package com.cyreren.client.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Avoid frequently call findViewById, which is very slow.
 */
final class StoreListHolder {
    /**
     * Distance text of the store.
     */
    TextView distance;
    /**
     * Business name.
     */
    TextView title;
    /**
     * Image of a dish
     */
    ImageView image;
    /**
     * Delicacies.
     */
    TextView dishes;
    /**
     * Average spend per person.
     */
    TextView money;
    /**
     * The label - IBeacon
     */
    ImageView labelIbeacon;
    /**
     * The label - To order
     */
    ImageView labelDian;
    /**
     * The label - To queue up
     */
    ImageView labelPai;
}
