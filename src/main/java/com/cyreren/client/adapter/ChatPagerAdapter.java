/*
 * Builds the three pages of a message pager, each a MessageListView given the account id, header
 * height and a message type chosen by position. instantiateItem hands off to createView, which
 * adds the list to the container, tags it with its position and returns it.
 */
package com.cyreren.client.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.obtazo.library.base.DataPagerAdapter;
import com.cyreren.client.api.MessageType;
import com.cyreren.client.view.MessageListView;

// 消息列表页面
public final class ChatPagerAdapter extends DataPagerAdapter {
	
	private String accountId;
	private int headerHeight;
	
	public ChatPagerAdapter(String accountId, int headerHeight) {
		this.accountId = accountId;
		this.headerHeight = headerHeight;
	}
	
	public View createView(ViewGroup container, int position) {
		// 创建视图并添加至 container
		MessageType messageType = null;
		// Positions 0, 1 and 2 map to USER, SYSTEM and BROADCAST; any other position leaves the
		// type null, and getCount keeps positions within 0 to 2.
		switch (position) {
			case 0:
				messageType = MessageType.USER;
				break;
			case 1:
				messageType = MessageType.SYSTEM;
				break;
			case 2:
				messageType = MessageType.BROADCAST;
				break;
		}
		final MessageListView list = new MessageListView(container.getContext(), headerHeight, messageType, accountId);
		list.setTag(position);
		container.addView(list);
		
		return list;
	}
	
	@Override
	public int getCount() {
		return 3;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return createView(container, position);
	}
	
}
