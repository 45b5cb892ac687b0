/*
 * Binds saved menu orders into rows showing the store, menu name, creation date, logo, item count
 * and total price, and tracks which rows are ticked in edit mode. Each row is inflated once and
 * its views are cached in an OrderViewHolder tag. The checkbox carries its row position so the
 * shared onClick can toggle that order in selectedItems, which getView checks so recycled rows
 * show the right state.
 */
package com.cyreren.client.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtazo.library.base.BaseListAdapter;
import com.cyreren.client.R;
import com.cyreren.client.account.OrderDetail;
import com.cyreren.client.beacon.NumberFormatter;

import java.util.ArrayList;

/**
 * 我的菜单
 *
 */
public final class OrderAdapter extends BaseListAdapter<OrderDetail>
        implements
        View.OnClickListener {

    public boolean editMode = false;

    /**
     * Public and mutable, so callers may read or change it directly; membership is decided by
     * equals through contains and remove.
     */
    public ArrayList<OrderDetail> selectedItems = new ArrayList<>();

    /**
     * Only sets the flag; checkbox visibility changes when rows are next bound.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public OrderAdapter(Activity activity) {
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderViewHolder holder;
        if (null == convertView) {
            convertView = View.inflate(parent.getContext(), R.layout.mymenu_detail_listview, null);
            holder = new OrderViewHolder();
            holder.totalNum = (TextView) convertView.findViewById(R.id.tv_total_num);
            holder.storeTitle = (TextView) convertView.findViewById(R.id.tv_store_tittle);
            holder.totalMoney = (TextView) convertView.findViewById(R.id.tv_total_money);
            holder.menuTitle = (TextView) convertView.findViewById(R.id.tv_menu_tittle);
            holder.dateText = (TextView) convertView.findViewById(R.id.tv_data);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.checkBox = convertView.findViewById(R.id.checkbox);
            holder.checkBox.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (OrderViewHolder) convertView.getTag();
        }

        OrderDetail order = getItemAt(position);
        holder.storeTitle.setText(order.storeName);
        holder.menuTitle.setText(order.customerMenuName);
        holder.dateText.setText(order.createDate);
        holder.storeTitle.setText(order.storeName);

        loadImage(holder.image,position,order.storeLogo, R.drawable.pic_11);

        // Shown as "总计" + count + "份", so a count of 3 gives 总计3份. The price line is "￥", then the
        // formatted total, then "元".
        holder.totalNum.setText("总计" + order.customerMenuCount + "份");
        holder.totalMoney.setText("￥" + NumberFormatter.formatNumber(order.totalPrice)
                + "元");

        // Set on every bind because a recycled row may have been selected for another order.
        holder.checkBox.setSelected(selectedItems.contains(order));  // 是否需要选中
        holder.checkBox.setTag(position);
        if(editMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.checkbox:
                OrderDetail entity = getItemAt((Integer) v.getTag());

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
