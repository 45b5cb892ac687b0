/*
 * Holds which account bindings a JSON response reports, plus a queue count, all read once in the
 * JSON constructor. Missing flags read as false and a missing queue count reads as an empty
 * string.
 */
package com.cyreren.client.account;

import com.obtazo.library.base.BaseModel;

import org.json.JSONObject;

public final class BindInfo extends BaseModel {

	public boolean bindMobile;

	public boolean bindQq;

	public boolean bindSina;

	public boolean bindWeixin;

	public String queueCount;

	public BindInfo() {

	}

	public BindInfo(JSONObject json) {
		super(json);

		bindMobile = json.optBoolean("IsBindMobile");
		bindQq = json.optBoolean("IsBindQQ");
		bindSina = json.optBoolean("IsBindSina");
		bindWeixin = json.optBoolean("IsBindWeiXin");
		// QueueCount stays text, not a number; the explicit "" default matches what optString
		// returns for a missing key anyway.
		queueCount = json.optString("QueueCount", "");
	}

	@Override
	public String toString() {
		// Each value is labelled with its JSON key rather than its field name.
		return "BondInfo [" + "IsBindMobile=" + bindMobile + ", IsBindQQ="
				+ bindQq + ", IsBindSina=" + bindSina + ", IsBindWeiXin="
				+ bindWeixin + ", QueueCount=" + queueCount + "]";
	}

}
