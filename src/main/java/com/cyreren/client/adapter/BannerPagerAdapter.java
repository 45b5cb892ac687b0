/*
 * Supplies banner image pages to a pager that looks endless: with two or more banners the page
 * count is Integer.MAX_VALUE, and each position maps back to a banner by modulo. Pages are image
 * views taken from a pool filled by destroyItem, or built new when the pool is empty. Each view
 * carries its pager position as a tag, which the shared click handler reads to find the banner and
 * open its link in BaseWebActivity.
 */
package com.cyreren.client.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obtazo.library.base.DataPagerAdapter;
import com.obtazo.library.image.ImageLoader;
import com.obtazo.library.widget.ForegroundImageView;
import com.cyreren.client.R;
import com.cyreren.client.abs.BaseWebActivity;
import com.cyreren.client.model.Banner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Banner pager that reuses destroyed page views.
 */
public final class BannerPagerAdapter extends DataPagerAdapter 
    implements View.OnClickListener {
    
    /**
     * getCount returns 0 while this is null or empty, so no page, and so no getBanner call,
     * happens in that state.
     */
    public ArrayList<Banner> banners;
    /**
     * A reusable view.
     */
    private Set<View> recycledViews = new HashSet<View>();
    
    /**
     * Create the page view.
     * 
     * @param container parent of the page.
     * @param position get item the specified position.
     * @return new item view.
     */
    public View createBannerView(ViewGroup container, int position) {
        ImageView image;
        // Reuse a pooled view when there is one; new views get their scale type and click listener
        // once here, and recycled views keep theirs.
        if (recycledViews.isEmpty()) {
            image = new ForegroundImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setOnClickListener(this);
        } else {
            // Any pooled view will do, because its tag, image and parent are all reset below.
            image = (ImageView) recycledViews.iterator().next();
            recycledViews.remove(image);
        }
        
        // The tag is the raw pager position, not the list index; onClick maps it back through
        // getBanner.
        image.setTag(position);
        ImageLoader.displayWithPlaceholder(image, getBanner(position).picUrl, R.drawable.pic_10);
        
        // The view is added here because destroyItem removed it from the container before pooling
        // it.
        container.addView(image);
        return image;
    }
    
    /**
     * Gets the banner.
     * 
     * @param position position.
     * @return Banner.
     */
    public Banner getBanner(int position) {
        // Modulo folds the unbounded pager position onto the list, e.g. position 7 with 3 banners
        // gives index 1.
        return banners.get(position % banners.size());
    }
    
    /**
     * The update.
     */
    public void setBanners(ArrayList<Banner> banners) {
        this.banners = banners;
        // The page count may switch among 0, 1 and Integer.MAX_VALUE, so the pager is told to
        // reread it.
        notifyDataSetChanged();
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        // Pooled so createBannerView can reuse it instead of building a new image view.
        recycledViews.add(view);
    }
    
    @Override
    public int getCount() {
        int count = 0;
        if (banners != null && !banners.isEmpty()) {
            // A single banner gets exactly one page, so it does not repeat when swiped.
            if (banners.size() == 1) {
                count = 1;
            } else {
                // Indefinitely slide to the right.
                count = Integer.MAX_VALUE;
            }
        }
        return count;
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createBannerView(container, position);
    }
    
    @Override
    public void onClick(View view) {
        // The tag is the pager position set in createBannerView; getBanner folds it onto the list.
        int position = (Integer) view.getTag();
        final Banner banner = getBanner(position);
        // Banners with a null or empty link URL ignore the tap.
        if (banner.picLinkUrl != null && !banner.picLinkUrl.isEmpty()) {
            Intent intent = new Intent(view.getContext(), BaseWebActivity.class);
            intent.putExtra("title", banner.title);
            intent.putExtra("url", banner.picLinkUrl);
            view.getContext().startActivity(intent);
        }
    }
}
