/*
 * Caches the logo, text and separator views of one user-message row; the two separators are found
 * by the android text1 and text2 ids.
 */
package com.cyreren.client.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class UserMessageViewHolder {// 用户消息 Item
	
	ImageView headImage;
	TextView nameText;
	TextView typeText;
	TextView numText;
	TextView timeText;
	View topSeparator;
	View bottomSeparator;

}
