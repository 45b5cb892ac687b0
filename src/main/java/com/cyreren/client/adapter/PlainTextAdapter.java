/*
 * Lists each City's cityName in a text view built in code with 15dp padding, a fixed gray text
 * color and a white selector background.
 */
package com.cyreren.client.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtazo.library.base.BaseListAdapter;
import com.obtazo.library.util.ScreenUtil;
import com.cyreren.client.R;
import com.cyreren.client.model.City;

import java.util.List;

public final class PlainTextAdapter extends BaseListAdapter<City> {
    
    private int padding = ScreenUtil.dpToPx(15.0F);
    private int textColor = Color.parseColor("#626061");
    
    public PlainTextAdapter(List<City> list) {
        super(list);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        // Style is set only on new views; a recycled convertView is cast to TextView and only its
        // text is replaced.
        if (convertView == null) {
            textView = new TextView(parent.getContext());
            textView.setPadding(padding, padding, padding, padding);
            textView.setTextColor(textColor);
            textView.setBackgroundResource(R.drawable.selector_button_white);
        } else {
            textView = (TextView) convertView;
        }
        City c = getItemAt(position);
        textView.setText(c.cityName);
        return textView;
    }
}
