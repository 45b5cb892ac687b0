/*
 * Parses a store detail response: the nested Store object, three flags, the party-size ranges and
 * the seat types. Lists start empty and stay empty when their array is missing, and flags missing
 * from the JSON read as false.
 */
package com.cyreren.client.response;

import com.obtazo.library.base.BaseModel;
import com.cyreren.client.model.SeatInfo;
import com.cyreren.client.model.Store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A store with its follow state, seat types and the party sizes its smart menus cover.
 */
public final class StoreDetail extends BaseModel {

	public Store store;

	/**
	 * 是否已关注
	 */
	public boolean attention;

	public boolean includeAlbum;

	public boolean includeMenu;

	/**
	 * Each map holds "PerMin" and "PerMax" of one smart menu.
	 */
	public ArrayList<Map<String, Integer>> smartNumberRanges = new ArrayList<>();

	public ArrayList<SeatInfo> seatTypes = new ArrayList<>();

	public StoreDetail(JSONObject json) {
		super(json);
		store = new Store(json.optJSONObject("Store"));
		attention = json.optBoolean("IsAttention");
		includeAlbum = json.optBoolean("IsIncludeAlbum");
		includeMenu = json.optBoolean("IsIncludeMenu");
		JSONArray array = json.optJSONArray("SmartNumber");
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject range = array.optJSONObject(i);
			// A new map per entry keeps the ranges apart. A missing PerMin or PerMax is stored as
			// 0, so {PerMin: 2} gives PerMin 2 and PerMax 0.
			Map<String, Integer> map = new HashMap<>();
			map.put("PerMin", range.optInt("PerMin"));
			map.put("PerMax", range.optInt("PerMax"));
			smartNumberRanges.add(map);
		}
		array = json.optJSONArray("SeatType");
		for (int i = 0; array != null && i < array.length(); i++) {
			// StoreQueueFragment passes these seat types to its list adapter.
			seatTypes.add(new SeatInfo(array.optJSONObject(i)));
		}
	}
}
