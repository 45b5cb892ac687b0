/*
 * Binds system messages to rows that show title, content and creation time, reusing rows through a
 * MessageViewHolder stored as the view tag.
 */
package com.cyreren.client.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtazo.library.base.BaseListAdapter;
import com.cyreren.client.R;
import com.cyreren.client.model.CustomerMessage;

// 系统消息的 Adapter
public final class SystemMessageAdapter extends BaseListAdapter<CustomerMessage> {
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MessageViewHolder holder;
		if (convertView == null) {
			holder = new MessageViewHolder();
			convertView = View.inflate(parent.getContext(), R.layout.item_mymsg_system, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.txt_name);
			holder.contentText = (TextView) convertView.findViewById(R.id.txt_content);
			holder.timeText = (TextView) convertView.findViewById(R.id.txt_time);
			convertView.setTag(holder);
		} else {
			holder = (MessageViewHolder) convertView.getTag();
		}
		
		final CustomerMessage message = getItemAt(position);
		holder.nameText.setText(message.Title);
		holder.contentText.setText(message.Content);
		holder.timeText.setText(message.CreateTime);
		
		// An empty title hides its line. Visibility is set both ways because a recycled row may
		// have hidden it, and Title must be non-null since isEmpty is called on it.
		if (message.Title.isEmpty()) {
			holder.nameText.setVisibility(View.GONE);
		} else {
			holder.nameText.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}

}
