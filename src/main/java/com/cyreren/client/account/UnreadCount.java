/*
 * Holds four unread counters read from a JSON object; each missing or non-numeric key gives 0.
 * toString labels the counters by their JSON keys.
 */
package com.cyreren.client.account;

import com.obtazo.library.base.BaseModel;

import org.json.JSONObject;

/**
 * 未读数量对象
 */
public final class UnreadCount extends BaseModel {

	/** 未读消息 */
	public int messageQuantity;

	public int attachmentQuantity;

	public int enumMenuQuantity;

	/** 排队数量 */
	public int queueQuantity;

	public UnreadCount() {

	}

	public UnreadCount(JSONObject json) {
		super(json);

		// All four JSON keys carry a "My" prefix that the field names drop; for example,
		// MyQueueQuantity feeds queueQuantity.
		queueQuantity = json.optInt("MyQueueQuantity");
		messageQuantity = json.optInt("MyMessageQuantity");
		attachmentQuantity = json.optInt("MyAttachmentQuantity");
		enumMenuQuantity = json.optInt("MyEnumMenuQuantity");
	}

	@Override
	public String toString() {
		return "MyUnreadNum [MyQueueQuantity=" + queueQuantity
				+ ", MyMessageQuantity=" + messageQuantity
				+ ", MyAttachmentQuantity=" + attachmentQuantity
				+ ", MyEnumMenuQuantity=" + enumMenuQuantity + "]";
	}

}
