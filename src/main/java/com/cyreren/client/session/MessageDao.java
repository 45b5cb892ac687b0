/*
 * Stores customer messages in the message table, keyed by CustomerMessageID and ordered newest
 * first by CreateTime. It can list, save and clear messages by Type. The userID constructor passes
 * the id through to BaseDao.
 */
package com.cyreren.client.session;

import com.obtazo.library.base.BaseDao;
import com.cyreren.client.model.CustomerMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MessageDao extends BaseDao<CustomerMessage> {

	public MessageDao() {
		super();
	}

	public MessageDao(String userID){
		super(userID);
	}

	@Override
	protected String getTableName() {
		return "table_my_message";
	}

	public List<CustomerMessage> listByType(int type){
		Map<String, Object> paramMap=new HashMap<String, Object>();
		paramMap.put("Type", type);
		return queryWhere(paramMap);
	}

	@Override
	protected String getPrimaryKey() {
		return "CustomerMessageID";
	}

	/**
	 * Each message is saved individually with the same replace flag.
	 */
	public void saveMessages(ArrayList<CustomerMessage> messages, boolean replace){
		for (CustomerMessage message : messages) {
			save(message, replace);
		}
	}

	public void clearByType(int type){
		Map<String, Object> paramMap=new HashMap<String, Object>();
		paramMap.put("Type", type);
		// For type 1, the queue tickets linked to those messages are deleted first, using a
		// QueueNumberDao built with the same userId. This must happen before deleteWhere, because
		// afterwards the links can no longer be queried.
		if (type==1){
			List<CustomerMessage> tempList = queryWhere(paramMap);
			QueueNumberDao numberDao = new QueueNumberDao(userId);
			for (CustomerMessage msg : tempList) {
				if (msg.queueNumber != null) {
					numberDao.delete(msg.queueNumber);
				}
			}
		}
		deleteWhere(paramMap);
	}

	@Override
	protected String getOrderBy() {
		return "CreateTime desc";
	}
}
