/*
 * Binds each MenuItem of the order summary to a row showing its name, ordered quantity and price,
 * inflating the row and caching its text views in a CommitItemHolder only when no recycled view is
 * supplied.
 */
package com.cyreren.client.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtazo.library.base.BaseListAdapter;
import com.cyreren.client.R;
import com.cyreren.client.beacon.NumberFormatter;
import com.cyreren.client.model.MenuItem;

public class CommitMenuAdapter extends BaseListAdapter<MenuItem>
{
  @Override
  public View getView(int position, View convertView, ViewGroup viewGroup)
  {
    CommitItemHolder viewHolder;
    if (convertView == null)
    {
      convertView = View.inflate(viewGroup.getContext(), R.layout.commit_menu_item, null);
      viewHolder = new CommitItemHolder();
      viewHolder.name = ((TextView)convertView.findViewById(R.id.dishes_name));
      viewHolder.number = ((TextView)convertView.findViewById(R.id.number));
      viewHolder.price = ((TextView)convertView.findViewById(R.id.price));
      
      convertView.setTag(viewHolder);
    }
    else
    {
      viewHolder = (CommitItemHolder)convertView.getTag();
    }
    MenuItem menuItem = getItemAt(position);
    viewHolder.name.setText(menuItem.menuName);
    // Quantity is shown with an X prefix, e.g. orderCount 3 gives X3.
    viewHolder.number.setText("X" + String.valueOf(menuItem.orderCount));
    // Shows the item's price field as is, with a yen sign, not multiplied by orderCount.
    viewHolder.price.setText("¥" + NumberFormatter.formatNumber(menuItem.price));
    
    return convertView;
  }
}
