/*
 * Plain holder of uuid, major and minor; without equals or hashCode, two instances with equal
 * fields are still unequal.
 */
package com.welranix.beacon;

/***
 * 服务端登记的信标
 */
public class SimpleBeaconInfo {
	private String proximityUuid;
	private int major;
	private int minor;
	public String getProximityUuid() {
		return proximityUuid;
	}
	public int getMajor() {
		return major;
	}
	public int getMinor() {
		return minor;
	}
	public void setProximityUuid(String proximityUuid) {
		this.proximityUuid = proximityUuid;
	}
	public void setMajor(int major) {
		this.major = major;
	}
	public void setMinor(int minor) {
		this.minor = minor;
	}
}
