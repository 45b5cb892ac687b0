/*
 * Holds whether a queue is running, its count as text and its id, parsed from JSON with org.json
 * defaults for missing keys.
 */
package com.cyreren.client.model;

import org.json.JSONObject;

import com.obtazo.library.base.BaseModel;

public final class QueueStatus extends BaseModel {
	public boolean queueing;
	public String queueCount;
	public int queueId;

	public QueueStatus() {
	}

	public QueueStatus(JSONObject object) {
		super(object);
		queueing = object.optBoolean("IsQueue");
		queueCount = object.optString("QueueCount");
		queueId = object.optInt("ID");
	}
}
