/*
 * Expandable list adapter over a list of groups, each mapped to its child models by getChildren.
 * Groups come from the items list, and children are looked up from the group on every call.
 * Subclasses draw the views and may call loadImage, which passes images through a
 * PausableImageLoader that scrolling code can pause and resume.
 */
package com.obtazo.library.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;

import com.obtazo.library.callback.ImageCallback;
import com.obtazo.library.image.PausableImageLoader;
import com.obtazo.library.list.ListDataAdapter;

import java.util.List;

public abstract class GroupedAdapter<T, K extends BaseModel> extends BaseExpandableListAdapter implements
        ListDataAdapter<T> {

	private PausableImageLoader imageLoader;
	protected List<T> items;

	public abstract List<K> getChildren(T group);

	public final K getChildItem(int groupPosition, int childPosition) {
		return getChildren(getGroup(groupPosition)).get(childPosition);
	}

	@Override
	public final void addItems(List<T> items) {
		// The first list handed in is kept as the backing list, and later batches are appended
		// into it.
		if (this.items != null)
			this.items.addAll(items);
		else
			this.items = items;
		notifyDataSetChanged();
	}

	public final void resumeImageLoading(int first, int last) {
		if (imageLoader != null)
			imageLoader.resume(first, last);
	}

	@Override
	public final void setItems(List<T> items) {
		// When an old list is present, listeners are first told of an empty adapter and then of
		// the new list, so they see two changes.
		if (this.items != null) {
			this.items = null;
			notifyDataSetChanged();
		}
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public final int getItemCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getChildItem(groupPosition, childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Every child reports id 0 and hasStableIds is false, so ids cannot tell children apart.
		return 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		T group = getGroup(groupPosition);
		// A position past the end gives a null group and so zero children.
		return group == null ? 0 : getChildren(group).size();
	}

	@Override
	public final T getGroup(int groupPosition) {
		return groupPosition < getItemCount() ? items.get(groupPosition) : null;
	}

	@Override
	public int getGroupCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public abstract View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent);

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public final boolean isEmpty() {
		// Groups alone do not count: the adapter is empty unless some group has at least one
		// child, so three groups with no children give true.
		boolean empty = true;
		if (items != null) {
			int groupCount = getGroupCount();
			for (int i = 0; i < groupCount; i++) {
				if (getChildrenCount(i) > 0) {
					empty = false;
					break;
				}
			}
		}
		return empty;
	}

	public final void pauseImageLoading() {
		if (imageLoader != null)
			imageLoader.pause();
	}

	protected final void loadImage(ImageView view, int position, String url, int placeholderId) {
		loadImage(view, position, url, placeholderId, null);
	}

	protected final void loadImage(ImageView view, int position, String url, int placeholderId, ImageCallback callback) {
		// The loader is created on the first image, so resumeImageLoading and pauseImageLoading do
		// nothing until then.
		if (imageLoader == null)
			imageLoader = new PausableImageLoader();
		imageLoader.loadView(position, url, view, placeholderId, callback);
	}
}
