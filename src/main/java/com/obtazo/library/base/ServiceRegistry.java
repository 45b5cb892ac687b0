package com.obtazo.library.base;

import java.util.HashMap;
import java.util.Map;

/**
 * Pairs each record class with the table class that stores it; registerServices fills it before
 * any table is opened.
 */
public final class ServiceRegistry {

	private static final Map<Class<?>, Class<? extends BaseRecord>> records = new HashMap<Class<?>, Class<? extends BaseRecord>>();

	public static synchronized void register(Class<? extends BaseRecord> recordClass, Class<? extends BaseDao<?>> tableClass) {
		records.put(tableClass, recordClass);
	}

	static synchronized Class<? extends BaseRecord> getRecordClass(Class<?> tableClass) {
		return records.get(tableClass);
	}
}
