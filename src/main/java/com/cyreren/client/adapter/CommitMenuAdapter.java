package com.cyreren.client.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtazo.library.base.BaseListAdapter;
import com.cyreren.client.R;
import com.cyreren.client.beacon.NumberFormatter;
import com.cyreren.client.model.MenuItem2;

/**
 * Ordered dishes, each shown with its quantity and unit price.
 */
public class CommitMenuAdapter extends BaseListAdapter<MenuItem2>
{
  @Override
  public View getView(int position, View converView, ViewGroup viewGroup)
  {
    CommitItemHolder viewHolder;
    if (converView == null)
    {
      converView = View.inflate(viewGroup.getContext(), R.layout.commit_menu_item, null);
      viewHolder = new CommitItemHolder();
      viewHolder.name = ((TextView)converView.findViewById(R.id.dishes_name));
      viewHolder.number = ((TextView)converView.findViewById(R.id.number));
      viewHolder.price = ((TextView)converView.findViewById(R.id.price));
      
      converView.setTag(viewHolder);
    }
    else
    {
      viewHolder = (CommitItemHolder)converView.getTag();
    }
    MenuItem2 menuItem = (MenuItem2)getItemAt(position);
    viewHolder.name.setText(menuItem.menuName);
    // Quantity is shown as X and the count, e.g. X2. The price beside it is per portion.
    viewHolder.number.setText("X" + String.valueOf(menuItem.orderCount));
    viewHolder.price.setText("¥" + NumberFormatter.formatNumber(menuItem.price));
    
    return converView;
  }
}
