/*
 * Binds user messages to rows built around a queue ticket: store logo, name, seat type, time and
 * the count still ahead. Rows whose message has no ticket are blanked, with time and separators
 * hidden, because a recycled row may still show another ticket.
 */
package com.cyreren.client.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtazo.library.base.BaseListAdapter;
import com.cyreren.client.R;
import com.cyreren.client.model.CustomerMessage;
import com.cyreren.client.model.QueueTicket;

// 用户消息的 Adapter
public final class UserMessageAdapter extends BaseListAdapter<CustomerMessage> {
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final UserMessageViewHolder holder;
		if (convertView == null) {
			holder = new UserMessageViewHolder();
			convertView = View.inflate(parent.getContext(), R.layout.item_mymsg_user, null);
			holder.headImage = (ImageView) convertView.findViewById(R.id.img_head);
			holder.nameText = (TextView) convertView.findViewById(R.id.txt_name);
			holder.typeText = (TextView) convertView.findViewById(R.id.txt_type);
			holder.numText = (TextView) convertView.findViewById(R.id.txt_num);
			holder.timeText = (TextView) convertView.findViewById(R.id.txt_time);
			holder.topSeparator = convertView.findViewById(android.R.id.text1);
			holder.bottomSeparator = convertView.findViewById(android.R.id.text2);
			convertView.setTag(holder);
		} else {
			holder = (UserMessageViewHolder) convertView.getTag();
		}
		
		final CustomerMessage message = getItemAt(position);
		final QueueTicket queue = message.queueNumber;
		// Every view that the ticket branch sets is reset here, so values from an earlier row do
		// not remain in a recycled view.
		if (queue == null) {
			holder.headImage.setImageDrawable(null);
			holder.nameText.setText(null);
			holder.typeText.setText("桌型:  ");
			holder.numText.setText(null);
			holder.topSeparator.setVisibility(View.GONE);
			holder.bottomSeparator.setVisibility(View.GONE);
			holder.timeText.setVisibility(View.GONE);
		} else {
			// 排队中
			loadImage(holder.headImage, position, queue.StoreLogo, R.drawable.pic_11);			
			holder.nameText.setText(queue.Name);
			holder.typeText.setText("桌型:  " + queue.SeatTypeName);
			holder.timeText.setText(message.CreateTime);
			holder.timeText.setVisibility(View.VISIBLE);
			// A positive BeforeCount shows the number with both separators visible. Zero or below
			// shows 请就餐 and makes the separators INVISIBLE, which keeps their space in the layout.
			if (queue.BeforeCount > 0) {// 距离到号
				holder.numText.setText(String.valueOf(queue.BeforeCount));
				holder.topSeparator.setVisibility(View.VISIBLE);
				holder.bottomSeparator.setVisibility(View.VISIBLE);
			} else {
				holder.numText.setText("请就餐");
				holder.topSeparator.setVisibility(View.INVISIBLE);
				holder.bottomSeparator.setVisibility(View.INVISIBLE);
			}
		}
		
		return convertView;
	}

}
