/*
 * Turns one store object from JSON into flat fields, parsing numbers as doubles or ints and flags
 * as booleans. The constructor also builds a display string for opening hours from two nested
 * objects, using padTwoDigits for the minutes only.
 */
package com.cyreren.client.model;

import com.obtazo.library.base.BaseModel;

import org.json.JSONObject;

public final class Store extends BaseModel {

	/**
	 * 网点地址
	 */
	public String address;

	/**
	 * 当前区域编号
	 */
	public String areaCode;

	/**
	 * 相册图片
	 */
	public String albumImage;

	/**
	 * 当前城市
	 */
	public String cityCode;

	/**
	 * 会话
	 */
	public String clientSession;

	/**
	 * 创建时间
	 */
	public String createTime;

	/**
	 * 网点的菜系
	 */
	public String cuisine;

	/**
	 * 离当前位置的距离
	 */
	public double distance;

	/**
	 * 是否繁忙
	 */
	public boolean isBusy;

	/**
	 * 是否有菜单管理 是否支持在线点菜
	 */
	public boolean isDishes;

	/**
	 * 是否开通iBeacon 是否支持ibeacon
	 */
	public boolean isIBeacon;

	public boolean isNoq;

	/**
	 * 是否在线
	 */
	public boolean isOnline;

	public boolean isQueue;

	public boolean isRecommend;

	/**
	 * 搜索使用关键字
	 */
	public String keyword;

	/**
	 * 纬度
	 */
	public double latitude;

	/**
	 * 经度
	 */
	public double longitude;

	/**
	 * 所属商家ID
	 */
	public String merchantId;

	/**
	 * 网点名称
	 */
	public String name;

	/**
	 * 网点的服务设施
	 */
	public String otherServices;

	/**
	 * 网点均价(默认0)
	 */
	public double perPerson;

	/**
	 * 当前省份编号
	 */
	public String provinceCode;

	/**
	 * 远程获取ticket状态
	 */
	public int requestTicketRemoteStatus;

	/**
	 * 餐厅特色
	 */
	public String restaurantFeature;

	/**
	 * 加密验证
	 */
	public String securityCode;

	/**
	 * 网点状态 true:启用 ，false：未启用
	 */
	public boolean status;

	/**
	 * 网点ID
	 */
	public String storeId;

	/**
	 * 网点LOGO
	 */
	public String storeLogo;

	/**
	 * 电话
	 */
	public String telephone;

	/**
	 * 最后更新时间
	 */
	public String updateTime;

	/**
	 * 城市名称
	 */
	public String cityName;

	/**
	 * 营业时间
	 */
	public String businessHours;

	public Store() {

	};

	public Store(JSONObject json) {
		super(json);

		address = json.optString("Address");
		areaCode = json.optString("AreaCode");
		albumImage = json.optString("AlbumImage");
		cityCode = json.optString("CityCode");
		clientSession = json.optString("ClientSession");
		createTime = json.optString("CreateTime");
		cuisine = json.optString("Cuisine");
		// Distance, Latitude and Longitude give NaN when missing, since these optDouble calls pass
		// no default.
		distance = json.optDouble("Distance");
		isBusy = json.optBoolean("IsBusy");
		isDishes = json.optBoolean("IsDishes");
		isIBeacon = json.optBoolean("IsIBeacon");
		isNoq = json.optBoolean("IsNoq");
		isOnline = json.optBoolean("IsOnline");
		isQueue = json.optBoolean("IsQueue");
		isRecommend = json.optBoolean("IsRecommend");
		keyword = json.optString("Keyword");
		latitude = json.optDouble("Latitude");
		longitude = json.optDouble("Longitude");
		merchantId = json.optString("MerchantID");
		name = json.optString("Name");
		otherServices = json.optString("OtherServices");
		// Unlike distance and the coordinates, a missing PerPerson yields 0 instead of NaN.
		perPerson = json.optDouble("PerPerson", 0d);
		provinceCode = json.optString("ProvinceCode");
		requestTicketRemoteStatus = json.optInt("RequestTicketRemoteStatus");
		// The JSON key is "RestaurantFea", which differs from the field name.
		restaurantFeature = json.optString("RestaurantFea");
		securityCode = json.optString("SecurityCode");
		status = json.optBoolean("Status");
		storeId = json.optString("StoreID");
		storeLogo = json.optString("StoreLogo");
		telephone = json.optString("Telephone");
		updateTime = json.optString("UpdateTime");
		cityName = json.optString("CityName");

		// businessHours stays null when BusinessHoursS is absent. Hours are not padded but minutes
		// are: Hours 9, Minutes 5 and Hours 21, Minutes 30 give "9:05 - 21:30".
		if (json.has("BusinessHoursS")) {
			StringBuilder sb = new StringBuilder();
			JSONObject hoursS = json.optJSONObject("BusinessHoursS");
			sb.append(hoursS.optInt("Hours"));
			sb.append(":");
			sb.append(padTwoDigits(hoursS.optInt("Minutes")));
			sb.append(" - ");
			// Without BusinessHoursE the string ends after " - ", for example "9:05 - ".
			if (json.has("BusinessHoursE")) {
				JSONObject hoursE = json.optJSONObject("BusinessHoursE");
				sb.append(hoursE.optInt("Hours"));
				sb.append(":");
				sb.append(padTwoDigits(hoursE.optInt("Minutes")));
			}
			businessHours = sb.toString();
		}
	}

	/**
	 * Prefixes a zero to values below 10, so 5 becomes "05" while 30 stays "30".
	 */
	private String padTwoDigits(int number) {
		return number < 10 ? ("0" + number) : String.valueOf(number);
	}

}
