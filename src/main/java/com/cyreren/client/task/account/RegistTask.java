/*
 * Registers the device by sending its identifier to the Regist endpoint with retries enabled. The
 * SKey from the response is stored in SharedPrefs under skey.
 */
package com.cyreren.client.task.account;

import android.content.Context;

import com.obtazo.library.util.SharedPrefs;
import com.cyreren.client.abs.JsonRequest;

import java.io.Serializable;

import org.json.JSONObject;

public final class RegistTask extends JsonRequest {

    public RegistTask(Context context) {
        super(context, new DeviceInfoRequest());
    }

    @Override
    protected Serializable parse(JSONObject resultJson) {
        return parseSKey(resultJson);
    }

    protected String parseSKey(JSONObject result) {
        JSONObject data = result.optJSONObject("ResponseData");
        String skey = data.optString("SKey");
        // An empty SKey, including a missing one, since optString then returns an empty string,
        // leaves the stored key unchanged but is still returned.
        if (!skey.isEmpty()) {
            SharedPrefs.putString("skey", skey);
        }
        return skey;
    }

    @Override
    protected String getUrl() {
        return "Regist";
    }

    @Override
    protected void onPrepare() {
        retryEnabled = true;
    }
}
