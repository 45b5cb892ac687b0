/*
 * Holds a List of items behind a BaseAdapter, with an extra row counted when hasFooter is true.
 * The mutators notify the list view after each change. Row images go through a PausableImageLoader
 * created on the first loadImage call. Until then, pauseImageLoading and resumeImageLoading do
 * nothing. Context menus work as in BaseActivity: onMenuCreated fills a ContextMenuDialog, and
 * onPopupAction receives the dialog id.
 */
package com.obtazo.library.base;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obtazo.library.dialog.ContextMenuDialog;
import com.obtazo.library.dialog.ViewCallback;
import com.obtazo.library.callback.ImageCallback;
import com.obtazo.library.image.PausableImageLoader;
import com.obtazo.library.list.ListDataAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list of items with an optional extra row (hasFooter) and a lazily created
 * PausableImageLoader for row images.
 */
public abstract class BaseListAdapter<T extends Serializable> extends BaseAdapter implements ViewCallback, ListDataAdapter<T>
{
	private List<T> items;
	private PausableImageLoader imageLoader;
	/**
	 * Adds one to getCount and shifts getItemAt positions down by one, so with hasFooter the extra
	 * row sits at position 0.
	 */
	public boolean hasFooter;

	public BaseListAdapter()
	{
	}

	public BaseListAdapter(List<T> newItems)
	{
		items = newItems;
	}

	@Override
	public int getCount()
	{
		// Example: 5 items give 6 with hasFooter and 5 without; a null list gives 1 or 0.
		return hasFooter ? (items == null ? 1 : items.size() + 1) : (items == null ? 0 : items.size());
	}

	public final List<T> getItems()
	{
		return items;
	}

	public T getItemAt(int position)
	{
		// With a header row, list positions are shifted by one
		if (hasFooter)
		{
			position--;
		}

		// Example with hasFooter and 3 items: position 0 becomes -1 and returns null, positions 1
		// to 3 map to items 0 to 2, and position 4 returns null.
		return position >= 0 && items != null && items.size() > position ? items.get(position) : null;
	}

	public final void resumeImageLoading(int first, int last)
	{
		if (imageLoader != null)
		{
			imageLoader.resume(first, last);
		}
	}

	public final void addItem(int position, T newItem)
	{
		// With no list yet, position is ignored and a new ArrayList holding only this item is
		// created.
		if (items == null)
		{
			items = new ArrayList<T>();
			items.add(newItem);
		}
		else
		{
			// position must lie in 0..size, as List.add requires.
			items.add(position, newItem);
		}

		notifyDataSetChanged();
	}

	public final void showMenu(View anchor)
	{
		showDialog(anchor, -1, true);
	}

	public final void showDialog(View anchor, int dialogId, boolean titleShown)
	{
		final ContextMenuDialog menuDialog = new ContextMenuDialog(anchor, titleShown, this);
		menuDialog.dialogId = dialogId;
		onMenuCreated(menuDialog, anchor);
		menuDialog.show();
	}

	public void onMenuCreated(ContextMenuDialog dialog, View anchor)
	{
	}

	@Override
	public void onPopupAction(View anchor, CharSequence text, int itemId, int itemRes, int dialogId)
	{
	}

	@Override
	public Object getItem(int position)
	{
		return getItemAt(position);
	}

	@Override
	public final void setItems(List<T> newItems)
	{
		// The caller's list object is stored as is, so later addItem, addItems and clearItems
		// change that same list.
		items = newItems;
		notifyDataSetChanged();
	}

	public final void clearItems()
	{
		// Skips the notify when there is nothing to clear.
		if (items != null && !items.isEmpty())
		{
			items.clear();
			notifyDataSetChanged();
		}
	}

	@Override
	public final void addItems(List<T> newItems)
	{
		if (newItems != null && !newItems.isEmpty())
		{
			if (items != null)
			{
				items.addAll(newItems);
			}
			else
			{
				// With no list yet, the given list is adopted itself, and later additions go into
				// it.
				items = newItems;
			}

			notifyDataSetChanged();
		}
	}

	@Override
	public final int getItemCount()
	{
		// Counts items only, without the extra row that getCount adds.
		return items != null ? items.size() : 0;
	}

	@Override
	public long getItemId(int position)
	{
		// Ids are positions, so an item's id changes when items are inserted before it.
		return position;
	}

	public final void pauseImageLoading()
	{
		if (imageLoader != null)
		{
			imageLoader.pause();
		}
	}

	protected final void loadImage(ImageView imageView, int position, String imagePath, int imageWidth, int imageHeight, int animatePos, boolean autoRotation, ImageCallback imageCallback)
	{
		if (imageLoader == null)
		{
			imageLoader = new PausableImageLoader();
		}

		imageLoader.load(position, imagePath, imageWidth, imageHeight, imageView, animatePos, autoRotation, imageCallback);
	}

	protected final void loadImage(ImageView imageView, int position, String imagePath, int animatePos, ImageCallback imageCallback)
	{
		// Uses the view's current size, which is 0 before the view has been laid out.
		loadImage(imageView, position, imagePath, imageView.getWidth(), imageView.getHeight(), animatePos, false, imageCallback);
	}

	protected final void loadImage(ImageView imageView, int position, String imagePath, int animatePos)
	{
		loadImage(imageView, position, imagePath, animatePos, null);
	}
}
