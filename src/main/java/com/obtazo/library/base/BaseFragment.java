/*
 * Base for fragments whose root view is built once and reused. onAttach or onCreateView inflates
 * getLayoutId, or calls createView when that id is 0, and the same rootView is returned every time
 * the fragment's view is recreated. onDestroyView detaches it from its parent so it can be added
 * again. onViewCreated runs initViews and then initData only on the first view creation. A load
 * requested with setPendingLoad runs lazyLoad at the next onStart.
 */
package com.obtazo.library.base;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.obtazo.library.util.ViewReleaser;
import com.obtazo.library.dialog.ViewCallback;

public abstract class BaseFragment extends Fragment implements ViewCallback {

	protected boolean initialized;
	public View rootView;
	protected boolean pendingLoad;

	protected View findView(int id) {
		if (rootView != null)
			return rootView.findViewById(id);
		return null;
	}

	protected View createView(Context context) {
		return null;
	}

	public ViewGroup getContainer() {
		return (ViewGroup) super.getView();
	}

	@Override
	public void onPopupAction(View anchor, CharSequence text, int itemId, int itemRes, int dialogId) {

	}

	public void setPendingLoad(boolean pendingLoad) {
		this.pendingLoad = pendingLoad;
	}

	protected int getLayoutId() {
		return 0;
	}

	@Override
	public View getView() {
		return getContainer();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Whichever of onAttach and onCreateView runs first builds the view, and the null check
		// keeps the other from replacing it.
		if (rootView == null)
			if (getLayoutId() == 0)
				rootView = createView(activity);
			else
				rootView = View.inflate(activity, getLayoutId(), null);
	}

	protected abstract void initData();

	protected abstract void initViews();

	public boolean onBackPressed() {
		return false;
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		return true;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null)
			if (getLayoutId() == 0)
				rootView = createView(container.getContext());
			else
				rootView = View.inflate(container.getContext(), getLayoutId(), null);
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ViewReleaser.release(this);
	}

	@Override
	public void onDestroyView() {
		if (rootView != null) {
			// A View can have only one parent, so the kept rootView must leave the old container
			// before onCreateView returns it again.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null)
				parent.removeView(rootView);
		}
		super.onDestroyView();
	}

	public void lazyLoad() {

	}

	@Override
	public void onStart() {
		super.onStart();
		// The flag is cleared before lazyLoad runs, so the load fires once per request rather than
		// on every start.
		if (pendingLoad) {
			pendingLoad = false;
			lazyLoad();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// The flag keeps setup from running again when the kept rootView is shown after
		// onDestroyView.
		if (!initialized) {
			initialized = true;
			initViews();
			initData();
		}
	}

	@Override
	public void startActivity(Intent intent) {
		getActivity().startActivityFromFragment(this, intent, -1);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		getActivity().startActivityFromFragment(this, intent, requestCode);
	}

}
