/*
 * Multipart request body that reports upload progress: writeTo records the total length, then
 * streams through a ProgressOutputStream that is given this entity. Listeners, the weakly held
 * RequestTask and the byte counters live here, and each file part added through addFilePart is
 * registered with FileCleaner together with this entity.
 */
package com.obtazo.library.upload;

import com.obtazo.library.base.RequestTask;
import com.obtazo.library.image.FileCleaner;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;

public final class UploadEntity extends MultipartEntity {

	/**
	 * Created on the first non-null listener, and the HashSet drops duplicates; it stays null if
	 * none is ever added.
	 */
	volatile Set<RequestListener> listeners;

	long bytesSent;

	long contentLength;

	public int progress;

	private WeakReference<RequestTask<?>> callback;

	public UploadEntity(RequestListener listener, RequestTask<?> callback) {
		this.callback = new WeakReference<RequestTask<?>>(callback);
		addListener(listener);
	}

	public void addListener(RequestListener listener) {
		if (listener != null) {
			if (listeners == null) {
				listeners = new HashSet<RequestListener>();
			}
			listeners.add(listener);
		}
	}

	public void addFilePart(String name, FileBody fileBody) {
		super.addPart(name, fileBody);
		// Only parts added here are registered; a file added through the inherited addPart is not.
		FileCleaner.register(fileBody.getFile().getPath(), this);
	}

	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		// Captured before streaming starts, so it is already set while the wrapping stream writes.
		contentLength = getContentLength();
		super.writeTo(new ProgressOutputStream(this, outstream));
	}

}
