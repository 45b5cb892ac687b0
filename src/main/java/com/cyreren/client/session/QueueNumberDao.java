/*
 * Stores queue tickets in the queue-number table through BaseDao, optionally passing a user id to
 * the base constructor. MessageDao.clearByType deletes from it.
 */
package com.cyreren.client.session;

import com.obtazo.library.base.BaseDao;
import com.cyreren.client.model.QueueTicket;

public final class QueueNumberDao extends BaseDao<QueueTicket> {

	public QueueNumberDao() {
		super();
	}

	public QueueNumberDao(String userID){
		super(userID);
	}

	@Override
	protected String getTableName() {
		return "table_queue_number";
	}
}
