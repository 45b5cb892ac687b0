/*
 * Parses a customer inbox message whose Content object is read according to Type; the message id
 * also serves as the record's user key through getByUser and setByUser.
 */
package com.cyreren.client.model;

import org.json.JSONObject;

import com.obtazo.library.base.BaseRecord;

public final class CustomerMessage extends BaseRecord {
	public String CustomerMessageID;
	public String CustomerAccountID;
	public Integer Type;
	public String CreateTime;
	public String Title;
	public String Content;
	public String Url;
	public String Logo;
	public QueueTicket queueNumber;

	public CustomerMessage() {
	}

	public CustomerMessage(JSONObject object) {
		super(object);
		CustomerMessageID = object.optString("CustomerMessageID");
		CustomerAccountID = object.optString("CustomerAccountID");
		// optInt yields 0 when Type is absent, which matches no case below, so queueNumber and the
		// text fields stay null.
		Type = object.optInt("Type");
		CreateTime = object.optString("CreateTime");
		JSONObject contentObject = object.optJSONObject("Content");
		switch (Type) {
			case 1:
				// Type 1 carries a queue ticket; its uid is set to the message id so the ticket's
				// getByUser returns the same key as this message.
				queueNumber = new QueueTicket(contentObject);
				queueNumber.uid = CustomerMessageID;
				break;
			case 2:
			// Types 2 and 3 share one layout of title, body, link and logo.
			case 3:
				Title = contentObject.optString("Title");
				Content = contentObject.optString("Content");
				Url = contentObject.optString("Url");
				Logo = contentObject.optString("Logo");
				break;
		}
	}

	@Override
	public String getByUser() {
		return CustomerMessageID;
	}

	@Override
	public void setByUser(String byUser) {
		this.CustomerMessageID = byUser;
	}
}
