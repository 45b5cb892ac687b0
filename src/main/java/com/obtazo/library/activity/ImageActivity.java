/*
 * Shows one image full screen in a zoomable view that a single tap closes. A File passed as
 * "image_big" is shown at once, and so is a local file found for an "image_big" string. Otherwise
 * the thumbnail from "image" is shown with a spinner laid over the window while the full image
 * loads into the zoom view. ImageLoadCallback then swaps that view in and removes the spinner.
 */
package com.obtazo.library.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.obtazo.library.AnimIds;
import com.obtazo.library.base.BaseActivity;
import com.obtazo.library.base.BaseApplication;
import com.obtazo.library.image.ImageLoader;
import com.obtazo.library.util.FileUtil;
import com.obtazo.library.util.ScreenUtil;
import com.obtazo.library.widget.ZoomImageView;

import java.io.File;

public final class ImageActivity extends BaseActivity {
	private ZoomImageView photoView;
	@Override
	public void finish(){
		super.finish();
		// Runs after super.finish() so closing plays the same show/hide pair as opening.
		overridePendingTransition(AnimIds.activity_show,
				AnimIds.activity_hide);
	}
	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);
		overridePendingTransition(AnimIds.activity_show,
				AnimIds.activity_hide);
		photoView = new ZoomImageView(this);
		photoView.setBackgroundColor(Color.BLACK);
		Object obj=getIntent().getSerializableExtra("image_big");
		// A File extra skips every cache and network step.
		if(obj!=null&&obj instanceof File){
			ImageLoader.displayFromMemory(photoView, ((File)obj).getPath(), 0, 0);
			setContentView(photoView);
			return;
		}
		String fromUrl=(String)obj;
		String thumUrl=getIntent().getStringExtra("image");
		if (BaseApplication.isExternalStorageMounted()&&
				fromUrl != null&&fromUrl.length()>0) {
			// Tries the cached copy of the URL first, then treats the string itself as a file
			// path.
			File imageFile = new File(FileUtil.toLocalPath(fromUrl));
			if (!imageFile.exists()) {
				imageFile = new File(fromUrl);
			}
			if (imageFile.exists()) {
				ImageLoader.displayFromMemory(photoView, imageFile.getPath(), 0, 0);
				setContentView(photoView);
				return;
			}
		}
		// With no thumbnail extra, the big URL doubles as the placeholder.
		if (thumUrl == null || thumUrl.length() == 0) {
			thumUrl = fromUrl;
		}
		final ImageView smallView=new ImageView(this);
		smallView.setBackgroundColor(Color.BLACK);
		
		setContentView(smallView);
		ImageLoader.display(smallView,resolveUrl(thumUrl));
		int edge=ScreenUtil.dpToPx(30);
		final ProgressBar progressBar=new ProgressBar(this);
		FrameLayout.LayoutParams lp=new FrameLayout.LayoutParams(edge, edge);
		lp.gravity=Gravity.CENTER;
		progressBar.setLayoutParams(lp);
		// The spinner goes on the decor view, not the content view, so it survives until
		// onLoadComplete replaces the content and removes it.
		ViewGroup rootView=(ViewGroup)getWindow().getDecorView();
		if(rootView!=null){
			rootView.addView(progressBar);
		}
		ImageLoader.displayWithOptions(photoView, fromUrl, getDelay(), new ImageLoadCallback(this,smallView,progressBar),false);
	}
	
	/**
	 * Hook for subclasses; 0 means the full-size load starts without delay.
	 */
	protected int getDelay(){
		return 0;
	}
	
	/**
	 * Hook for subclasses to rewrite the thumbnail URL; returned unchanged here.
	 */
	protected String resolveUrl(String thumUrl){
		return thumUrl;
	}
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		finish();
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}
}
