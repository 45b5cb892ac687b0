/*
 * Pages through four guide images, each stretched to fit with FIT_XY. Each page is a new
 * ImageView, added to the container and returned as the page key, and destroyItem removes it
 * again. Only the fourth page listens for clicks, and a click finishes the activity hosting the
 * view.
 */
package com.cyreren.client.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obtazo.library.base.DataPagerAdapter;
import com.cyreren.client.R;

final class GuidePagerAdapter extends DataPagerAdapter implements View.OnClickListener {

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return createPage(container, position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return 4;
	}

	public View createPage(ViewGroup container, int position) {
		ImageView imageView = new ImageView(container.getContext());
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// Positions outside 0 to 3 get an ImageView with no image.
		switch (position) {
			case 0:
				imageView.setImageResource(R.drawable.guide_page01);
				break;
			case 1:
				imageView.setImageResource(R.drawable.guide_page02);
				break;
			case 2:
				imageView.setImageResource(R.drawable.guide_page03);
				break;
			case 3:
				imageView.setImageResource(R.drawable.guide_page04);
				imageView.setOnClickListener(this);
				break;
		}
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void onClick(View v) {
		// The view's context must be an Activity, or this cast fails.
		Activity activity = (Activity) v.getContext();
		activity.finish();
	}
}
