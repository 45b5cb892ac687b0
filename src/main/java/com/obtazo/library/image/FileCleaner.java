package com.obtazo.library.image;

import com.obtazo.library.upload.UploadEntity;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Deletes only files that went into an upload, so a file a request merely holds is kept.
 */
public final class FileCleaner {

	private static final Map<String, UploadEntity> files = new ConcurrentHashMap<String, UploadEntity>();

	public static void register(String path, UploadEntity entity) {
		files.put(path, entity);
	}

	public static void delete(String path) {
		if (files.remove(path) != null) {
			new File(path).delete();
		}
	}
}
