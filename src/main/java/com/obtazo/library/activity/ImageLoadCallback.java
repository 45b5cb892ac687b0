/*
 * Receives the full-size image for ImageActivity and replaces the thumbnail screen with the loaded
 * view.
 */
package com.obtazo.library.activity;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.obtazo.library.callback.ImageCallback;

class ImageLoadCallback implements ImageCallback{

	private final ImageView imageView;
	private final ProgressBar progressBar;
	final ImageActivity activity;
	ImageLoadCallback(ImageActivity activity,ImageView imageView,ProgressBar progressBar){
		this.activity=activity;
		this.imageView=imageView;
		this.progressBar=progressBar;
	}
	
	@Override
	public void onLoadStart() {
		
	}

	@Override
	public void onLoadComplete(ImageView view, Bitmap bitmap) {
		// Skipped once the activity is finishing, so a late load does not touch a closing window.
		if(!activity.isFinishing()){
			// Drops the thumbnail's drawable before the loaded view becomes the content and the
			// spinner leaves the decor view.
			imageView.setImageDrawable(null);
			activity.setContentView(view);
			view.setImageBitmap(bitmap);
			ViewGroup rootView=(ViewGroup)activity.getWindow().getDecorView();
			if(rootView!=null){
				rootView.removeView(progressBar);
			}
		}
	}
	
}
