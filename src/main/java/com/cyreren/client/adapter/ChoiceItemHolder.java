/*
 * Caches a row's name text view and check box for ChoiceMenuAdapter.
 */
package com.cyreren.client.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

final class ChoiceItemHolder {
    TextView name;
    CheckBox checkBox;
}
