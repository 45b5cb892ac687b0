/*
 * Caches the title, content and time text views of one system-message row.
 */
package com.cyreren.client.adapter;

import android.widget.TextView;

final class MessageViewHolder {// 系统消息 Item
	
	TextView nameText;
	TextView contentText;
	TextView timeText;
	
}
