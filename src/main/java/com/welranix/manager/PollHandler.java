/*
 * On each heartbeat it asks for the full beacon list, but only while the list is empty and no
 * request is pending. The message code is not checked.
 */
package com.welranix.manager;

import android.os.Handler;
import android.os.Message;

class PollHandler extends Handler {
	
	final BeaconRegionManager manager;
	PollHandler(BeaconRegionManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void handleMessage(Message msg) {
		//处理轮询
		if (!manager.isRequestServer && manager.mAllServerSignals.size() <= 0)
		manager.getAllBeaconInfoFromServer();
		
		super.handleMessage(msg);
	}

}
