/*
 * Drives a dish-ordering list in which each row is a group of alternative MenuItems, and only the
 * group's first item is shown and ordered. Plus and minus buttons change that item's orderCount,
 * while the change button rotates the group to the next alternative that is not already first in
 * another row, taking the old dish's quantity and price out of the totals. The adapter keeps a
 * running totalCount, a running totalPrice and a selectedDishes map keyed by menuId. It reports
 * every change to the WisdomDishesActivity given through setActivity, which must be set before any
 * click.
 */
package com.cyreren.client.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtazo.library.base.BaseListAdapter;
import com.cyreren.client.R;
import com.cyreren.client.activity.WisdomDishesActivity;
import com.cyreren.client.beacon.BigDecimalMath;
import com.cyreren.client.beacon.NumberFormatter;
import com.cyreren.client.model.MenuItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Dishes.
 */
public final class WisdomMenuAdapter extends BaseListAdapter<ArrayList<MenuItem>> 
    implements View.OnClickListener {
    
    /**
     * Total order the dishes count.
     */
    public int totalCount = 0;
    /**
     * Order total price.
     */
    public double totalPrice = 0;
    /**
     * Selected dishes.
     */
    public Map<String, MenuItem> selectedDishes;
    /**
     * Select the menu activities.
     */
    private WisdomDishesActivity activity;
    
    /**
     * Select the menu activities.
     */
    public void setActivity(WisdomDishesActivity activity) {
        // onClick calls activity.updateTotal without a null check, so this must be set before the
        // first button tap.
        this.activity = activity;
    }
    
    public WisdomMenuAdapter() {
        // Starts empty; getView and onClick add and remove entries by menuId.
        selectedDishes = new HashMap<String, MenuItem>();
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WisdomMenuHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.wisdom_menu1_item, null);
            viewHolder = new WisdomMenuHolder();
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.price = (TextView) convertView.findViewById(R.id.price);
            viewHolder.change = (TextView) convertView.findViewById(R.id.change);
            viewHolder.number = (TextView) convertView.findViewById(R.id.number);
            viewHolder.soldout = (TextView) convertView.findViewById(R.id.soldout);
            viewHolder.minusSign = (ImageView) convertView.findViewById(R.id.minus_sign);
            viewHolder.plusSign = (ImageView) convertView.findViewById(R.id.plus_sign);
            
            // This adapter is the one listener for all three buttons; onClick tells them apart by
            // view id.
            viewHolder.change.setOnClickListener(this);
            viewHolder.minusSign.setOnClickListener(this);
            viewHolder.plusSign.setOnClickListener(this);
            
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (WisdomMenuHolder) convertView.getTag();
        }
        
        ArrayList<MenuItem> list = getItemAt(position);
        if (list == null) {
            return null;
        }
        
        // Only the first alternative is displayed, so each group must be non-empty here or get(0)
        // throws.
        MenuItem item = list.get(0);
        
        viewHolder.name.setText(item.menuName);
        viewHolder.price.setText("¥" + NumberFormatter.formatNumber(item.price));
        // The change button appears only when the group has another alternative to switch to.
        if (list.size() > 1) {
            viewHolder.change.setVisibility(View.VISIBLE);
        } else {
            viewHolder.change.setVisibility(View.GONE);
        }
        if (item.sold) {
            viewHolder.soldout.setVisibility(View.VISIBLE);
            viewHolder.plusSign.setVisibility(View.GONE);
            viewHolder.minusSign.setVisibility(View.GONE);
            viewHolder.number.setVisibility(View.GONE);
            
        } else {
            viewHolder.soldout.setVisibility(View.GONE);
            
            viewHolder.plusSign.setVisibility(View.VISIBLE);
            
            if (item.orderCount > 0) {
                // Binding also records items that already have an orderCount in selectedDishes;
                // totalCount and totalPrice are not changed here.
                if (!selectedDishes.containsKey(item.menuId)) {
                    selectedDishes.put(item.menuId, item);
                }
                viewHolder.number.setText(String.valueOf(item.orderCount));
                viewHolder.minusSign.setVisibility(View.VISIBLE);
                viewHolder.number.setVisibility(View.VISIBLE);
                viewHolder.plusSign.setBackgroundResource(R.drawable.btn_add02_p);
            } else {
                viewHolder.minusSign.setVisibility(View.GONE);
                viewHolder.number.setVisibility(View.GONE);
                viewHolder.plusSign.setBackgroundResource(R.drawable.btn_add02);
            }
        }
        
        // The tags carry the position and, under the plus_sign key, the holder, so onClick can
        // update this row's views directly without a full redraw.
        viewHolder.minusSign.setTag(position);
        viewHolder.plusSign.setTag(position);
        viewHolder.change.setTag(position);
        
        viewHolder.minusSign.setTag(R.id.plus_sign, viewHolder);
        viewHolder.plusSign.setTag(R.id.plus_sign, viewHolder);
        viewHolder.change.setTag(R.id.plus_sign, viewHolder);
        
        return convertView;
    }
    
    @Override
    public void onClick(View view) {
        int position = (Integer) view.getTag();
        WisdomMenuHolder viewHolder = (WisdomMenuHolder) view.getTag(R.id.plus_sign);
        
        ArrayList<MenuItem> list = getItemAt(position);
        
        MenuItem item;
        switch (view.getId()) {
            case R.id.plus_sign:
                // Each tap adds one portion and its unit price, e.g. price 12.5 with totalPrice 30
                // gives 42.5 through BigDecimalMath.add.
                if (list.size() > 0) {
                    item = list.get(0);
                    item.orderCount++;
                    
                    totalCount++;
                    
                    if (item.orderCount > 0) {
                        viewHolder.number.setText(String.valueOf(item.orderCount));
                        
                        viewHolder.minusSign.setVisibility(View.VISIBLE);
                        viewHolder.number.setVisibility(View.VISIBLE);
                        viewHolder.plusSign.setBackgroundResource(R.drawable.btn_add02_p);
                        
                        if (!selectedDishes.containsKey(item.menuId)) {
                            selectedDishes.put(item.menuId, item);
                        }
                    }
                    
                    totalPrice = BigDecimalMath.add(totalPrice, item.price);
                    activity.updateTotal(totalCount, totalPrice);
                }
                break;
            
            case R.id.minus_sign:
                if (list.size() > 0) {
                    item = list.get(0);
                    // The minus button is shown only while orderCount is above 0, so a tap takes
                    // the count from at least 1.
                    item.orderCount--;
                    
                    totalCount--;
                    
                    if (item.orderCount >= 0) {
                        viewHolder.number.setText(String.valueOf(item.orderCount));
                        
                        // Reaching zero hides the minus button and the count, and drops the dish
                        // from selectedDishes.
                        if (item.orderCount == 0) {
                            
                            viewHolder.minusSign.setVisibility(View.GONE);
                            viewHolder.number.setVisibility(View.GONE);
                            viewHolder.plusSign.setBackgroundResource(R.drawable.btn_add02);
                            
                            // Remove the dishes already selected
                            if (selectedDishes.containsKey(item.menuId)) {
                                selectedDishes.remove(item.menuId);
                            }
                        } else {
                            viewHolder.minusSign.setVisibility(View.VISIBLE);
                            viewHolder.number.setVisibility(View.VISIBLE);
                        }
                    }
                    
                    // Subtracts one unit price, e.g. 42.5 minus 12.5 gives 30.
                    totalPrice = BigDecimalMath.subtract(totalPrice, item.price);
                    activity.updateTotal(totalCount, totalPrice);
                }
                
                break;
            
            case R.id.change:
                // If more dishes, need to replace.
                if (list.size() > 0) {
                    // The current dish is taken off the front, its whole quantity is removed from
                    // the totals, and then it is appended to the end with its orderCount kept,
                    // e.g. price 10 and orderCount 2 take 2 from totalCount and 20 from
                    // totalPrice.
                    item = list.remove(0);
                    totalCount -= item.orderCount;
                    totalPrice = BigDecimalMath.subtract(totalPrice,
                            BigDecimalMath.multiply(item.price, item.orderCount));
                    selectedDishes.remove(item.menuId);
                    
                    list.add(item);
                    
                    // flag is reset to true after each rotation, so the loop below always makes
                    // listSize passes. Each pass compares the front dish with the first dish of
                    // every other row and moves it to the back on a match. For example, [A,B,C]
                    // becomes [B,C,A] after the removal above; if B is first in another row, it
                    // becomes [C,A,B], and C is kept.
                    boolean flag = true;
                    
                    final int listSize = list.size();
                    
                    // Skip alternatives that are already shown as the first dish of another row.
                    for (int i = 0; i < listSize && flag; i++) {
                        item = list.get(0);
                        
                        MenuItem itemTemp;
                        
                        List<ArrayList<MenuItem>> items;
                        
                        items = getItems();
                        
                        int length = items.size();
                        
                        for (int j = 0; j < length && flag; j++) {
                            itemTemp = items.get(j).get(0);
                            
                            // The row's own group is skipped, since its first dish is now the
                            // candidate itself.
                            if (item.menuId.equals(itemTemp.menuId) && j != position) {
                                flag = false;
                            }
                        }
                        
                        if (!flag) {
                            item = list.remove(0);
                            list.add(item);
                            flag = true;
                        }
                    }
                    
                    // A sold-out replacement is shown as sold out and is neither ordered nor added
                    // to the totals.
                    if (item.sold) {
                        viewHolder.soldout.setVisibility(View.VISIBLE);
                        viewHolder.plusSign.setVisibility(View.GONE);
                        
                        viewHolder.minusSign.setVisibility(View.GONE);
                        viewHolder.number.setVisibility(View.GONE);
                    } else {
                        // A replacement that was ordered before keeps its count; otherwise it
                        // starts at one, e.g. price 8 adds 1 to totalCount and 8 to totalPrice.
                        if (item.orderCount == 0) {// The replacement starts with one portion.
                            item.orderCount++;
                        }
                        selectedDishes.put(item.menuId, item);
                        
                        totalCount += item.orderCount;
                        totalPrice = BigDecimalMath.add(totalPrice,
                                BigDecimalMath.multiply(item.price, item.orderCount));
                        
                        viewHolder.soldout.setVisibility(View.GONE);
                        viewHolder.plusSign.setVisibility(View.VISIBLE);
                        
                        viewHolder.number.setText(String.valueOf(item.orderCount));
                        viewHolder.minusSign.setVisibility(View.VISIBLE);
                        viewHolder.number.setVisibility(View.VISIBLE);
                        viewHolder.plusSign.setBackgroundResource(R.drawable.btn_add02_p);
                    }
                    
                    // Totals are reported even for a sold-out replacement, because the old dish's
                    // amount was already taken out above.
                    activity.updateTotal(totalCount, totalPrice);
                    // Name and price are updated on this row's views directly rather than through
                    // notifyDataSetChanged.
                    viewHolder.name.setText(item.menuName);
                    viewHolder.price.setText("¥" + NumberFormatter.formatNumber(item.price));
                }
                
                break;
            default:
                break;
        }
    }
}
