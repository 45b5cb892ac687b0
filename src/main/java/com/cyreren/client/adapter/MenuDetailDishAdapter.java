/*
 * Shows the dishes of a menu with add, reduce and delete buttons, and keeps the hosting
 * MyMenuDetailActivity informed of every change. getView tags each button with its row position,
 * and also with the row's holder under the button's own id as the key. onClick uses both tags to
 * find the MenuItem and update that row's count text without rebinding the whole list. Removals
 * take the item out of the adapter's list and call notifyDataSetChanged, because the positions of
 * later rows shift.
 */
package com.cyreren.client.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtazo.library.base.BaseListAdapter;
import com.cyreren.client.R;
import com.cyreren.client.activity.MyMenuDetailActivity;
import com.cyreren.client.beacon.NumberFormatter;
import com.cyreren.client.model.MenuItem;

import java.util.ArrayList;

/**
 * 菜单详情餐品列表
 *
 */
public final class MenuDetailDishAdapter extends BaseListAdapter<MenuItem>
        implements View.OnClickListener{


    public MyMenuDetailActivity activity;

    public MenuDetailDishAdapter(MyMenuDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuDetailDishHolder holder;
        if (null == convertView) {
            convertView = View.inflate(parent.getContext(), R.layout.mymenu_detail_item, null);
            holder = new MenuDetailDishHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.dish_name);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_price);
            holder.countView = (TextView) convertView.findViewById(R.id.tv_count);
            holder.addButton = (ImageView) convertView.findViewById(R.id.ib_add);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.ib_del);
            holder.reduceButton = (ImageView) convertView.findViewById(R.id.ib_reduce);
            holder.container = convertView.findViewById(R.id.rl_change);
            holder.addButton.setOnClickListener(this);
            holder.deleteButton.setOnClickListener(this);
            holder.reduceButton.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (MenuDetailDishHolder) convertView.getTag();
        }

        MenuItem item = getItemAt(position);
        // The container is hidden on every bind, so no recycled row shows it.
        holder.container.setVisibility(View.GONE);
        holder.nameView.setText(item.menuName);
        holder.priceView.setText("￥" + NumberFormatter.formatNumber(item.price));
        holder.countView.setText("×" + item.count);

        holder.addButton.setTag(position);
        // The tag is keyed by the button's own id so onClick can fetch the holder with
        // v.getTag(v.getId()); keyed tags require a resource id as the key, which a view id is.
        holder.addButton.setTag(holder.addButton.getId(), holder);

        holder.deleteButton.setTag(position);
        holder.deleteButton.setTag(holder.deleteButton.getId(), holder);

        holder.reduceButton.setTag(position);
        holder.reduceButton.setTag(holder.reduceButton.getId(), holder);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        MenuItem item = getItemAt(position);
        MenuDetailDishHolder holder = (MenuDetailDishHolder) v.getTag(v.getId());
        switch (v.getId()){
            case R.id.ib_del:
                activity.removeDish(item);
                getItems().remove(item);
                notifyDataSetChanged();
                break;
            case R.id.ib_add:
                // The activity is told first, then the count is pre-incremented before it is
                // shown, so a count of 2 displays ×3.
                activity.changeDishCount(true,item);
                holder.countView.setText("×" + ++item.count);
                break;
            case R.id.ib_reduce:
                // At a count of 3 this leaves 2 in both count and orderCount. At 1 or less the
                // item is removed from the list instead, and its count is left unchanged.
                activity.changeDishCount(false,item);
                if(item.count > 1){
                    item.count --;
                    item.orderCount = item.count;
                    holder.countView.setText("×" + item.count);
                } else {
                    getItems().remove(item);
                    notifyDataSetChanged();
                }
                break;
            default:break;
        }
    }
}
