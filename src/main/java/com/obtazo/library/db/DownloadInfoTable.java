/*
 * BaseDao for DownloadTask records, kept in the table named table_download_info.
 */
package com.obtazo.library.db;

import com.obtazo.library.base.BaseDao;
import com.obtazo.library.download.DownloadTask;

public final class DownloadInfoTable extends BaseDao<DownloadTask> {

	@Override
	protected String getTableName() {
		return "table_download_info";
	}
}
