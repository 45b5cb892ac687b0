/*
 * Handles the server's reply to a single-beacon lookup. It builds a ShopNotiInfoMessage from the
 * reply, adds it to the manager's cache, and clears isReadingLocale so that
 * dispatchReceivedBeaconSignals may send the next lookup.
 */
package com.welranix.manager;

import android.util.Log;

import com.welranix.beacon.ShopNotiInfoMessage;
import com.welranix.net.HttpHandler;
import com.welranix.util.FormatUtility;

import org.json.JSONObject;

class ReceivedBeaconHandler extends HttpHandler {
	final BeaconRegionManager manager;
	ReceivedBeaconHandler(BeaconRegionManager manager) {
		this.manager = manager;
	}
	
	@Override
	protected void succeed(JSONObject jsonObject) {
		super.succeed(jsonObject);
		StringBuilder buffer = new StringBuilder();

    	try {
            buffer.append(jsonObject.getString("ResponseData"));
            Log.i("json_str", buffer.toString());
            // ResponseData is expected to be a string holding one JSON object, not an array.
            JSONObject json = new JSONObject(buffer.toString());  
            ShopNotiInfoMessage shopMessageInfo = new ShopNotiInfoMessage();
            // getInt and getString throw when a key is missing. The catch then clears the flag,
            // and nothing is cached.
            shopMessageInfo.setShopID(json.getInt("StoreID"));
            if (FormatUtility.isntEmptyStr(json.getString("StoreName")))
                shopMessageInfo.setShopName(json.getString("StoreName"));
            if (FormatUtility.isntEmptyStr(json.getString("Type")))
                shopMessageInfo.setInfoType(json.getString("Type"));
            shopMessageInfo.setActivityID(json.getInt("ActiveID"));
            if (FormatUtility.isntEmptyStr(json.getString("ActiveTitle")))
                shopMessageInfo.setActivityName(json.getString("ActiveTitle"));
            else
                shopMessageInfo.setActivityName("今天有打折促销额，赶紧来吧...");
            shopMessageInfo.setActivityDescribe("活动信息描述");
            if (FormatUtility.isntEmptyStr(json.getString("ActiveLogo")))
                shopMessageInfo.setActivityLogo(json.getString("ActiveLogo"));
            if (FormatUtility.isntEmptyStr(json.getString("ActiveUrl")))
                shopMessageInfo.setActivityURL(json.getString("ActiveUrl"));
            // An empty uuid leaves the notice's uuid null.
            if (FormatUtility.isntEmptyStr(json.getString("uuid")))
                shopMessageInfo.setProximityUuid(json.getString("uuid"));
            // major and minor are copied as received, and with the uuid they let
            // checkIsExistCached find this entry for later batches.
            shopMessageInfo.setMajor(json.getInt("major"));
            shopMessageInfo.setMinor(json.getInt("minor"));
            // Appended even if an entry with the same key is already cached.
            manager.mAllCachedSignals.add(shopMessageInfo);
    		// The list is never empty right after the add, so a successful parse always clears the
    		// flag.
    		if (manager.mAllCachedSignals.size() > 0) {
    			manager.isReadingLocale = false;
    		}
        
            
    	} catch (Exception e) {
    		e.printStackTrace();
    		manager.isReadingLocale = false;
		}
	}
	
	@Override
	protected void failed(JSONObject jsonObject) {
		super.failed(jsonObject);
		// Cleared on failure too, so the next dispatch can retry the same beacon.
		manager.isReadingLocale = false;
		
	}

}
