/*
 * Holds title, subtitle, detail and check box views for one row.
 */
package com.cyreren.client.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

final class CheckItemHolder {
    TextView title;
    TextView subtitle;
    TextView detail;
    CheckBox checkBox;
}
