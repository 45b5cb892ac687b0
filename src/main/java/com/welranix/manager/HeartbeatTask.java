/*
 * Runs on the Timer thread at each tick and posts message code 1 to the manager's PollHandler.
 */
package com.welranix.manager;

import android.os.Message;

import java.util.TimerTask;

class HeartbeatTask extends TimerTask {
	final BeaconRegionManager manager;
	HeartbeatTask(BeaconRegionManager manager) {
		this.manager = manager;
	}
	@Override
	public void run() {
		Message message =  Message.obtain(manager.handler,1);
		manager.handler.sendMessage(message);
		
	}
}
