package com.cyreren.client.abs;

/**
 * The app's base fragment; it adds nothing to the library's BaseFragment.
 */
public abstract class BaseFragment extends com.obtazo.library.base.BaseFragment {
}
