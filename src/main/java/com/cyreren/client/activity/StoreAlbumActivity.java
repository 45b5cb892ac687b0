/*
 * Pages through a store's album images in a ViewPager, showing the current image title and a
 * position/total counter. The store id is read in onCreate, and the first activation starts
 * StoreAlbumTask. onSuccess fills or refills one ImagePagerAdapter, and each page change then
 * updates the title and counter.
 */
package com.cyreren.client.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.TextView;

import com.obtazo.library.callback.LoadCallback;
import com.cyreren.client.R;
import com.cyreren.client.abs.BaseActivity;
import com.cyreren.client.adapter.ImagePagerAdapter;
import com.cyreren.client.api.StoreAlbumTask;
import com.cyreren.client.api.StoreParams;
import com.cyreren.client.model.Album;

import java.util.ArrayList;

/**
 * 门店相册界面
 */
public final class StoreAlbumActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
		LoadCallback<ArrayList<Album>> {
	
	private ViewPager pager;
	private ImagePagerAdapter adapter;
	private TextView nameText, positionText, totalText;
	private String storeId;
	
	private void initViews() {
		nameText = (TextView) findViewById(R.id.store_name);
		positionText = (TextView) findViewById(R.id.page_position);
		totalText = (TextView) findViewById(R.id.page_all);
		pager = (ViewPager) findViewById(R.id.gl_pic);
		storeId = getIntent().getStringExtra("StoreID");
	}
	
	private void initListeners() {
		pager.setOnPageChangeListener(this);
	}
	
	@Override
	public void onSuccess(ArrayList<Album> album) {
		// An empty result leaves the views untouched. Otherwise the counter resets to the first
		// image: with 5 albums it shows "1" and "/5".
		if(!album.isEmpty()) {
			// The adapter is created once, and later results replace its images.
			if(adapter == null) {
				adapter = new ImagePagerAdapter();
				adapter.setImages(album);
				pager.setAdapter(adapter);
			} else {
				adapter.setImages(album);
			}
			if(adapter.getCount() > 0) {
				nameText.setText(adapter.getImage(0).title);
			}
			positionText.setText(String.valueOf(1));
			totalText.setText("/" + String.valueOf(adapter.getCount()));
		}
	}
	
	@Override
	public void onError(String message, int code) {}
	
	@Override
	public void onLoaded(ArrayList<Album> data) {}
	
	/**
	 * Loading starts only on the activation after create. The store id comes from the "StoreID" extra.
	 */
	@Override
	public void onActiveChanged(boolean firstStart) {
		if(firstStart) {
			new StoreAlbumTask(this, new StoreParams(storeId), this).execute();
		}
	}
	
	@Override
	public void onFinish() {}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_album_layout);
		initViews();
		initListeners();
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Only the first page passes flings to the base class, so swiping between images is left
		// to the pager.
		if(pager.getCurrentItem() == 0) {
			return super.onFling(e1, e2, velocityX, velocityY);
		}
		return false;
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
	
	@Override
	public void onPageSelected(int position) {
		// Positions are zero-based, so the counter shows position + 1.
		if(!isFinishing()) {
			nameText.setText(adapter.getImage(position).title);
			positionText.setText(String.valueOf(position + 1));
		}
	}
}
