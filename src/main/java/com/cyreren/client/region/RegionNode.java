/*
 * Shared base for province, city and area nodes; each subclass fills name and code from its own
 * JSON keys.
 */
package com.cyreren.client.region;

import com.obtazo.library.base.BaseModel;

import org.json.JSONObject;

public abstract class RegionNode extends BaseModel {

	public String name;
	public String code;

	public RegionNode() {
		super();
	}

	public RegionNode(JSONObject json) {
		super(json);
	}

}
