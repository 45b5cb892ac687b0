/*
 * Receives JPush broadcasts and download-complete broadcasts. A custom push message is parsed as
 * JSON into a CustomerMessage, saved through MessageDao, shown as a notification that opens
 * MainActivity, rebroadcast in-app as "receive_message" and flagged in SharedPrefs as new. A
 * finished download whose id matches the one saved in SharedPrefs is resolved to a file path and
 * handed to the package installer. Other JPush actions are only logged.
 */
package com.cyreren.client.broadcastreceiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.obtazo.library.image.NotificationHelper;
import com.obtazo.library.util.SharedPrefs;
import com.cyreren.client.R;
import com.cyreren.client.activity.MainActivity;
import com.cyreren.client.application.MApplication;
import com.cyreren.client.model.CustomerMessage;
import com.cyreren.client.model.PersonalInfo;
import com.cyreren.client.session.LoginUserDao;
import com.cyreren.client.session.MessageDao;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public final class JpushBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Bundle bundle = intent.getExtras();
		Log.d("jpush", "[MyReceiver] onReceive - " + action + ", extras: " + bundleToString(bundle));
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(action)) {
			Log.d("jpush", "[MyReceiver] 接收Registration Id : " + bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
			// 自定义消息不会展示在通知栏，完全要开发者写代码去处理
			Log.d("jpush", "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
			// A body that is not valid JSON leaves jsonObj null, so the message is dropped after
			// the stack trace is printed.
			JSONObject jsonObj = null;
			try {
				jsonObj = new JSONObject(message);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jsonObj != null) {
				CustomerMessage customerMessage = new CustomerMessage(jsonObj);
				StringBuilder content = new StringBuilder(64);
				MessageDao dao = null;
				// Type picks where the message is stored and what text it shows. Types 1 and 3
				// save under the message's account, and type 2 saves through a MessageDao built
				// with no account. Any other type saves nothing but still reaches the
				// notification, with empty text.
				switch (customerMessage.Type) {
					case 1:
						dao = new MessageDao(customerMessage.CustomerAccountID);
						content.append("来自").append(customerMessage.queueNumber.Name).append(":");
						// For example, BeforeCount 3 adds that three tables are ahead, while 0 or
						// less gives only the prompt to come and eat.
						if (customerMessage.queueNumber.BeforeCount > 0) {
							content.append("前面还有").append(customerMessage.queueNumber.BeforeCount).append("桌,请及时就餐");
						} else
							content.append("请就餐");
						break;
					case 2:
						dao = new MessageDao();
						// The title is shown when it is not empty; otherwise the body text is
						// shown.
						if (!customerMessage.Title.isEmpty()) {
							content.append(customerMessage.Title);
						} else {
							content.append(customerMessage.Content);
						}
						break;
					case 3:
						dao = new MessageDao(customerMessage.CustomerAccountID);
						if (!customerMessage.Title.isEmpty()) {
							content.append(customerMessage.Title);
						} else {
							content.append(customerMessage.Content);
						}
						break;
				}
				if (dao != null) {
					// Saving happens before the account check below, so a message for another
					// account is still stored even when it is not shown.
					dao.save(customerMessage, true);
					dao.close();
				}
				// Account-bound types are shown only when nobody is logged in or when the
				// logged-in account matches CustomerAccountID.
				if (customerMessage.Type == 1 || customerMessage.Type == 3) {
					PersonalInfo personalInfo = LoginUserDao.getCurrentUser();
					if (personalInfo != null && !customerMessage.CustomerAccountID.equals(personalInfo.accountID)) {// 某个用户在同一台手机用过
						return;// 不显示
					}
				}
				Intent newIntent = new Intent(context, MainActivity.class);
				newIntent.putExtra("message", customerMessage);
				NotificationHelper.showNotification(R.drawable.ic_launcher, MApplication.packageName, null, content.toString(), newIntent);
				// The incoming intent variable is reused for the in-app broadcast, which carries
				// the same message.
				intent = new Intent("receive_message");
				intent.putExtra("message", customerMessage);
				context.sendBroadcast(intent);
				SharedPrefs.putBoolean("has_new_message", true);
			}
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
			Log.d("jpush", "[MyReceiver] 接收到推送下来的通知");
			Log.d("jpush", "[MyReceiver] 接收到推送下来的通知的ID: " + bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
			Log.d("jpush", "[MyReceiver] 用户点击打开了通知");
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(action)) {
			Log.d("jpush", "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(action)) {
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w("jpush", "[MyReceiver]" + action + " connected state change to " + connected);
		} else if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
			// A missing id extra reads as 0. Only the download recorded under download_id is
			// handled, and its keys are cleared before the file is opened.
			long completeDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
			if (completeDownloadId == SharedPrefs.getLong("download_id")) {
				SharedPrefs.removeKey("download_id");
				SharedPrefs.removeKey("download_url");
				DownloadManager.Query query = new DownloadManager.Query();
				query.setFilterById(completeDownloadId);
				DownloadManager downManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
				Cursor c = downManager.query(query);
				String localPath = null;
				// local_uri 可能是内容提供者路径，需要转换为文件路径后才能打开
				while (c.moveToNext()) {
					// 遍历所有查找结果
					for (int colnums = c.getColumnCount(), i = 0; i < colnums; i++) {
						if (c.getColumnName(i).equals("local_uri")) {
							localPath = c.getString(i);
							// moveToLast together with break ends both loops after the first
							// local_uri column is found.
							c.moveToLast();
							break;
						}
					}
				}
				c.close();
				// A failed or removed download has no row or no local file.
				if (localPath == null) {
					return;
				}
				// A content: URI is looked up through the content resolver and replaced by its
				// _data column, which holds the file path.
				if (localPath.startsWith("content:")) {
					Cursor cursor = context.getContentResolver().query(Uri.parse(localPath), null, null, null, null);
					while (cursor.moveToNext()) {
						for (int colnums = cursor.getColumnCount(), i = 0; i < colnums; i++) {
							if (cursor.getColumnName(i).equals("_data")) {
								localPath = cursor.getString(i);
								cursor.moveToLast();
								break;
							}
						}
					}
					cursor.close();
				}
				Intent openIntent = new Intent(Intent.ACTION_VIEW);
				openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The path becomes a file URI typed as an APK, so the system offers to install it.
				Uri apkUri = Uri.fromFile(new File(localPath));
				openIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
				context.startActivity(openIntent);
			}
		} else {
			Log.d("jpush", "[MyReceiver] Unhandled intent - " + action);
		}
	}

	// 打印所有的 intent extra 数据
	private static String bundleToString(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		// Notification id and connection state are read with their own typed getters, since
		// getString gives null for a value that is not a String. Every other key is read as a
		// string.
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}
}
