package com.cyreren.client.abs;

import com.obtazo.library.base.BaseFragment;

/**
 * Empty abstract base that adds nothing to BaseFragment.
 */
public abstract class BaseLibraryEntity extends BaseFragment {
}
