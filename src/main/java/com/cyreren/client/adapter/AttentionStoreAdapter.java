/*
 * Binds favorite stores into list rows and tracks which ones the user has ticked while edit mode
 * is on. getView inflates a row once, caches its child views in a StoreViewHolder stored as the
 * row's tag, and rebinds those views on every call. It also stores the row position on the
 * checkbox. onClick reads that position back, finds the store and toggles it in selectedItems,
 * which getView consults so recycled rows show the right checked state. editMode only controls
 * checkbox visibility, and the selection is kept when the mode changes.
 */
package com.cyreren.client.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtazo.library.base.BaseListAdapter;
import com.cyreren.client.R;
import com.cyreren.client.account.FavoriteStore;
import com.cyreren.client.beacon.NumberFormatter;

import java.util.ArrayList;

/**
 * Store list adapter
 */
public final class AttentionStoreAdapter extends BaseListAdapter<FavoriteStore>
    implements
        View.OnClickListener {

    public boolean editMode = false;

    /**
     * Selected stores, matched by equals through contains and remove; a store is never added twice
     * because onClick adds it only when it is absent.
     */
    private ArrayList<FavoriteStore> selectedItems = new ArrayList<>();

    /**
     * Rows read the flag only when they are next bound, so the caller must refresh the list, for
     * example with notifyDataSetChanged, for the checkboxes to appear or hide.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller also change which rows
     * getView marks as selected.
     */
    public ArrayList<FavoriteStore> getSelectedItems() {
        return selectedItems;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StoreViewHolder holder;
        if (null == convertView) {
            convertView = View.inflate(parent.getContext(), R.layout.store_listview, null);
            holder = new StoreViewHolder();

            holder.dianLabel = (ImageView) convertView.findViewById(R.id.iv_lable_dian);
            holder.paiLabel = (ImageView) convertView.findViewById(R.id.iv_lable_pai);
            holder.ibeaconLabel = (ImageView) convertView.findViewById(R.id.iv_lable_ibeacon);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_img);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.dishesView = (TextView) convertView.findViewById(R.id.tv_dishes);
            holder.moneyView = (TextView) convertView.findViewById(R.id.tv_money);
            holder.distanceView = (TextView) convertView.findViewById(R.id.tv_distance);
            holder.checkBox = convertView.findViewById(R.id.checkbox);

            // These two views are hidden once at inflation and never shown again during binding,
            // so a recycled row keeps them hidden.
            holder.distanceView.setVisibility(View.GONE);
            holder.ibeaconLabel.setVisibility(View.GONE);
            holder.checkBox.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (StoreViewHolder) convertView.getTag();
        }

        FavoriteStore store = getItemAt(position);

        loadImage(holder.image, position, store.storeLogo, R.drawable.pic_11);
        holder.titleView.setText(store.name);

        // The position is stored because onClick is shared by all rows and needs it to look up
        // this row's store.
        holder.checkBox.setTag(position);
        holder.checkBox.setSelected(selectedItems.contains(store));  // 是否需要选中

        if(editMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        holder.dishesView.setText(store.cuisineName);
        holder.moneyView.setText("¥" + NumberFormatter.formatNumber(Double.valueOf(store.perPerson)) + "/人");
        if (store.isQueue) {
            holder.paiLabel.setVisibility(View.VISIBLE);
        } else {
            holder.paiLabel.setVisibility(View.GONE);
        }

        if (store.isDishes) {
            holder.dianLabel.setVisibility(View.VISIBLE);
        } else {
            holder.dianLabel.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.checkbox:
                FavoriteStore entity = getItemAt((Integer) v.getTag());

                if (selectedItems.contains(entity)) {
                    selectedItems.remove(entity);
                    v.setSelected(false);

                } else {
                    selectedItems.add(entity);
                    v.setSelected(true);
                }
                break;
        }
    }
}
