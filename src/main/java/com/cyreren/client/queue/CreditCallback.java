/*
 * Confirm action of the credit prompt that StoreQueueFragment shows on error -32: it opens the
 * in-app web page for the user's credit, addressed by a URL carrying the account id and two
 * hashes.
 */
package com.cyreren.client.queue;

import android.content.Intent;

import com.obtazo.library.util.FileHashUtil;
import com.obtazo.library.util.SharedPrefs;
import com.cyreren.client.abs.BaseWebActivity;
import com.cyreren.client.application.MApplication;
import com.cyreren.client.config.ApiConfig;
import com.cyreren.client.dialog.ConfirmListener;

class CreditCallback implements ConfirmListener {
	final StoreQueueFragment owner;

	CreditCallback(StoreQueueFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onConfirm() {
		// securityMsg hashes the application's seed joined with a fixed suffix, and verifyKey
		// hashes the account id joined with the skey stored in SharedPrefs; values are appended
		// without URL encoding. Needs owner.personalInfo to be set.
		StringBuilder urlBuilder = new StringBuilder(128).append(ApiConfig.apiBaseUrl).append("/Credit?")
				.append("accountID=").append(owner.personalInfo.accountID).append("&securityMsg=")
				.append(FileHashUtil.hash(MApplication.getSecuritySeed() + "SECURITY_SALT_PLACEHOLDER"))
				.append("&verifyKey=")
				.append(FileHashUtil.hash(owner.personalInfo.accountID + SharedPrefs.getString("skey")));
		Intent intent = new Intent(owner.getActivity(), BaseWebActivity.class);
		intent.putExtra("title", "我的信誉");
		intent.putExtra("url", urlBuilder.toString());
		owner.startActivity(intent);
		return false;
	}
}
