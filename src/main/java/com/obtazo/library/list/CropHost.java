package com.obtazo.library.list;

import com.obtazo.library.dialog.ViewCallback;

/**
 * Its setActive(true) is called just before a crop activity is started.
 */
public interface CropHost extends ViewCallback {

	void setActive(boolean on);

}
