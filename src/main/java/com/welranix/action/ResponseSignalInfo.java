/*
 * Callbacks the beacon manager uses to tell the main view what to show.
 */
package com.welranix.action;

public interface ResponseSignalInfo {
	
	//显示有优惠信息
	public void showShopMessageInfo();
	
	//显示没有优惠信息
	public void showNoInterMessage();
	
}
