/*
 * Mutable holder for one beacon's identity, radio readings and distance figures, with only getters
 * and setters. Nothing here computes or checks a value: averaging, counting and sorting happen
 * wherever the setters are called.
 */
package com.welranix.beacon;

/***
 * 一次扫描中合并后的信标信号
 */
public class IBeaconSignal {
	/**
	 * With major and minor, the same three fields SimpleBeaconInfo carries.
	 */
	private String proximityUuid;
	private int major;
	private int minor;
	private int txPower;
	private String bluetoothAddress;
	private int rssi;
	private double accValue;//本次读数的距离
	private int count;//合并的读数次数
	private double accCacheValue;//距离累计值
	private double weightAccValue;//平均距离，排序依据
	public String getProximityUuid() {
		return proximityUuid;
	}
	public int getMajor() {
		return major;
	}
	public int getMinor() {
		return minor;
	}
	public int getTxPower() {
		return txPower;
	}
	public String getBluetoothAddress() {
		return bluetoothAddress;
	}
	public int getRssi() {
		return rssi;
	}
	public double getAccValue() {
		return accValue;
	}
	public int getCount() {
		return count;
	}
	public double getAccCacheValue() {
		return accCacheValue;
	}
	public double getWeightAccValue() {
		// Returned as stored; nothing here derives it from accCacheValue and count, so callers
		// must keep the three fields in step.
		return weightAccValue;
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
	public void setTxPower(int txPower) {
		this.txPower = txPower;
	}
	public void setBluetoothAddress(String bluetoothAddress) {
		this.bluetoothAddress = bluetoothAddress;
	}
	public void setRssi(int rssi) {
		this.rssi = rssi;
	}
	public void setAccValue(double accValue) {
		this.accValue = accValue;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void setAccCacheValue(double accCacheValue) {
		this.accCacheValue = accCacheValue;
	}
	public void setWeightAccValue(double weightAccValue) {
		this.weightAccValue = weightAccValue;
	}
}
