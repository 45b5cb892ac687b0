/*
 * Shows menu types as groups and their menu items as checkable children, and keeps a running order
 * tally as items are ticked. Each child checkbox has this adapter as its click listener and
 * carries its group and child positions as tags. onClick reads those tags back to find the item,
 * adjusts the item's and the group's counts, the checked count and the total price, reports the
 * totals to the activity and redraws. checkedItems, keyed by menuId, lets rebinding restore each
 * box's checked state.
 */
package com.cyreren.client.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obtazo.library.base.GroupedAdapter;
import com.cyreren.client.R;
import com.cyreren.client.activity.AddDishesActivity;
import com.cyreren.client.model.MenuItem;
import com.cyreren.client.model.MenuType;
import com.cyreren.client.beacon.BigDecimalMath;
import com.cyreren.client.beacon.NumberFormatter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DishesAdapter extends GroupedAdapter<MenuType, MenuItem> implements View.OnClickListener {

    /**
     * Number of items currently ticked; onClick raises or lowers it by one per click.
     */
    public int checkedCount = 0;
    /**
     * Sum of the prices of ticked items, kept through BigDecimalMath add and subtract.
     */
    public double totalPrice = 0;
    
    /**
     * Receives updateOrderSummary on every toggle, so it must be set through setActivity before
     * the first checkbox click.
     */
    public AddDishesActivity activity;
    /**
     * Ticked items keyed by menuId, so there is at most one entry per menu id.
     */
    public Map<String, MenuItem> checkedItems = new HashMap<String, MenuItem>();

    @Override
    public List<MenuItem> getChildren(MenuType group) {
        return group.items;
    }
    
    public void setActivity(AddDishesActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final CheckItemHolder holder;
        if (null == convertView) {
            convertView = View.inflate(parent.getContext(), R.layout.add_dishes_child_item, null);
            holder = new CheckItemHolder();
            holder.title = (TextView) convertView.findViewById(R.id.dishes_name);
            holder.subtitle = (TextView) convertView.findViewById(R.id.price);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            holder.detail = (TextView) convertView.findViewById(R.id.soldout);
            // Set once per inflated row; a recycled row keeps the listener, so rebinding only
            // updates the tags.
            holder.checkBox.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (CheckItemHolder) convertView.getTag();
        }
        final MenuItem item = getChildItem(groupPosition, childPosition);
        holder.title.setText(item.menuName);
        holder.subtitle.setText("¥" + NumberFormatter.formatNumber(item.price));
        // Sold-out items show the soldout text instead of a checkbox, so they cannot be ticked,
        // and their checkbox tags are not refreshed.
        if (item.sold) {
            holder.detail.setVisibility(View.VISIBLE);
            holder.checkBox.setVisibility(View.GONE);
        } else {
            holder.detail.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.VISIBLE);
            // Checked state comes from checkedItems, not from the view, because a recycled
            // checkbox may still show another item's state.
            holder.checkBox.setChecked(checkedItems.containsKey(item.menuId));
            // The plain tag holds the group position and the keyed tag holds the child position;
            // onClick casts both back to Integer.
            holder.checkBox.setTag(groupPosition);
            holder.checkBox.setTag(R.id.checkbox, childPosition);
        }
        return convertView;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final TitleSubtitleHolder holder;
        if (null == convertView) {
            convertView = View.inflate(parent.getContext(), R.layout.add_dishes_group_item, null);
            holder = new TitleSubtitleHolder();
            holder.title = (TextView) convertView.findViewById(R.id.dishes_name);
            holder.subtitle = (TextView) convertView.findViewById(R.id.number);
            convertView.setTag(holder);
        } else {
            holder = (TitleSubtitleHolder) convertView.getTag();
        }
        holder.title.setText(getGroup(groupPosition).typeName);
        holder.subtitle.setText(String.valueOf(getGroup(groupPosition).orderedCount));
        return convertView;
    }

    @Override
    public void onClick(View view) {
        int groupPosition = (Integer)view.getTag();
        int childPosition = (Integer)view.getTag(R.id.checkbox);
        MenuItem item = getChildItem(groupPosition, childPosition);
        // The checkbox has already toggled when the click arrives, so checked means the item was
        // just added.
        if (((CheckBox)view).isChecked()) {
            item.orderCount++;
            checkedCount++;
            totalPrice = BigDecimalMath.add(totalPrice, item.price);
            activity.updateOrderSummary(checkedCount, totalPrice);
            getGroup(groupPosition).orderedCount++;
            checkedItems.put(item.menuId, item);
        } else {
            item.orderCount--;
            checkedCount--;
            totalPrice = BigDecimalMath.subtract(totalPrice, item.price);
            activity.updateOrderSummary(checkedCount, totalPrice);
            getGroup(groupPosition).orderedCount--;
            checkedItems.remove(item.menuId);
        }
        // Redraws so the group headers, which show orderedCount, pick up the change.
        notifyDataSetChanged();
    }

}
