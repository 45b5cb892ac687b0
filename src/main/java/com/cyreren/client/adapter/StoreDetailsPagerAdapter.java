/*
 * Supplies the three tabs of a store's details pager: shop details at index 0, dishes at 1 and the
 * queue at 2. The base pager creates each fragment once and finds it again by a tag built from
 * getItemId, so returning the position keeps each tab's tag fixed.
 */
package com.cyreren.client.adapter;

import android.app.Fragment;
import android.app.FragmentManager;

import com.obtazo.library.adapter.BaseFragmentPagerAdapter;
import com.cyreren.client.abs.BaseFragment;
import com.cyreren.client.queue.DishesFragment;
import com.cyreren.client.queue.StoreQueueFragment;
import com.cyreren.client.queue.ShopDetailFragment;

public class StoreDetailsPagerAdapter extends BaseFragmentPagerAdapter {
	public StoreDetailsPagerAdapter(FragmentManager fragmentManager) {
		super(fragmentManager);
	}

	/**
	 * Fragments are keyed by page index.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		// Must match the number of cases in createFragment.
		return 3;
	}

	@Override
	public Fragment createFragment(int position) {
		// Only indexes 0 to 2 are requested, since getCount is 3. Any other index yields null.
		BaseFragment fragment = null;
		switch (position) {
		case 0:
			fragment = new ShopDetailFragment();
			break;
		case 1:
			fragment = new DishesFragment();
			break;
		case 2:
			fragment = new StoreQueueFragment();
			break;
		}
		return fragment;
	}
}
