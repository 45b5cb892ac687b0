/*
 * Sends a signed parameter request and turns the JSON reply into a result. request builds the full
 * URL, posts the parameters through HttpHelper and reads the body as a JSONObject. A
 * ResponseStatus of 0 counts as success: the raw body may be cached, and the subclass's parse
 * builds the result. Any other status goes to notifyError with ResponseMsg, and the result stays
 * null.
 */
package com.cyreren.client.abs;

import android.content.Context;

import com.obtazo.library.base.LoadTask;
import com.obtazo.library.base.RequestTask;
import com.obtazo.library.callback.LoadCallback;
import com.obtazo.library.image.HttpHelper;
import com.cyreren.client.R;
import com.cyreren.client.config.ApiConfig;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonRequest<T extends Serializable> extends RequestTask<T> {
    public JsonRequest(Context context, SignedParamsRequest request) {
        this(context, request, null);
    }

    public JsonRequest(Context context, SignedParamsRequest request, LoadCallback<T> l) {
        super(context, request, l);
        // getDimension returns pixels as a float; the cast drops any fraction.
        offsetY = (int) context.getResources().getDimension(R.dimen.title_height);
    }

    @Override
    protected final T request(LoadTask<T> task) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, JSONException, IOException {
        T result = null;
        Context context = getContext();
        // With the task cancelled, or the context gone or finishing, no network call is made and
        // null is returned.
        if (!task.cancelled && context != null && !isActivityFinishing(context)) {
            // URLs starting with "http" in any case, "https" included, are used as they are;
            // others are appended to the base, so "user/list" becomes ApiConfig.apiBaseUrl +
            // "user/list".
            String url = getUrl().toLowerCase().startsWith("http") ? getUrl() : getBaseUrl() + getUrl();
            HttpResponse resp = HttpHelper.request(hashCode(), url, sharedParams,
                    params == null ? null : params.toNameValuePairs(context), method);
            // Cancellation is checked again after the network call, so a task cancelled
            // mid-request neither caches nor parses.
            if (!task.cancelled && resp != null) {
                String response = EntityUtils.toString(resp.getEntity(), "UTF-8").trim();
                JSONObject jsonObj = new JSONObject(response);
                // optInt yields 0 when the field is missing or not a number, so a reply without
                // ResponseStatus is treated as success.
                int status = jsonObj.optInt("ResponseStatus");
                if (status == 0) {
                    // Only a first attempt writes the cache, not a retry.
                    if (cacheResult && !task.retry) {
                        saveCache(response);
                    }
                    result = parse(jsonObj);
                } else {
                    notifyError(jsonObj.optString("ResponseMsg"), status);
                }
            }
        }
        return result;
    }

    @Override
    protected final String getBaseUrl() {
        return ApiConfig.apiBaseUrl;
    }

}
