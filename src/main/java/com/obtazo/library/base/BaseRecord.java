/*
 * Extends BaseModel with a byUser string whose getter and setter subclasses must implement.
 */
package com.obtazo.library.base;

import org.json.JSONObject;

public abstract class BaseRecord extends BaseModel
{
	public String byUser;

	public BaseRecord()
	{
	}

	public BaseRecord(JSONObject jsonObj)
	{
		super(jsonObj);
	}

	public abstract String getByUser();

	public abstract void setByUser(String byUser);
}
