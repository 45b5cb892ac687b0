package com.obtazo.library.upload;

public interface RequestListener {
	/**
	 * Upload progress in percent, 0 to 100, reported on the uploading thread.
	 */
	void onProgress(int progress);
}
