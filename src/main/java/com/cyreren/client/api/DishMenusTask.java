/*
 * Searches the user's dish menus with MenuSearchParams and returns them as a list of OrderDetail
 * objects, one per ResponseData element.
 */
package com.cyreren.client.api;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.obtazo.library.callback.LoadCallback;
import com.cyreren.client.abs.JsonRequest;
import com.cyreren.client.account.OrderDetail;

public final class DishMenusTask extends JsonRequest {
	public DishMenusTask(Context context, MenuSearchParams params, LoadCallback<ArrayList<OrderDetail>> callback) {
		super(context, params, callback);
	}

	@Override
	protected String getUrl() {
		return "MyDishesMenus";
	}

	@Override
	protected Serializable parse(JSONObject json) throws JSONException {
		return parseResponse(json);
	}

	protected ArrayList<OrderDetail> parseResponse(JSONObject json) throws JSONException {
		ArrayList<OrderDetail> list = new ArrayList<OrderDetail>();

		JSONArray array = json.optJSONArray("ResponseData");
		// A missing or non-array ResponseData produces an empty list instead of an error.
		if(array != null) {
			for (int i = 0, count = array.length(); i < count; ++i) {
				// getJSONObject throws JSONException for any element that is not an object, which
				// aborts the whole parse. Because parse declares the exception, it propagates to
				// the caller of parse.
				OrderDetail order = new OrderDetail(array.getJSONObject(i));
				list.add(order);
			}
		}

		return list;
	}

	@Override
	protected void onPrepare() {
		showProgress = true;
	}
}
