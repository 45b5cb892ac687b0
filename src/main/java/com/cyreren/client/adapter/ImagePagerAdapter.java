/*
 * Pages through Album images, one full-size ImageView per page, and opens ImageActivity with the
 * image URL when a page is tapped. Views removed by destroyItem go into a pool that
 * createImageView draws from before creating new ones. Each view's tag holds its page position so
 * the click handler can find its album.
 */
package com.cyreren.client.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obtazo.library.activity.ImageActivity;
import com.obtazo.library.base.DataPagerAdapter;
import com.obtazo.library.image.ImageLoader;
import com.cyreren.client.model.Album;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public final class ImagePagerAdapter extends DataPagerAdapter implements
		View.OnClickListener {
	private ArrayList<Album> images;
	private Set<View> recycledViews = new HashSet<View>();

	public View createImageView(ViewGroup container, int position) {
		ImageView imageView;
		// Only new views get the scale type and click listener; pooled views keep the ones set
		// when they were made.
		if (recycledViews.isEmpty()) {
			imageView = new ImageView(container.getContext());
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setOnClickListener(this);
		} else {
			imageView = (ImageView) recycledViews.iterator().next();
			recycledViews.remove(imageView);
		}

		Album image = getImage(position);
		imageView.setTag(position);
		ImageLoader.display(imageView, image.imageUrl);
		container.addView(imageView);
		return imageView;
	}

	public Album getImage(int position) {
		return images.get(position);
	}

	public void setImages(ArrayList<Album> images) {
		this.images = images;
		notifyDataSetChanged();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		container.removeView(view);
		recycledViews.add(view);
	}

	@Override
	public int getCount() {
		// A null or empty list gives zero pages, so no page exists until setImages supplies
		// images.
		return images == null || images.isEmpty() ? 0 : images.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return createImageView(container, position);
	}

	@Override
	public void onClick(View v) {
		Album image = getImage(((Integer) v.getTag()).intValue());
		Intent intent = new Intent(v.getContext(), ImageActivity.class);
		intent.putExtra("image_big", image.imageUrl);
		v.getContext().startActivity(intent);
	}
}
