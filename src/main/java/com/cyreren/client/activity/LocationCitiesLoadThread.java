/*
 * Reads citys.json on a background thread, wraps each array entry in a ProvinceRegion and stores a
 * LargeTextAdapter over them in the activity. Text that does not parse as a JSON array finishes
 * the activity instead.
 */
package com.cyreren.client.activity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import com.obtazo.library.util.FileUtil;
import com.cyreren.client.adapter.LargeTextAdapter;
import com.cyreren.client.region.ProvinceRegion;
import com.cyreren.client.region.RegionNode;

class LocationCitiesLoadThread extends Thread {
    final LocationSelectActivity activity;

    LocationCitiesLoadThread(LocationSelectActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        JSONArray array = null;
        try {
            array = new JSONArray(FileUtil.readText("citys.json"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (array != null) {
            List<RegionNode> ls = new ArrayList<>();
            int len = array.length();
            for (int i = 0; i < len; i++) {
                ls.add(new ProvinceRegion(array.optJSONObject(i)));
            }
            activity.adapter = new LargeTextAdapter(ls);
            // The list view is touched only from the UI thread, so the update is posted there
            // rather than run here.
            activity.runOnUiThread(new LocationCitiesUpdateTask(this));
        } else {
            activity.finish();
        }
    }
}
