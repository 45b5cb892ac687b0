/*
 * Serializable base for data models, with a JSON constructor that reads nothing.
 */
package com.obtazo.library.base;

import java.io.Serializable;

import org.json.JSONObject;

public abstract class BaseModel implements Serializable {
	public BaseModel(JSONObject json) {
	}

	public BaseModel() {
	}
}
