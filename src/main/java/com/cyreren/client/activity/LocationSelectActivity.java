/*
 * Walks a three-level region tree in one list. The list shows a loading state while
 * LocationCitiesLoadThread runs. Each tap replaces the rows with the children of the tapped node:
 * a province gives its cities and a city gives its areas. An area tap sends the province and city
 * remembered on the way down, plus the area, back to the calling activity.
 */
package com.cyreren.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.obtazo.library.widget.OverScrollListView;
import com.cyreren.client.R;
import com.cyreren.client.abs.BaseActivity;
import com.cyreren.client.adapter.LargeTextAdapter;
import com.cyreren.client.region.Area;
import com.cyreren.client.region.CityRegion;
import com.cyreren.client.region.ProvinceRegion;
import com.cyreren.client.region.RegionNode;

import java.util.ArrayList;

/**
 * Picks a province, then a city, then an area from citys.json. The choice is started back at the
 * caller's class (extra "class"), which gets "province", "city" and "area" in onNewIntent.
 */
public final class LocationSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    OverScrollListView listView;
    /**
     * Not created in onCreate; onItemClick reads it, so it must be set before any row can be
     * tapped.
     */
    LargeTextAdapter adapter;
    private ProvinceRegion province;
    private CityRegion city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_select);
        setTitleText("选择地区");
        listView = (OverScrollListView) findViewById(R.id.lv_region);
        listView.setOnItemClickListener(this);
        listView.showLoading();
        new LocationCitiesLoadThread(this).start();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RegionNode node = adapter.getItemAt(position);
        // The node's type, not the depth, picks the step; anything that is not a province or a
        // city is cast to Area.
        if (node instanceof ProvinceRegion) {
            province = (ProvinceRegion) node;
            adapter.setItems(new ArrayList<RegionNode>(province.cities));
        } else if (node instanceof CityRegion) {
            city = (CityRegion) node;
            adapter.setItems(new ArrayList<RegionNode>(city.areas));
        } else {
            // The "class" extra must be the caller's Class. CLEAR_TOP with SINGLE_TOP brings back
            // an existing instance of it, which then gets the choice in onNewIntent instead of
            // being created again.
            Intent intent = new Intent(this, (Class<?>) getIntent().getSerializableExtra("class"));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("province", province);
            intent.putExtra("city", city);
            intent.putExtra("area", (Area) node);
            launchIntentDefault(intent, false);
            finish();
        }
    }
}
