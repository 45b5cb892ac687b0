package com.welranix.net;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.json.JSONObject;

/**
 * Receives the reply of an HttpConnectionUtils request on this handler's thread. failed gets the
 * reply when ResponseStatus is not 0, or null when no reply could be read.
 */
public class HttpHandler extends Handler {
	static final int SUCCEED = 0;
	static final int FAILED = 1;

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == SUCCEED)
			succeed((JSONObject) msg.obj);
		else
			failed((JSONObject) msg.obj);
	}

	protected void succeed(JSONObject jsonObject) {
	}

	protected void failed(JSONObject jsonObject) {
		Log.w("HttpHandler", String.valueOf(jsonObject));
	}
}
