/*
 * Lists stores with their live queue state; each row is a horizontal scroll view holding a
 * screen-wide store summary, a status button and a side area with one view per seat type. getView
 * binds a row through QueueViewHolder and rebuilds the seat views with updateTables. updateTables
 * reuses the row's own children, then a pool shared by all rows, before inflating new ones.
 * onClick either slides a row open or closed, or opens StoresDetailsActivity for the tapped store.
 */
package com.cyreren.client.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtazo.library.base.BaseListAdapter;
import com.obtazo.library.util.DistanceFormatter;
import com.obtazo.library.util.ScreenUtil;
import com.cyreren.client.R;
import com.cyreren.client.activity.StoresDetailsActivity;
import com.cyreren.client.application.MApplication;
import com.cyreren.client.response.StoreDetail;
import com.cyreren.client.model.SeatInfo;
import com.cyreren.client.model.Store;
import com.cyreren.client.beacon.NumberFormatter;
import com.cyreren.client.view.MyHorizontalScrollView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * 排队进度适配器
 */
public final class QueueAdapter extends BaseListAdapter<StoreDetail> implements
		View.OnClickListener {
	/**
	 * Status icons are loaded once from application resources and shared by every row.
	 */
	private final Drawable busyIcon;
	private final Drawable freeIcon;
	private final Drawable offlineIcon;
	private final Drawable notConnectedIcon;

	/**
	 * Seat views detached from any row, reused by updateTables for any other row.
	 */
	private final Set<View> recycledViews = new HashSet<View>();

	public QueueAdapter() {
		Resources resources = MApplication.getInstance().getResources();
		busyIcon = resources.getDrawable(R.drawable.ic_busy);
		freeIcon = resources.getDrawable(R.drawable.ic_free);
		offlineIcon = resources.getDrawable(R.drawable.ic_offline);
		notConnectedIcon = resources.getDrawable(R.drawable.ic_notconnected);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		QueueViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(), R.layout.item_quene,
					null);
			holder = new QueueViewHolder();
			holder.leftLayout = convertView.findViewById(R.id.leftLay);
			holder.rightLayout = (ViewGroup) convertView
					.findViewById(R.id.rightLay);
			holder.buttonLayout = convertView.findViewById(R.id.buttonLay);
			holder.statusImage = (ImageView) convertView
					.findViewById(R.id.status);
			holder.takeNoButton = convertView.findViewById(R.id.btn_take_no);
			holder.headImage = (ImageView) convertView
					.findViewById(R.id.img_head);
			holder.paiIcon = convertView.findViewById(R.id.img_pai);
			holder.dianIcon = convertView.findViewById(R.id.img_dian);
			holder.ibeaconIcon = convertView.findViewById(R.id.img_ibeacon);
			holder.nameText = (TextView) convertView.findViewById(R.id.txt_name);
			holder.infoText = (TextView) convertView.findViewById(R.id.txt_info);
			holder.distanceText = (TextView) convertView
					.findViewById(R.id.txt_distance);
			holder.arrowView = convertView.findViewById(R.id.arrow);
			holder.scrollView = (MyHorizontalScrollView) convertView
					.findViewById(R.id.scrollView);
			// The summary is made one screen wide and the side area at least as wide, so both sit
			// off screen until scrolled; QueuePreDrawListener later lowers the side area's minimum
			// to screen width minus button width.
			holder.rightLayout.setMinimumWidth(holder.leftLayout
					.getLayoutParams().width = ScreenUtil.getScreenWidth());
			holder.leftLayout.requestLayout();

			// Listeners and the pre-draw hook are set once per inflated row, not on each rebind.
			ViewTreeObserver vto = holder.buttonLayout.getViewTreeObserver();
			vto.addOnPreDrawListener(new QueuePreDrawListener(this, holder));
			holder.takeNoButton.setOnClickListener(this);
			holder.leftLayout.setOnClickListener(this);
			holder.buttonLayout.setOnClickListener(this);

			convertView.setTag(holder);
		} else
			holder = (QueueViewHolder) convertView.getTag();

		StoreDetail queue = getItemAt(position);
		// Position tags let onClick find the StoreDetail; the button also carries the holder under
		// its own id for the slide toggle.
		holder.buttonLayout.setTag(position);
		holder.buttonLayout.setTag(holder.buttonLayout.getId(), holder);
		holder.leftLayout.setTag(position);
		holder.takeNoButton.setTag(position);
		holder.scrollView.setTag(holder.scrollView.getId(), position);

		loadImage(holder.headImage, position, queue.store.storeLogo,
				R.drawable.pic_11);
		holder.nameText.setText(queue.store.name);

		StringBuilder builder = new StringBuilder(32);
		builder.append(queue.store.cuisine);
		builder.append(" | ");
		builder.append("人均");
		builder.append(NumberFormatter.formatNumber(queue.store.perPerson));
		builder.append("元");
		// Example: distance 0 clears the distance text and the info line ends after 元; a positive
		// distance adds a trailing separator and shows the formatted distance in its own view.
		if (queue.store.distance > 0) {
			builder.append(" | ");
			holder.distanceText.setText(DistanceFormatter
					.formatDistance(queue.store.distance));
		} else
			holder.distanceText.setText(null);

		holder.infoText.setText(builder.toString());
		holder.dianIcon.setVisibility(queue.store.isDishes ? View.VISIBLE
				: View.GONE);
		holder.paiIcon.setVisibility(queue.store.isQueue ? View.VISIBLE
				: View.GONE);
		holder.ibeaconIcon
				.setVisibility(queue.store.isIBeacon ? View.VISIBLE : View.GONE);
		// Online rows start scrolled back to the summary so a reused row is not left open; busy or
		// free picks the icon.
		if (queue.store.isOnline) {
			holder.arrowView.setVisibility(View.VISIBLE);
			holder.buttonLayout.setClickable(true);
			holder.rightLayout.setVisibility(View.VISIBLE);
			updateTables(holder, queue.seatTypes);
			holder.scrollView.setScrollX(0);
			if (queue.store.isBusy)
				holder.statusImage.setImageDrawable(busyIcon);
			else
				holder.statusImage.setImageDrawable(freeIcon);
		} else {
			// Offline rows hide the side area and send all seat views back to the pool; the icon
			// is not-connected if the store queues, else offline.
			holder.arrowView.setVisibility(View.GONE);
			holder.buttonLayout.setClickable(false);
			holder.rightLayout.setVisibility(View.GONE);
			if (queue.store.isQueue)
				holder.statusImage.setImageDrawable(notConnectedIcon);
			else
				holder.statusImage.setImageDrawable(offlineIcon);
			updateTables(holder, null);
		}

		return convertView;
	}

	private void updateTables(QueueViewHolder holder, ArrayList<SeatInfo> seats) {
		// All children of the side area except two are treated as seat views, at indices 0 to
		// tableCount-1.
		int seatCount = seats == null ? 0 : seats.size();
		int tableCount = holder.rightLayout.getChildCount() - 2;
		View view;
		TableViewHolder tableHolder;
		// update or create
		for (int i = 0; i < seatCount || i < tableCount; ++i) {
			// The loop runs to the larger count; example: 3 seats and 1 seat view rebinds index 0
			// and fills 1 and 2 from the pool or by inflating, inserting at index i.
			if (i < seatCount) {
				if (i < tableCount) {
					view = holder.rightLayout.getChildAt(i);
					tableHolder = (TableViewHolder) view.getTag();
				} else {
					if (!recycledViews.isEmpty()) {
						view = recycledViews.iterator().next();
						holder.rightLayout.addView(view, i);
						recycledViews.remove(view);
						tableHolder = (TableViewHolder) view.getTag();
					} else {
						view = View.inflate(holder.rightLayout.getContext(),
								R.layout.item_quene_table, null);
						holder.rightLayout.addView(view, i);
						tableHolder = new TableViewHolder(view);
						view.setTag(tableHolder);
					}
				}
				tableHolder.bind(seats.get(i));
			} else {
				// Example: 1 seat and 3 seat views reaches i = 1 and removes the child at index 1
				// twice, since each removal shifts the next one down.
				for (int j = i; j < tableCount; ++j) {
					view = holder.rightLayout.getChildAt(i);
					recycledViews.add(view);
					holder.rightLayout.removeView(view);
				}
				break;
			}
		}
	}

	/**
	 * Rows are not selectable as a whole; taps go to the child views that have listeners.
	 */
	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		switch (v.getId()) {
		case R.id.buttonLay: {
			QueueViewHolder holder = (QueueViewHolder) v.getTag(v.getId());
			// A scroll at or past the button's left edge counts as open.
			if (holder.scrollView.getScrollX() >= holder.buttonLayout.getLeft())
				// Close menu
				holder.scrollView.smoothScrollTo(0, 0);
			else
				// Open menu
				holder.scrollView.smoothScrollTo(holder.scrollView.getChildAt(0)
						.getWidth() - holder.leftLayout.getWidth(), 0);
		}
			break;
		case R.id.btn_take_no:
		case R.id.leftLay: {
			// 排队
			Store queue = getItemAt(position).store;
			Context context = v.getContext();
			Intent intent = new Intent(context, StoresDetailsActivity.class);
			intent.putExtra("StoreId", queue.storeId);
			// Index 2 is passed only when the store both queues and is online.
			if (queue.isQueue && queue.isOnline)
				intent.putExtra("index", 2);
			context.startActivity(intent);
		}
			break;
		}
	}
}
