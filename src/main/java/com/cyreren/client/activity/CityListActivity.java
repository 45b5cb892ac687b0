/*
 * Shows ApiConfig.cachedCities in a plain list. A tap finishes with RESULT_OK and carries the
 * tapped city's name in the "city" extra.
 */
package com.cyreren.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyreren.client.R;
import com.cyreren.client.abs.BaseActivity;
import com.cyreren.client.adapter.PlainTextAdapter;
import com.cyreren.client.config.ApiConfig;

/**
 * 城市选择: lists the cities the home page loaded and returns the chosen name as extra "city".
 */
public final class CityListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private PlainTextAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_list);
        setTitleText("选择城市");
        ListView listView = (ListView) findViewById(R.id.listView);
        // The adapter is kept in a field because onItemClick looks the tapped row up by position
        // in it. The list is whatever cachedCities holds when the screen is created, and nothing
        // here reloads it.
        listView.setAdapter(adapter = new PlainTextAdapter(ApiConfig.cachedCities));
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        setResult(RESULT_OK, new Intent().putExtra("city", adapter.getItemAt(position).cityName));
        finish();
    }
}
