/*
 * Abstract base for list filters that expose a display name and an id, each as a string.
 */
package com.cyreren.client.model;

import org.json.JSONObject;

import com.obtazo.library.base.BaseModel;

public abstract class Category extends BaseModel {
	public Category() {
	}

	public Category(JSONObject object) {
		super(object);
	}

	public abstract String getName();

	public abstract String getId();
}
