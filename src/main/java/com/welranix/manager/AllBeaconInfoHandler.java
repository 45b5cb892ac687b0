/*
 * Handles the server's reply to the request for the full beacon list. It replaces the manager's
 * mAllServerSignals with the beacons in that reply and clears isRequestServer on success and on
 * failure, so PollHandler can ask again on a later heartbeat while the list is still empty.
 */
package com.welranix.manager;

import android.util.Log;

import com.welranix.beacon.SimpleBeaconInfo;
import com.welranix.net.HttpHandler;

import org.json.JSONArray;
import org.json.JSONObject;

class AllBeaconInfoHandler extends HttpHandler {
	final BeaconRegionManager manager;
	
	AllBeaconInfoHandler(BeaconRegionManager manager) {
		this.manager = manager;
	}
	@Override
	protected void succeed(JSONObject jsonObject) {
		super.succeed(jsonObject);
		// Cleared first so the poll is not blocked even if parsing throws below.
		manager.isRequestServer = false;
		StringBuilder buffer = new StringBuilder();		
		// The old list is dropped before parsing. If parsing fails partway, only the entries added
		// before the failure remain.
		manager.mAllServerSignals.clear();
		try {
			buffer.append(jsonObject.getString("ResponseData"));
			Log.i("json_str", buffer.toString());
			JSONArray jsonArray = new JSONArray(buffer.toString());
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = jsonArray.getJSONObject(i);
				// Entries with an empty uuid or a zero major or minor are skipped. For example,
				// uuid "A", major 3, minor 0 is left out of the list.
				if (!json.getString("uuid").equals("") && json.getInt("major") != 0
        				&& json.getInt("minor") != 0) {
        	          SimpleBeaconInfo info = new SimpleBeaconInfo();
        	          info.setProximityUuid(json.getString("uuid"));
        	          info.setMajor(json.getInt("major"));
        	          info.setMinor(json.getInt("minor"));
        	          manager.mAllServerSignals.add(info);
        		}

			}
		} catch (Exception e) {
			e.printStackTrace();
			manager.isRequestServer = false;
		}
	}

	

	@Override
	protected void failed(JSONObject jsonObject) {
		super.failed(jsonObject);
		manager.isRequestServer = false;
	}
}
