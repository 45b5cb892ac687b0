/*
 * Adds "verifyKey" and "securityMsg" to a request's parameter list, except for DeviceInfoRequest.
 * While the library builds the list, each parameter reaches onParamAdded and is recorded in a
 * sorted map under its lower-cased name. Files are sent as Base64 text and recorded the same way.
 * The stored skey is then added, and the values are joined in key order and hashed into verifyKey.
 * securityMsg is a hash of the application's API key plus a fixed suffix, computed once and kept
 * in a static field.
 */
package com.cyreren.client.abs;

import android.content.Context;
import android.util.Base64;

import com.obtazo.library.base.RequestParams;
import com.obtazo.library.util.FileHashUtil;
import com.obtazo.library.util.SharedPrefs;
import com.obtazo.library.list.SectionMarker;
import com.cyreren.client.application.MApplication;
import com.cyreren.client.task.account.DeviceInfoRequest;
import com.cyreren.client.task.account.RegistTask;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public abstract class SignedParamsRequest extends RequestParams {

    @SectionMarker
    private static String securityMsg;

    /**
     * Loads the whole file into one buffer. A file that cannot be read fails the request, rather
     * than sending an empty buffer as its content.
     */
    private static String readFileAsBase64(File file) {
        // The buffer is sized from the file length cast to int, and the whole file is held in
        // memory before encoding.
        byte[] buffer = new byte[(int) file.length()];
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            fis.read(buffer);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return Base64.encodeToString(buffer, Base64.DEFAULT);
    }

    @SectionMarker
    private Map<String, String> sortMap = new TreeMap<String, String>();

    @Override
    public List<NameValuePair> toNameValuePairs(Context context) {
        // Cleared first, so only parameters recorded during the super call below go into this
        // signature, not those from an earlier call on the same object.
        sortMap.clear();
        List<NameValuePair> nvpList = super.toNameValuePairs(context);
        if (!(this instanceof DeviceInfoRequest)) {
            // If no skey is stored, registration runs synchronously on this thread first, one
            // request at a time, so requests that start together share one registration.
            String skey;
            // Locks on the class, so concurrent requests from different instances wait for one
            // registration rather than each starting their own.
            synchronized (SignedParamsRequest.class) {
                skey = SharedPrefs.getString("skey");
                if (skey.isEmpty()) {
                    RegistTask regist = new RegistTask(context);
                    skey = (String) regist.syncLoad();
                }
            }
            // skey is signed but not added to nvpList here; it sorts among the other lower-cased
            // keys by name.
            sortMap.put("skey", skey);
            StringBuilder sb = new StringBuilder();
            // TreeMap iterates in key order and only the values are joined, with no separator; for
            // example, {a=1, b=2, skey=k} gives "12k" before hashing.
            for (Map.Entry<String, String> entry : sortMap
                    .entrySet()) {
                sb.append(entry.getValue());
            }
            String verifyKey = FileHashUtil.hash(sb
                    .toString());
            // Computed on the first signed request and then reused by every later one.
            if (securityMsg == null) {
                securityMsg = FileHashUtil.hash(MApplication.getApiKey() + "SECURITY_SALT_PLACEHOLDER");
            }
            nvpList.add(new BasicNameValuePair("verifyKey", verifyKey));
            nvpList.add(new BasicNameValuePair("securityMsg", securityMsg));
        }
        return nvpList;

    }

    @Override
    protected void onParamAdded(String name, String value) {
        // Lower-casing makes "PageIndex" and "pageindex" one key, so the later value replaces the
        // earlier one in the signature.
        sortMap.put(name.toLowerCase(), value);
    }

    @Override
    protected void onFileAdded(List<NameValuePair> nvpList, String name, File file) {
        String value = readFileAsBase64(file);
        onParamAdded(name, value);
        // The same Base64 text is both signed and sent.
        nvpList.add(new BasicNameValuePair(name, value));
    }
}
