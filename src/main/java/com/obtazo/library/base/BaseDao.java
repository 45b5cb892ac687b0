package com.obtazo.library.base;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One table of the app database (named by getAppId) for the record class ServiceRegistry pairs
 * with this table class. Each public String, number or boolean field of the record is a column
 * that queryWhere and getOrderBy can name; the record itself is kept serialized in _record and read
 * back from there. A table opened with a userId stamps byUser with it and sees only those rows;
 * without one it sees every row.
 */
public abstract class BaseDao<T extends BaseRecord> extends SQLiteOpenHelper {

	private static final String RECORD_COLUMN = "_record";
	protected String userId;
	private final List<Field> columns = new ArrayList<Field>();

	public BaseDao() {
		this(null);
	}

	public BaseDao(String userId) {
		super(BaseApplication.getInstance(), BaseApplication.getInstance().getAppId(), null, 1);
		this.userId = userId;
		for (Field field : ServiceRegistry.getRecordClass(getClass()).getFields()) {
			Class<?> type = field.getType();
			if (!Modifier.isStatic(field.getModifiers())
					&& (type.isPrimitive() || type == String.class || type == Boolean.class || Number.class.isAssignableFrom(type))) {
				columns.add(field);
			}
		}
	}

	protected abstract String getTableName();

	/**
	 * Column holding the record key, the value the record's getByUser returns.
	 */
	protected String getPrimaryKey() {
		return "uid";
	}

	/**
	 * ORDER BY clause of every query; null keeps storage order.
	 */
	protected String getOrderBy() {
		return null;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		// Each table is created the first time one of its table objects opens the shared database.
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(getTableName()).append(" (");
		for (Field field : columns) {
			Class<?> type = field.getType();
			boolean real = type == float.class || type == double.class || type == Float.class || type == Double.class;
			sql.append('"').append(field.getName()).append(type == String.class ? "\" TEXT, " : real ? "\" REAL, " : "\" INTEGER, ");
		}
		db.execSQL(sql.append(RECORD_COLUMN).append(" BLOB, PRIMARY KEY (\"").append(getPrimaryKey()).append("\"))").toString());
	}

	/**
	 * replace overwrites a stored record with the same key; otherwise that record is kept.
	 */
	public void save(T record, boolean replace) {
		if (userId != null) {
			record.byUser = userId;
		}
		StringBuilder names = new StringBuilder();
		StringBuilder marks = new StringBuilder();
		Object[] args = new Object[columns.size() + 1];
		try {
			for (int i = 0; i < columns.size(); i++) {
				names.append('"').append(columns.get(i).getName()).append("\", ");
				marks.append("?, ");
				args[i] = columns.get(i).get(record);
			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(record);
			out.close();
			args[columns.size()] = bytes.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		getWritableDatabase().execSQL("INSERT OR " + (replace ? "REPLACE" : "IGNORE") + " INTO " + getTableName() + " (" + names
				+ RECORD_COLUMN + ") VALUES (" + marks + "?)", args);
	}

	public T find(String key) {
		List<T> records = queryWhere(keyOf(key));
		return records.isEmpty() ? null : records.get(0);
	}

	public List<T> queryAll() {
		return queryWhere(null);
	}

	/**
	 * Rows whose columns equal every value in the map, e.g. {"Type": 1}.
	 */
	@SuppressWarnings("unchecked")
	public List<T> queryWhere(Map<String, Object> conditions) {
		List<String> args = new ArrayList<String>();
		String orderBy = getOrderBy();
		Cursor cursor = getWritableDatabase().rawQuery("SELECT " + RECORD_COLUMN + " FROM " + getTableName() + " WHERE "
				+ where(conditions, args) + (orderBy == null ? "" : " ORDER BY " + orderBy), args.toArray(new String[args.size()]));
		List<T> records = new ArrayList<T>();
		try {
			while (cursor.moveToNext()) {
				// A row written by an older form of the class no longer reads and is skipped.
				try {
					records.add((T) new ObjectInputStream(new ByteArrayInputStream(cursor.getBlob(0))).readObject());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} finally {
			cursor.close();
		}
		return records;
	}

	public void delete(T record) {
		deleteWhere(keyOf(record.getByUser()));
	}

	public void deleteWhere(Map<String, Object> conditions) {
		List<String> args = new ArrayList<String>();
		getWritableDatabase().execSQL("DELETE FROM " + getTableName() + " WHERE " + where(conditions, args), args.toArray());
	}

	public void deleteAll() {
		deleteWhere(null);
	}

	private Map<String, Object> keyOf(String key) {
		Map<String, Object> conditions = new HashMap<String, Object>();
		conditions.put(getPrimaryKey(), key);
		return conditions;
	}

	private String where(Map<String, Object> conditions, List<String> args) {
		StringBuilder where = new StringBuilder("1 = 1");
		if (conditions != null) {
			for (Map.Entry<String, Object> condition : conditions.entrySet()) {
				where.append(" AND \"").append(condition.getKey()).append("\" = ?");
				args.add(String.valueOf(condition.getValue()));
			}
		}
		if (userId != null) {
			where.append(" AND byUser = ?");
			args.add(userId);
		}
		return where.toString();
	}
}
