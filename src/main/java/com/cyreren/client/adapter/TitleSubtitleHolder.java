package com.cyreren.client.adapter;

import android.widget.TextView;

/**
 * Caches one row's title and subtitle text views.
 */
final class TitleSubtitleHolder {
    TextView title;
    TextView subtitle;
}
