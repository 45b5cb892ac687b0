package com.cyreren.client.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * @see StoreListAdapter
 */
final class StoreItemHolder {
    
    /**
     * Label, iBeacon.
     */
    ImageView labelIbeacon;
    /**
     * Label, ordering
     */
    ImageView labelDian;
    /**
     * Label, queue
     */
    ImageView labelPai;
    
    /**
     * Distance
     */
    TextView distance;
    /**
     * Business name
     */
    TextView title;
    /**
     * Image of a dish
     */
    ImageView image;
    /**
     * Delicacies
     */
    TextView dishes;
 
    /**
     * Average consumption
     */
    TextView money;
}
