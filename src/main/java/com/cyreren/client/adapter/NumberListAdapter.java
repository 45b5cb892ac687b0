/*
 * Supplies a fixed list of fourteen rows labelled 1 to 14, each inflated from a layout and bound
 * through its text1 text view; items are the label strings and ids are the positions.
 */
package com.cyreren.client.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyreren.client.R;

/**
 * Fixed list of the numbers 1 to 14.
 */
public final class NumberListAdapter extends BaseAdapter {
    
    public String getLabel(int position) {
        // Labels are one-based: position 0 shows 1 and position 13 shows 14.
        return String.valueOf(position + 1);
    }
    
    @Override
    public int getCount() {
        return 14;
    }
    
    @Override
    public Object getItem(int position) {
        return getLabel(position);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(),
                    R.layout.horizontall_listview_item, null);
            textView = (TextView) convertView.findViewById(android.R.id.text1);
            // The tag holds the text view itself rather than a holder object.
            convertView.setTag(textView);
        } else {
            textView = (TextView) convertView.getTag();
        }
        String label = getLabel(position);
        textView.setText(label);
        return convertView;
    }
}
