/*
 * Plain holder for a tab's fragment class, its instance, its arguments and its tag.
 */
package com.obtazo.library.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;

final class TabInfo {
	
	Class<?> fragmentClass;
	
	Fragment fragment;
	
	Bundle args;
	
	String tag;
	
}
