/*
 * Row of round dot views, one per page, centered in the layout. The constructors read size and
 * colors, then build two shared ShapeDrawables. setCount adds or trims dots to match the page
 * count. setCurrentIndex then moves the selected state, and each dot's StateListDrawable swaps to
 * the selected color.
 */
package com.obtazo.library.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.obtazo.library.StyleableIds;
import com.obtazo.library.util.ScreenUtil;

/**
 * A row of round dots marking the current page; the selected dot is drawn in the selected color.
 */
public final class PointLay extends LinearLayout {

    /**
     * Shared by every dot through the two ShapeDrawables built in initFromAttributes; without
     * attributes both colors keep the same defaults the attributes fall back to.
     */
    private int normalColor = Color.parseColor("#b6b6b6");
    private int selectedColor = Color.parseColor("#dbdbdb");
    private LinearLayout.LayoutParams itemParams;


    /**
     * Requested number of dots; after setCount it equals the child count.
     */
    private int count;
    /**
     * Index last passed to setCurrentIndex; it may be out of range after the dots are trimmed.
     */
    private int currentIndex;


    private int dotSize;

    public PointLay(Context context) {
        super(context);
        initFromAttributes(null);
    }

    public PointLay(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(attrs);
    }

    private float[] radii;
    private ShapeDrawable selectedDot;
    private ShapeDrawable normalDot;

    /**
     * Styled indices: 0 is dot size, 1 is selected color, 2 is normal color. A size of 0, whether
     * absent or given, falls back to 10 dp.
     */
    private void initFromAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableIds.PointLay);
            dotSize = a.getDimensionPixelSize(0, 0);
            selectedColor = a.getColor(1, Color.parseColor("#dbdbdb"));
            normalColor = a.getColor(2, Color.parseColor("#b6b6b6"));
            a.recycle();
        }
        if (dotSize == 0) {
            dotSize = ScreenUtil.dpToPx(10.0F);
        }
        itemParams = new LinearLayout.LayoutParams(dotSize, dotSize);

        // Half the dot size spaces the dots and also rounds them: with dotSize 20, margins are 10
        // on each side and every corner radius is 10, so each 20×20 dot is a full circle.
        int margin = dotSize / 2;
        itemParams.setMargins(margin, 0, margin, 0);
        setGravity(Gravity.CENTER);


        radii = new float[]{margin, margin, margin, margin, margin, margin, margin, margin};
        selectedDot = new ShapeDrawable(new RoundRectShape(radii, null, null));
        selectedDot.getPaint().setColor(selectedColor);

        normalDot = new ShapeDrawable(new RoundRectShape(radii, null, null));
        normalDot.getPaint().setColor(normalColor);
    }

    /**
     * Builds a new StateListDrawable for each dot around the same two shapes. The selected entry
     * must be added first, because the first matching state wins and the empty state set matches
     * any view.
     */
    private Drawable getDrawable() {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, selectedDot);
        stateListDrawable.addState(new int[]{}, normalDot);
        return stateListDrawable;
    }

    public int getCount() {
        return count;
    }

    /**
     * Only a change in count acts: it removes dots from the end or appends new ones. It resets the
     * selection to 0 and hides the row when there are fewer than two dots. Calling it with the
     * same count leaves everything, including the selection, untouched.
     */
    public void setCount(int count) {
        this.count = count;
        int childCount = getChildCount();
        if (childCount != count) {
            if (childCount > count) {
                while (childCount > count) {
                    removeViewAt(childCount - 1);
                    childCount--;
                }
            } else {
                while (childCount < count) {
                    View view = new View(getContext());
                    view.setLayoutParams(itemParams);
                    view.setBackgroundDrawable(getDrawable());
                    addView(view);
                    childCount++;
                }
            }
            // init the current index
            setCurrentIndex(0);
            if (count < 2) {
                setVisibility(INVISIBLE);
            } else {
                setVisibility(VISIBLE);
            }
        }

    }

    /**
     * Both range checks keep getChildAt from returning null. For example, with the selection at 4
     * and the dots trimmed from 5 to 3, the old index is skipped and only dot 0 is selected. The
     * index is stored even when it is out of range.
     */
    public void setCurrentIndex(int currentIndex) {
        if (this.currentIndex < getChildCount()) {
            getChildAt(this.currentIndex).setSelected(false);
        }
        if (currentIndex < getChildCount()) {
            getChildAt(currentIndex).setSelected(true);
        }
        this.currentIndex = currentIndex;
    }
}
