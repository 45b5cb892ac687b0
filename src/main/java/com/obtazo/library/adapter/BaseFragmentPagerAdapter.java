/*
 * Adapts fragments to the page lifecycle of ViewPager. instantiateItem and destroyItem only queue
 * attach, add and detach steps on one shared transaction, and finishUpdate commits it, so a whole
 * page change becomes one commit. setPrimaryItem tracks the shown fragment and moves menu
 * visibility and the user-visible hint to it.
 */
package com.obtazo.library.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager of framework fragments. Each page's fragment is created once, kept in the fragment manager
 * under a tag built from the pager id and getItemId, and only detached when its page leaves.
 */
public abstract class BaseFragmentPagerAdapter extends PagerAdapter {

	private final FragmentManager fragmentManager;
	private FragmentTransaction transaction;
	private Fragment primaryItem;

	public BaseFragmentPagerAdapter(FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager;
	}

	public abstract Fragment createFragment(int position);

	public long getItemId(int position) {
		return position;
	}

	/**
	 * The fragment of the page at position, or null while that page was never shown.
	 */
	public Fragment getFragment(ViewPager pager, int position) {
		return fragmentManager.findFragmentByTag(makeTag(pager.getId(), getItemId(position)));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Reuses the transaction opened earlier in the same update, so all steps of a page change
		// commit together.
		if (transaction == null) {
			transaction = fragmentManager.beginTransaction();
		}
		// The tag joins the pager id and the item id. For example, pager id 7 and position 2 give
		// "android:switcher:7:2", so a detached page is found again.
		String tag = makeTag(container.getId(), getItemId(position));
		Fragment fragment = fragmentManager.findFragmentByTag(tag);
		if (fragment != null) {
			transaction.attach(fragment);
		} else {
			fragment = createFragment(position);
			transaction.add(container.getId(), fragment, tag);
		}
		// A page built next to the shown one starts hidden from menus and visibility hints until
		// setPrimaryItem picks it.
		if (fragment != primaryItem) {
			fragment.setMenuVisibility(false);
			fragment.setUserVisibleHint(false);
		}
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (transaction == null) {
			transaction = fragmentManager.beginTransaction();
		}
		transaction.detach((Fragment) object);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		Fragment fragment = (Fragment) object;
		if (fragment != primaryItem) {
			if (primaryItem != null) {
				primaryItem.setMenuVisibility(false);
				primaryItem.setUserVisibleHint(false);
			}
			if (fragment != null) {
				fragment.setMenuVisibility(true);
				fragment.setUserVisibleHint(true);
			}
			primaryItem = fragment;
		}
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if (transaction != null) {
			// The commit allows state loss. The pending steps then run at once, so the fragments'
			// views exist before the pager matches them in isViewFromObject.
			transaction.commitAllowingStateLoss();
			transaction = null;
			fragmentManager.executePendingTransactions();
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return ((Fragment) object).getView() == view;
	}

	private static String makeTag(int viewId, long id) {
		return "android:switcher:" + viewId + ":" + id;
	}
}
