/*
 * Caches the title text view of a group header row.
 */
package com.cyreren.client.adapter;

import android.widget.TextView;

final class GroupTitleHolder {
    TextView title;
}
