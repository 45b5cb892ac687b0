/*
 * Each request runs on the calling thread and blocks until the body is read. While it runs, its
 * connection sits in a shared map so that cancelRequest can abort it. request builds the list of
 * pairs, upload extends a multipart entity, and both end in send.
 */
package com.obtazo.library.image;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obtazo.library.base.BaseApplication;
import com.obtazo.library.upload.UploadEntity;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicNameValuePair;

/**
 * Requests over HttpURLConnection, keyed by the task's hashCode so cancelRequest can abort them.
 * GET sends the pairs as a query, POST as a UTF-8 form body; sharedParams go with every request.
 */
public final class HttpHelper {

	/**
	 * ConcurrentHashMap lets send and cancelRequest use the map from different threads.
	 */
	private static final Map<Integer, HttpURLConnection> connections = new ConcurrentHashMap<Integer, HttpURLConnection>();

	public static HttpResponse request(int key, String url, HashMap<String, String> sharedParams,
			List<NameValuePair> params, HttpMethod method) throws IOException {
		// Caller params come first and shared params after them, so a shared name follows any
		// caller pair with the same name.
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		if (params != null)
			pairs.addAll(params);
		if (sharedParams != null)
			for (Map.Entry<String, String> entry : sharedParams.entrySet())
				pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		// Pairs are URL-encoded as UTF-8 and joined with & when the url already has a query. With
		// pair p=2, /list becomes /list?p=2 and /list?x=1 becomes /list?x=1&p=2. With no pairs,
		// the url is left unchanged.
		if (method == HttpMethod.get)
			return send(key, pairs.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + URLEncodedUtils.format(pairs, "UTF-8"), null);
		// Any other method sends the pairs as a form body, even when the list is empty.
		return send(key, url, new UrlEncodedFormEntity(pairs, "UTF-8"));
	}

	public static HttpResponse upload(int key, String url, HashMap<String, String> sharedParams, UploadEntity entity)
			throws IOException {
		// Shared params become UTF-8 text parts of the caller's entity.
		if (sharedParams != null)
			for (Map.Entry<String, String> entry : sharedParams.entrySet())
				entity.addPart(entry.getKey(), new StringBody(entry.getValue(), ContentType.create("text/plain", "UTF-8")));
		return send(key, url, entity);
	}

	/**
	 * The whole body is read before returning; a status of 400 or more throws an IOException.
	 */
	private static HttpResponse send(int key, String url, HttpEntity body) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// Registered before the body is written, so cancelRequest can reach a request that is
		// still sending.
		connections.put(key, connection);
		try {
			if (body != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", body.getContentType().getValue());
				OutputStream out = connection.getOutputStream();
				body.writeTo(out);
				out.close();
			}
			BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, connection.getResponseCode(),
					connection.getResponseMessage());
			response.setEntity(new ByteArrayEntity(connection.getInputStream().readAllBytes()));
			return response;
		} finally {
			// Removes the entry only if it still maps to this connection, so a later request that
			// reuses the key keeps its own entry.
			connections.remove(key, connection);
		}
	}

	public static void cancelRequest(int key) {
		// Because the entry is removed first, a second cancel or the finishing send finds nothing
		// and does nothing.
		HttpURLConnection connection = connections.remove(key);
		if (connection != null)
			connection.disconnect();
	}

	public static boolean isNetworkAvailable() {
		NetworkInfo info = ((ConnectivityManager) BaseApplication.getInstance().getSystemService(
				Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
