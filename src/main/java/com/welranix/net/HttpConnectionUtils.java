package com.welranix.net;

import android.os.Handler;
import android.os.Message;

import com.obtazo.library.image.HttpHelper;
import com.obtazo.library.image.HttpMethod;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Runs one request on its own thread and posts the parsed JSON reply to the handler: a GET without
 * params, a form POST with them.
 */
public class HttpConnectionUtils implements Runnable {
	private final Handler handler;
	private String url;
	private ArrayList<NameValuePair> params;

	public HttpConnectionUtils(Handler handler) {
		this.handler = handler;
	}

	public void get(String url) {
		post(url, null);
	}

	public void post(String url, ArrayList<NameValuePair> params) {
		this.url = url;
		this.params = params;
		new Thread(this).start();
	}

	@Override
	public void run() {
		JSONObject json = null;
		try {
			json = new JSONObject(EntityUtils.toString(HttpHelper.request(hashCode(), url, null, params,
					params == null ? HttpMethod.get : HttpMethod.post).getEntity(), "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		handler.sendMessage(Message.obtain(handler, json != null && json.optInt("ResponseStatus") == 0
				? HttpHandler.SUCCEED : HttpHandler.FAILED, json));
	}
}
