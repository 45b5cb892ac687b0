/*
 * Turns the public fields of a subclass into request data by reflection, either as multipart parts
 * or as name/value pairs. Both paths call prepare first, skip static fields and those marked
 * IgnoreParam, and report each plain value through onParamAdded. In the multipart form, files
 * become upload parts with an MD5 part beside them, while the pair form hands them to onFileAdded.
 * deleteFiles removes the files held in fields after an upload.
 */
package com.obtazo.library.base;

import android.content.Context;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;

import com.obtazo.library.image.FileCleaner;
import com.obtazo.library.list.IgnoreParam;
import com.obtazo.library.upload.RequestListener;
import com.obtazo.library.upload.UploadEntity;
import com.obtazo.library.util.FileHashUtil;

public abstract class RequestParams implements Serializable {

	@IgnoreParam
	public RequestListener listener;

	public UploadEntity buildMultipart(Context context, RequestTask<?> task) {
		prepare();
		UploadEntity entity = new UploadEntity(listener, task);
		// getFields returns public fields only, inherited ones included, so private or protected
		// fields are never sent.
		for (Field field : getClass().getFields()) {
			if (Modifier.isStatic(field.getModifiers()))
				continue;
			if (field.isAnnotationPresent(IgnoreParam.class))
				continue;
			try {
				field.setAccessible(true);
				Object value = field.get(this);
				// A listener stored in a field without IgnoreParam is still left out of the form.
				if (value instanceof RequestListener == false) {
					addPart(entity, field.getName(), value);
				}
			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			} catch (UnsupportedEncodingException e) {
			}
		}
		return entity;
	}

	/**
	 * A null value adds nothing, and a File that does not exist adds neither the file nor its
	 * hash.
	 */
	private void addPart(UploadEntity entity, Object key, Object value) throws UnsupportedEncodingException {
		if (value == null)
			return;
		if (value instanceof File) {
			File file = (File) value;
			if (file.exists()) {
				entity.addFilePart(key.toString(), (new FileBody(file)));
				String md5 = FileHashUtil.md5(file);
				StringBody body = new StringBody(md5, Charset.defaultCharset());
				// For a field named photo, this adds parts named photo and photo_md5.
				entity.addPart((key.toString() + "_md5"), body);
			}
		} else if (value instanceof Map<?, ?>) {
			Map<?, ?> map = (Map<?, ?>) value;
			Set<?> entry = map.entrySet();
			// Each entry becomes its own part named by the key's toString, and nested maps or
			// files are handled the same way.
			for (Object o : entry) {
				@SuppressWarnings("unchecked")
				Map.Entry<Object, Object> content = (Map.Entry<Object, Object>) o;
				addPart(entity, content.getKey(), content.getValue());
			}
		} else {
			String name = key.toString();
			// Booleans are sent as 1 or 0, and anything else uses toString.
			String strValue = value instanceof Boolean ? (Boolean) value ? "1" : "0" : value.toString();
			StringBody body = new StringBody(strValue, Charset.defaultCharset());
			entity.addPart(name, body);
			onParamAdded(name, strValue);
		}
	}

	protected void prepare() {
	}

	protected void collectFields(Context context, ArrayList<NameValuePair> params, Field[] fields) {
		for (Field field : fields) {
			if (Modifier.isStatic(field.getModifiers()))
				continue;
			if (field.isAnnotationPresent(IgnoreParam.class))
				continue;
			Object value = null;
			try {
				field.setAccessible(true);
				value = field.get(this);
			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			}
			// A null field, or one whose read failed, is left out.
			if (value != null) {
				String name = field.getName();
				String strValue;
				if (value instanceof Boolean) {
					strValue = (Boolean) value ? "1" : "0";
				} else {
					if (value instanceof File) {
						// Files are not added as pairs; onFileAdded decides what happens to them,
						// and the field is then skipped.
						onFileAdded(params, name, (File) value);
						continue;
					}
					// Maps get no special case here and are sent as their toString.
					strValue = value.toString();
				}
				params.add(new BasicNameValuePair(name, strValue));
				onParamAdded(name, strValue);
			}
		}
	}

	public List<NameValuePair> toNameValuePairs(Context context) {
		prepare();
		ArrayList<NameValuePair> params = new ArrayList<>();
		collectFields(context, params, this.getClass().getFields());
		return params;
	}

	protected void onFileAdded(List<NameValuePair> params, String name, File value) {
	}

	protected void onParamAdded(String name, String value) {

	}

	/**
	 * After a failed upload the listener's progress goes back to 0.
	 */
	public void reset() {
		if (listener != null) {
			listener.onProgress(0);
		}
	}

	public final void deleteFiles() {
		// Unlike the two builders, this reads every public field, including static and IgnoreParam
		// ones.
		for (Field field : getClass().getFields()) {
			try {
				field.setAccessible(true);
				Object value = field.get(this);
				deleteFile(value);
			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			}
		}
	}

	private void deleteFile(Object value) {
		if (value == null)
			return;
		if (value instanceof File) {
			FileCleaner.delete((((File) value).getPath()));
		} else if (value instanceof Map<?, ?>) {
			Map<?, ?> map = (Map<?, ?>) value;
			Set<?> entry = map.entrySet();
			for (Object o : entry) {
				@SuppressWarnings("unchecked")
				Map.Entry<Object, Object> content = (Map.Entry<Object, Object>) o;
				// Only map values are checked, so a File used as a key is not deleted.
				deleteFile(content.getValue());
			}
		}
	}
}
