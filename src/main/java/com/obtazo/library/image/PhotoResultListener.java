/*
 * Gets PhotoPicker's recompressed file and its size, both dimensions 0 when compression failed.
 */
package com.obtazo.library.image;

import java.io.File;

public interface PhotoResultListener {

	void onPhotoReady(File file, int imgWidth, int imgHeight);

}
