/*
 * Holds one shop activity notice that a beacon leads to. ReceivedBeaconHandler fills it from the
 * server's reply to a beacon lookup and adds it to the manager's cache. BeaconRegionManager finds
 * a cached entry by its uuid, major and minor, and shows it through getCurrentShowShopInfo.
 */
package com.welranix.beacon;

/***
 * 信标返回的店铺主消息
 */
public class ShopNotiInfoMessage {
	/*
	 * 通知信息的结构
	 */
	private String proximityUuid;
	/**
	 * Together with proximityUuid, major and minor form the key that checkIsExistCached matches
	 * against a received beacon. The uuid is compared ignoring case, and the two numbers are
	 * compared exactly.
	 */
	private int major;
	private int minor;
	private int shopID;//店铺ID
	private String shopName;//店铺名称
	private String infoType;//消息类型
	private int activityID;//活动信息ID
	/**
	 * When the server sends a blank ActiveTitle, ReceivedBeaconHandler puts a fixed promotional
	 * sentence here instead.
	 */
	private String activityName;//活动信息名称
	/**
	 * ReceivedBeaconHandler always sets this to a fixed text, not to a value from the server.
	 */
	private String activityDescribe;//活动描述信息
	private String activityLogo;//活动LOGO信息
	private String activityURL;//活动详细信息的URL地址	
	public String getProximityUuid() {
		return proximityUuid;
	}
	public int getMajor() {
		return major;
	}
	public int getMinor() {
		return minor;
	}
	public int getShopID() {
		return shopID;
	}
	public String getShopName() {
		return shopName;
	}
	public String getInfoType() {
		return infoType;
	}
	public int getActivityID() {
		return activityID;
	}
	public String getActivityName() {
		return activityName;
	}
	public String getActivityDescribe() {
		return activityDescribe;
	}
	public String getActivityLogo() {
		return activityLogo;
	}
	public String getActivityURL() {
		return activityURL;
	}
	/**
	 * ReceivedBeaconHandler calls this only when the server's uuid is non-empty, so the field can
	 * stay null.
	 */
	public void setProximityUuid(String proximityUuid) {
		this.proximityUuid = proximityUuid;
	}
	public void setMajor(int major) {
		this.major = major;
	}
	public void setMinor(int minor) {
		this.minor = minor;
	}
	public void setShopID(int shopID) {
		this.shopID = shopID;
	}
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
	public void setInfoType(String infoType) {
		this.infoType = infoType;
	}
	public void setActivityID(int activityID) {
		this.activityID = activityID;
	}
	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}
	public void setActivityDescribe(String activityDescribe) {
		this.activityDescribe = activityDescribe;
	}
	public void setActivityLogo(String activityLogo) {
		this.activityLogo = activityLogo;
	}
	public void setActivityURL(String activityURL) {
		this.activityURL = activityURL;
	}
	
	
	
	
}
