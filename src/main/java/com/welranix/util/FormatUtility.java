/*
 * A lazily created shared instance holds the account id, a derived device identifier and a
 * connectivity flag, alongside static null and empty checks.
 */
package com.welranix.util;

import java.util.UUID;

public class FormatUtility {
	private static FormatUtility instance;
	private String accountID;
	private String deviceUDID;
	private Boolean isConnectedToInter;
	
	public static FormatUtility getInstance()
	{
		if(instance == null)
		{
			instance = new FormatUtility();
		}
		return instance;
	}
	
	/**
	 * Any non-null object passes, including empty strings or collections.
	 */
	public static Boolean isntEmptyObject(Object obj)
	{
		if(obj != null)
		{
			return true;
		}
		return false;
	}
	
	public static Boolean isntEmptyStr(String value)
	{
		// The literal text "<null>" also counts as empty.
		if(value == null || value.length() <= 0 || value.equals("<null>"))
		{
			return false;
		}
		return true;
	}

	public String getAccountID() {
		return accountID;
	}
	
	public String getDeviceUDID() {
		return deviceUDID;
	}
	
	public Boolean getIsConnectedToInter() {
		return isConnectedToInter;
	}
	
	
	public void setAccountID(String acid) {
		accountID = acid;
	}
	
	public void setDeviceUDID(String androidId, String btaddr, String imei) {
		// The high 64 bits come from the androidId hash and the low 64 bits from the btaddr and
		// imei hashes, so the same three strings always yield the same id. A null argument throws
		// NullPointerException.
		UUID uuid = new UUID((long)androidId.hashCode(), ((long)btaddr.hashCode() <<32) | (long)imei.hashCode());
		deviceUDID = uuid.toString();
	}
	
	public void setIsConnectedToInter(Boolean iscon) {
		isConnectedToInter = iscon;
	}
}
