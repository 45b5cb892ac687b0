/*
 * Centered vertical placeholder for an empty or failed list: it inflates a layout, writes the
 * message into the text child and chooses the picture by type.
 */
package com.cyreren.client.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyreren.client.R;

public final class EmptyStateView extends LinearLayout {

    public EmptyStateView(Context context, String message, EmptyStateType type) {
        super(context);

        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);
        // The layout is inflated into this view, so child 0 must be the ImageView and child 1 the
        // TextView.
        inflate(context, R.layout.view_list_empty, this);

        ((TextView) getChildAt(1)).setText(message);

        // error gets the alternate picture; empty takes the default branch.
        switch (type) {
            case error:
                ((ImageView) getChildAt(0)).setImageResource(R.drawable.ig_cartoon02);
                break;

            default:
                ((ImageView) getChildAt(0)).setImageResource(R.drawable.ig_cartoon);
                break;
        }
    }

}
