package com.obtazo.library.upload;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Counts the bytes written into the entity and tells its listeners each time the whole percent
 * changes, e.g. 5,000 of 200,000 bytes gives 2.
 */
class ProgressOutputStream extends FilterOutputStream {

	private final UploadEntity entity;

	ProgressOutputStream(UploadEntity entity, OutputStream out) {
		super(out);
		this.entity = entity;
	}

	@Override
	public void write(byte[] buffer, int offset, int length) throws IOException {
		out.write(buffer, offset, length);
		onSent(length);
	}

	@Override
	public void write(int oneByte) throws IOException {
		out.write(oneByte);
		onSent(1);
	}

	private void onSent(int count) {
		entity.bytesSent += count;
		int progress = entity.contentLength > 0 ? (int) (entity.bytesSent * 100 / entity.contentLength) : 0;
		if (progress != entity.progress) {
			entity.progress = progress;
			if (entity.listeners != null) {
				for (RequestListener listener : entity.listeners) {
					listener.onProgress(progress);
				}
			}
		}
	}
}
