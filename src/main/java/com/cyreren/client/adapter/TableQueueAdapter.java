/*
 * Shows each SeatInfo as a row with its table type's title and its table count followed by 桌,
 * reusing rows through a TableQueueHolder. Row backgrounds alternate: color c10 on even positions
 * and white on odd ones.
 */
package com.cyreren.client.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtazo.library.base.BaseListAdapter;
import com.cyreren.client.R;
import com.cyreren.client.model.SeatInfo;
import com.cyreren.client.model.TableType;

public final class TableQueueAdapter extends BaseListAdapter<SeatInfo> {
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TableQueueHolder viewHolder;
        
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(),
                    R.layout.storedetail_queue_item, null);
            viewHolder = new TableQueueHolder();
            viewHolder.tables = (LinearLayout) convertView
                    .findViewById(R.id.ll_tables);
            viewHolder.tableType = (TextView) convertView
                    .findViewById(R.id.table_type);
            viewHolder.tableNum = (TextView) convertView
                    .findViewById(R.id.table_num);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TableQueueHolder) convertView.getTag();
        }
        // Both branches set a color because a recycled row keeps the color of the position it last
        // showed.
        if (position % 2 == 0) {
            viewHolder.tables.setBackgroundColor(parent.getContext()
                    .getResources().getColor(R.color.c10));
        } else {
            viewHolder.tables.setBackgroundColor(parent.getContext()
                    .getResources().getColor(R.color.white));
        }
        SeatInfo seatInfo = getItemAt(position);
        // seatType is dereferenced directly, so each SeatInfo needs one.
        TableType tableType = seatInfo.seatType;
        viewHolder.tableType.setText(tableType.title);
        // e.g. count 4 shows 4桌.
        viewHolder.tableNum.setText(String.valueOf(seatInfo.count) + "桌");
        
        return convertView;
    }
}
