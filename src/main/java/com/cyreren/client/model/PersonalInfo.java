/*
 * Holds the logged-in user's profile as parsed from JSON, with accountID serving as the record key
 * for getByUser and setByUser. StoreQueueFragment loads it through LoginUserDao, and its accountID
 * goes into the ticket and credit requests made from the queue tab.
 */
package com.cyreren.client.model;

import org.json.JSONObject;

import com.obtazo.library.base.BaseRecord;

public final class PersonalInfo extends BaseRecord {

	public String Area;
	public String Birthday;
	public String City;
	public String CreateDate;
	public String Gender;
	public String HeadPicUrl;
	public String Mobile;
	public String Province;
	public String UserName;
	public String accountID;
	public String CityCode;
	public String AreaCode;
	public String ProvinceCode;
	public String NickName;
	public String Signature;

	public PersonalInfo() {
	}

	public PersonalInfo(JSONObject object) {
		super(object);
		Area = object.optString("Area");
		Birthday = object.optString("Birthday");
		City = object.optString("City");
		CreateDate = object.optString("CreateDate");
		Gender = object.optString("Gender");
		HeadPicUrl = object.optString("HeadPicUrl");
		// StoreQueueFragment treats an empty Mobile as not bound and asks the user to bind a number
		// first.
		Mobile = object.optString("Mobile");
		Province = object.optString("Province");
		UserName = object.optString("UserName");
		accountID = object.optString("accountID");

		CityCode = object.optString("CityCode");
		AreaCode = object.optString("AreaCode");
		ProvinceCode = object.optString("ProvinceCode");

		// isNull is true for a missing key or a JSON null; in that case NickName and Signature
		// stay null instead of taking an optString result, so callers must expect null for these
		// two fields while the other strings come from optString.
		if (!object.isNull("NickName")) {
			NickName = object.optString("NickName");
		}
		if (!object.isNull("Signature")) {
			Signature = object.optString("Signature");
		}
	}

	@Override
	public String getByUser() {
		return accountID;
	}

	@Override
	public void setByUser(String byUser) {
		this.accountID = byUser;
	}

	/**
	 * The text leaves out the three region codes.
	 */
	@Override
	public String toString() {
		return "PersonalInfo [Area=" + Area + ", Birthday=" + Birthday + ", City=" + City + ", CreateDate=" + CreateDate
				+ ", Gender=" + Gender + ", HeadPicUrl=" + HeadPicUrl + ", Mobile=" + Mobile + ", NickName=" + NickName
				+ ", Province=" + Province + ", Signature=" + Signature + ", UserName=" + UserName + ", accountID="
				+ accountID + "]";
	}
}
