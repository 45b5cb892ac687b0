/*
 * Banner for a queue ticket showing the ticket number, store name, seat type and how many people
 * are ahead. setQueueNumber fills and shows it from a ticket, or hides it on null, and records the
 * ticket's store id, which getStoreID returns.
 */
package com.cyreren.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyreren.client.R;
import com.cyreren.client.model.QueueTicket;

public final class QueueRemindView extends RelativeLayout {
    private TextView queueNumberText;
    private TextView storeTitleText;
    private TextView deskTypeText;
    private TextView waitNumText;
    private String storeID;

    public QueueRemindView(Context context) {
        super(context);
        initViews();
    }

    public QueueRemindView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public QueueRemindView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Every constructor inflates the same layout into this view and looks up the four text fields,
     * so they exist before setQueueNumber runs.
     */
    private void initViews() {
        inflate(getContext(), R.layout.view_queng_remind, this);
        queueNumberText = (TextView) findViewById(R.id.tv_quenenum);
        storeTitleText = (TextView) findViewById(R.id.tv_store_tittle);
        deskTypeText = (TextView) findViewById(R.id.tv_desk_type);
        waitNumText = (TextView) findViewById(R.id.tv_wait_num);
    }

    public String getStoreID() {
        return storeID;
    }

    public void setQueueNumber(QueueTicket ticket) {
        if (ticket != null) {
            setVisibility(VISIBLE);
            queueNumberText.setText(ticket.TicketNumber);
            storeTitleText.setText(ticket.Name);
            deskTypeText.setText(ticket.SeatTypeName);
            // BeforeCount becomes a String so setText shows it as text; an int argument would be
            // read as a resource id.
            waitNumText.setText(String.valueOf(ticket.BeforeCount));
            setStoreID(ticket.StoreID);
        } else {
            // GONE frees the banner's layout space, and the stored id is cleared so it cannot
            // outlive the ticket.
            setVisibility(GONE);
            setStoreID(null);
        }
    }

    /**
     * Sets only the stored id; the displayed text is left unchanged.
     */
    public void setStoreID(String storeID) {
        this.storeID = storeID;
    }
}
