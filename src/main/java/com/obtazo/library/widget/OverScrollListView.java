/*
 * A ListView that lets the user drag its content past the first or last row, with a
 * GestureDetector fed from both the intercept and touch paths. Drag distance past an edge builds
 * up in overScrollY at a third of the finger movement. It is applied through onOverScrolled, where
 * subclasses can absorb it with the consumeOverScroll hooks. On release an OverScroller, driven by
 * computeScroll, animates the offset back to zero, while private AbsListView fields read by
 * reflection cancel pending taps and set the touch mode once a drag begins. The list also keeps a
 * padded blank header, an optional blank footer and an empty view held as the last header, and
 * pauses or resumes image loading on a BaseListAdapter as scrolling starts and stops.
 */
package com.obtazo.library.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.OverScroller;
import android.widget.ProgressBar;

import com.obtazo.library.ColorIds;
import com.obtazo.library.StyleableIds;
import com.obtazo.library.base.BaseListAdapter;
import com.obtazo.library.callback.OnSizeChangedListener;
import com.obtazo.library.util.ScreenUtil;

import java.lang.reflect.Field;

public class OverScrollListView extends ListView implements GestureDetector.OnGestureListener, AbsListView.OnScrollListener {
    /**
     * Length in milliseconds of the animation that returns an over-scrolled offset to zero.
     */
    private static final int BLANK_SCROLL_DURATION = 400;
    /**
     * Set only when the adapter is a BaseListAdapter and null otherwise, which turns off the
     * observer and the image-loading handling.
     */
    BaseListAdapter<?> absAdapter;
    /**
     * 点击
     */
    private View.OnClickListener clickListener;
    /**
     * 缓存计算后的滚动偏移量
     */
    private float overScrollY;
    private GestureDetector gestureDetector;
    private AbsListView.OnScrollListener scrollListener;
    private OnInterceptTouchListener singleTapUpNoItemListener;
    private OnHeaderTouchListener singleTapUpListener;
    /**
     * True between a down and an up or cancel; while it holds, computeScroll leaves the touch mode
     * alone.
     */
    protected boolean touching;
    /**
     * Makes the tap and press cancelling in onTouchEvent run once per gesture; reset on each down.
     */
    protected boolean pressCancelled;
    private int scrollState;
    /**
     * Heights in px of the blank header and footer padding; the empty view's height subtracts both
     * from the list height.
     */
    int blankHeaderHeight;
    int blankFooterHeight;
    protected ProgressBar loadingView;
    protected OverScroller scroller;
    View emptyView;
    /**
     * True while emptyView sits in the header list; guards against adding or removing it twice.
     */
    protected boolean headerAttached;
    /**
     * When false, scroll state changes no longer pause or resume image loading, though the
     * caller's scroll listener still gets them.
     */
    protected boolean parentScrollListenerEnabled = true;
    private View blankHeaderView;
    private View blankFooterView;
    private OnSizeChangedListener sizeChangedListener;
    /**
     * Zero or less means no limit; the cap is applied in onSizeChanged.
     */
    private int maxHeight;
    /**
     * Looked up in init; from the first failing lookup onward these stay null, and each later use
     * then throws into its own catch, which prints the exception.
     */
    private Field pendingTapCheckField;
    private Field pendingLongPressCheckField;
    private Field touchModeField;
    /**
     * Registered only on a BaseListAdapter, and moved from the old adapter to the new one in
     * setAdapter.
     */
    private DataSetObserver dataSetObserver = new ListDataObserver(this);

    public OverScrollListView(Context context) {
        super(context);
        init(null);
    }

    public OverScrollListView(Context context, int headerHeight) {
        super(context);
        this.blankHeaderHeight = headerHeight;
        init(null);
    }

    public OverScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public OverScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * 把emptyView作为头部加入列表
     */
    void prepareEmptyView() {
        if (emptyView != null && !headerAttached) {
            if (emptyView.getLayoutParams() == null) {
                // The empty view fills the height left by the blank header and footer, e.g. an 800
                // px list with 100 and 50 px blanks gives 650; before the list has a height, a
                // pre-draw listener is registered instead.
                if (getHeight() != 0) {
                    emptyView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            getHeight() - blankHeaderHeight - blankFooterHeight));
                } else {
                    getViewTreeObserver().addOnPreDrawListener(new ListFooterLayoutListener(
                            this));
                }
            }
            // The empty view is not attached yet at this point, so the override adds it plainly
            // and it lands after every existing header.
            addHeaderView(emptyView);
            headerAttached = true;
        }
    }

    private void init(AttributeSet attrs) {
        setFadingEdgeLength(0);
        setCacheColorHint(0);
        setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        setSelector(ColorIds.transparent);
        // The ListView's own scroll listener is always this view, which is why setOnScrollListener
        // is overridden to store the caller's listener for forwarding.
        super.setOnScrollListener(this);
        gestureDetector = new GestureDetector(getContext(), this);
        scroller = new OverScroller(getContext());
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableIds.OverScrollListView);
            // Reads the first attribute of the styleable as the blank header height, defaulting to
            // zero.
            blankHeaderHeight = a.getDimensionPixelSize(0, 0);
            a.recycle();
        }
        // The blank header is added even at zero height, so it always counts in
        // getHeaderViewsCount.
        blankHeaderView = new FrameLayout(getContext());
        addHeaderView(blankHeaderView);
        if (blankHeaderHeight > 0)
            blankHeaderView.setPadding(0, blankHeaderHeight, 0, 0);

        try {
            pendingTapCheckField = AbsListView.class.getDeclaredField("mPendingCheckForTap");
            pendingTapCheckField.setAccessible(true);
            pendingLongPressCheckField = AbsListView.class.getDeclaredField("mPendingCheckForLongPress");
            pendingLongPressCheckField.setAccessible(true);
            touchModeField = AbsListView.class.getDeclaredField("mTouchMode");
            touchModeField.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called here by showLoading and setEmptyView; does nothing when no empty view is attached.
     */
    void updateEmptyView() {
        if (emptyView != null && headerAttached) {
            removeHeaderView(emptyView);
            headerAttached = false;
        }
    }

    private void setTouchMode(int mode) {
        try {
            touchModeField.set(this, mode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hooks for subclasses: returning true absorbs the over-scroll so onOverScrolled keeps the
     * content at zero offset, while the defaults never absorb; deltaY is passed as a positive
     * distance.
     */
    protected boolean consumeOverScrollBottom(int deltaY) {
        return false;
    }

    protected boolean consumeOverScrollTop(int deltaY) {
        return false;
    }

    /**
     * These shortcuts add views that are not selectable and carry no data.
     */
    @Override
    public void addFooterView(View v) {
        addFooterView(v, null, false);
    }

    @Override
    public void addHeaderView(View v) {
        addHeaderView(v, null, false);
    }

    @Override
    public void addHeaderView(View v, Object data, boolean isSelectable) {
        //保证emptyView位于列表底部
        boolean reAdd = false;
        if (emptyView != null && headerAttached) {
            removeHeaderView(emptyView);
            reAdd = true;
        }
        super.addHeaderView(v, data, isSelectable);
        if (reAdd) {
            // The re-added empty view takes the new header's data and selectable flag.
            super.addHeaderView(emptyView, data, isSelectable);
        }
    }

    public void showLoading() {
        if (loadingView == null) {
            loadingView = new ProgressBar(getContext());
            int size = ScreenUtil.dpToPx(30.0F);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
            params.gravity = Gravity.CENTER;
            loadingView.setLayoutParams(params);
        }
        // Adding only when it has no parent lets repeated calls reuse the same 30 dp centred
        // spinner.
        if (loadingView.getParent() == null) {
            // The context must be an Activity or this cast throws; the spinner goes into the decor
            // view, so it sits over the whole window.
            ViewGroup decorView = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
            if (decorView != null)
                decorView.addView(loadingView);
        }
        updateEmptyView();
    }

    /**
     * Animates from the current offset to zero, e.g. an offset of -90 scrolls by +90 over 400 ms;
     * computeScroll applies each step.
     */
    protected void startOverScrollBack(int offSet) {
        scroller.startScroll(0, offSet, 0, -offSet, BLANK_SCROLL_DURATION);
    }

    @Override
    public void computeScroll() {
        // While the scroller runs, each frame writes its Y into overScrollY and applies it like a
        // drag, and postInvalidate keeps frames coming until it ends.
        if (scroller != null) {
            if (scroller.computeScrollOffset()) {
                overScrollY = scroller.getCurrY();
                onOverScrolled(0, (int) overScrollY, false, false);
                postInvalidate();
            } else {
                // After the animation, a list left in an overscroll or overfling touch mode with
                // no finger down is returned to rest; the overfling case also posts an
                // OverScrollRunnable after 100 ms.
                int touchMode = 0;
                try {
                    touchMode = touchModeField.getInt(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // AbsListView.mTouchMode: 5 = overscroll, 6 = overfling, -1 = rest
                if (!touching && (touchMode == 5 || touchMode == 6)) {
                    setTouchMode(-1);
                    if (touchMode == 6)
                        postDelayed(new OverScrollRunnable(this), 100);
                }
            }
        }
    }

    public void hideLoading() {
        if (loadingView != null && loadingView.getParent() != null) {
            ViewGroup decorView = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
            if (decorView != null)
                decorView.removeView(loadingView);
        }
    }

    protected void onOverScrollTouchStart() {
    }

    /**
     * True when row 0 is on screen and its top is at or below the top padding; an empty list is
     * never at the top.
     */
    protected boolean isAtTop() {
        return getChildCount() > 0 && getFirstVisiblePosition() == 0
                && getChildAt(0).getTop() - getPaddingTop() >= 0;
    }

    public BaseListAdapter<?> getAbsAdapter() {
        return absAdapter != null ? absAdapter : null;
    }

    public int getBlankFooterHeight() {
        return blankFooterHeight;
    }

    public int getBlankHeaderHeight() {
        return blankHeaderHeight;
    }

    @Override
    public View getEmptyView() {
        return emptyView;
    }

    public int getScrollState() {
        return scrollState;
    }

    /**
     * getCount includes headers and footers, so this checks the very last item, whose bottom plus
     * the bottom padding must fit within the view's height.
     */
    protected boolean isAtBottom() {
        return getChildCount() > 0
                && getLastVisiblePosition() == getCount() - 1
                && getChildAt(getChildCount() - 1).getBottom() + getPaddingBottom() <= getHeight();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The spinner lives in the decor view rather than in this list, so it has to be removed
        // here or it stays on screen after the list is gone.
        hideLoading();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Stops a running snap-back; onTouchEvent then reads the stopped offset from getScrollY.
        scroller.abortAnimation();
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // Flings are left to ListView.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // touching is tracked here as well, since a child may take the events before onTouchEvent
        // sees them.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                pressCancelled = false;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                touching = false;
                break;
            default:
                break;
        }
        // While a snap-back runs, every event is intercepted, so children get nothing until it
        // ends; otherwise events the list does not intercept are also fed to onTouchEvent, so the
        // detector sees drags that begin on a child.
        if (scroller.isFinished()) {
            boolean intercept = super.onInterceptTouchEvent(ev);
            if (!intercept) {
                onTouchEvent(ev);
            }
            return intercept;
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX,
                                  boolean clampedY) {
        // A zero offset tells both hooks the over-scroll is over; otherwise a hook that absorbs
        // the offset keeps the content at 0, and when neither does the offset moves the content,
        // e.g. -30 shifts rows 30 px down from the top.
        if (scrollY == 0) {
            consumeOverScrollTop(-scrollY);
            consumeOverScrollBottom(scrollY);
        } else if (!(scrollY < 0 && consumeOverScrollTop(-scrollY) || scrollY > 0
                && consumeOverScrollBottom(scrollY))) {
            super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
            return;
        }
        super.onOverScrolled(scrollX, 0, clampedX, clampedY);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Forwards to the listener given to setOnScrollListener, if any.
        if (scrollListener != null)
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        // distanceY is the previous finger Y minus the current one, so dragging down gives
        // negative values; past an edge the offset grows by a third of it, e.g. a 60 px pull down
        // at the top adds -20.
        boolean overScrolled = false;
        boolean atTop = isAtTop(), atBottom = isAtBottom();
        // When all content fits, the list can be pulled either way with no clamp.
        if (atTop && atBottom) {
            overScrollY = overScrollY + distanceY / 3;
            overScrolled = true;
        } else if (atTop && distanceY < 0 || overScrollY < 0) {
            overScrollY = overScrollY + distanceY / 3;
            if (overScrollY > 0)
                overScrollY = 0;
            overScrolled = true;
        } else if (atBottom && distanceY > 0 || overScrollY > 0) {
            overScrollY = overScrollY + distanceY / 3;
            if (overScrollY < 0)
                overScrollY = 0;
            overScrolled = true;
        }
        //记录偏移量
        if (overScrolled) {
            onOverScrolled(0, (int) overScrollY, false, false);
            if (!isVerticalScrollBarEnabled())
                invalidate();
            // Past 3 px the parent may no longer intercept, so an enclosing scroller cannot take
            // over the drag.
            if (Math.abs(overScrollY) > 3)
                getParent().requestDisallowInterceptTouchEvent(true);
        }
        // A true result makes the detector report the move as handled, and onTouchEvent uses that
        // to cancel taps.
        return overScrolled;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
        if (absAdapter != null && parentScrollListenerEnabled) {
            switch (scrollState) {
                case SCROLL_STATE_FLING:
                    absAdapter.pauseImageLoading();
                    break;
                case SCROLL_STATE_TOUCH_SCROLL:
                    absAdapter.pauseImageLoading();
                    break;
                case SCROLL_STATE_IDLE:
                    // Visible positions include headers, so the header count is subtracted to get
                    // adapter positions, e.g. rows 3 to 10 with 2 headers resume loading for items
                    // 1 to 8.
                    int headerViewsCount = getHeaderViewsCount();
                    absAdapter.resumeImageLoading(getFirstVisiblePosition() - headerViewsCount, getLastVisiblePosition() - headerViewsCount);
                    break;
            }
        }
        if (scrollListener != null)
            scrollListener.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // The click listener fires on any tap on the list, whether or not a row is under it.
        if (clickListener != null)
            clickListener.onClick(this);
        boolean intercept = false;
        if (singleTapUpListener != null) {
            intercept = singleTapUpListener.onHeaderTouch(e);
        }
        if (!intercept && singleTapUpNoItemListener != null) {
            // pointToPosition is negative when the tap is on no row, and only then does the
            // no-item listener run; it is skipped entirely when the header listener returned true.
            int position = pointToPosition((int) e.getX(), (int) e.getY());
            if (position < 0) {
                singleTapUpNoItemListener.onInterceptTouch(e);
            }
        }
        return intercept;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // On every resize the empty view is kept filling the height left after the blank header
        // and footer.
        if (emptyView != null) {
            if (emptyView.getLayoutParams() == null) {
                emptyView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        h - blankHeaderHeight - blankFooterHeight));
            } else {
                ((LayoutParams) emptyView.getLayoutParams()).height = h
                        - blankHeaderHeight - blankFooterHeight;
                emptyView.requestLayout();
            }
        }
        // A height over maxHeight is capped in the layout params, and the size listener is not
        // told of that oversized pass.
        if (maxHeight > 0 && h > maxHeight) {
            getLayoutParams().height = maxHeight;
            requestLayout();
        } else if (sizeChangedListener != null)
            sizeChangedListener.onSizeChanged(this, w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector runs first, so onDown and onScroll have already acted on this event before
        // the switch below.
        boolean handleByGesure = gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Starts from the current scroll offset, which is non-zero when onDown has just
                // stopped a snap-back.
                overScrollY = getScrollY();
                touching = true;
                pressCancelled = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (handleByGesure) {
                    //手指移动事件,搞定后续的点击效果
                    onOverScrollTouchStart();
                    // On the first handled move of a gesture, the pending tap and long-press
                    // checks are removed from the handler and the touch mode is forced to
                    // overscroll, so the row under the finger neither clicks nor long-presses.
                    if (!pressCancelled) {
                        pressCancelled = true;
                        if (getHandler() != null) {
                            try {
                                Runnable runnable = (Runnable) pendingTapCheckField.get(this);
                                getHandler().removeCallbacks(runnable);
                                Runnable longPressCheck = (Runnable) pendingLongPressCheckField.get(this);
                                getHandler().removeCallbacks(longPressCheck);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // AbsListView.mTouchMode 5 = overscroll
                        setTouchMode(5);
                        //去掉点击意图
                        int childCount = getChildCount();
                        // Clears the press highlight on the first pressed child found.
                        for (int i = 0; i < childCount; i++) {
                            View view = getChildAt(i);
                            if (view.isPressed()) {
                                view.setPressed(false);
                                break;
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                touching = false;
                // On release, any leftover offset starts animating back to zero, and the parent
                // may intercept again.
                if (overScrollY != 0) {
                    startOverScrollBack((int) overScrollY);
                    invalidate();
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            default:
                break;
        }
        // While an offset remains, ListView never sees the event, so its own scrolling and clicks
        // stay off until the offset is back to zero.
        if (overScrollY != 0) {
            return true;
        }
        // Exceptions from ListView's handling are printed, and the event then counts as handled.
        try {
            return super.onTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Only BaseListAdapter instances get the data-set observer and image-loader handling.
        // Other adapters go straight to ListView, after the observer leaves an earlier one.
        if (adapter instanceof BaseListAdapter<?>)
            setAdapter((BaseListAdapter<?>) adapter);
        else {
            if (absAdapter != null)
                absAdapter.unregisterDataSetObserver(dataSetObserver);
            absAdapter = null;
            super.setAdapter(adapter);
        }
    }

    /**
     * The observer leaves the old adapter before joining the new one, so it is never registered on
     * two; a null adapter just clears it.
     */
    protected void setAdapter(BaseListAdapter<?> adapter) {
        if (absAdapter != null)
            absAdapter.unregisterDataSetObserver(dataSetObserver);
        if (adapter != null)
            adapter.registerDataSetObserver(dataSetObserver);
        absAdapter = adapter;
        super.setAdapter(adapter);
    }

    /**
     * The footer view is created and added on the first call only; later calls only change its top
     * padding.
     */
    public void setBlankFooterHeight(int blankFooterHeight) {
        this.blankFooterHeight = blankFooterHeight;
        if (blankFooterView == null) {
            blankFooterView = new FrameLayout(getContext());
            addFooterView(blankFooterView);
        }
        blankFooterView.setPadding(0, blankFooterHeight, 0, 0);
    }

    /**
     * The empty view is not resized here; its height follows at the next size change.
     */
    public void setBlankHeaderHeight(int blankHeaderHeight) {
        this.blankHeaderHeight = blankHeaderHeight;
        if (blankHeaderView != null)
            blankHeaderView.setPadding(0, blankHeaderHeight, 0, 0);
    }

    /**
     * 设置空白背景view
     * @param empty emptyView
     */
    @Override
    public void setEmptyView(View empty) {
        // Passing the current view again does nothing. The old view is detached first, and the new
        // one is attached only when there is no BaseListAdapter or it holds no items;
        // super.setEmptyView is never called, so ListView does not toggle its visibility.
        if (emptyView != empty) {
            updateEmptyView();
            emptyView = empty;
            if (absAdapter == null || absAdapter.isEmpty())
                prepareEmptyView();
        }
    }

    /**
     * Takes effect from the next size change, which caps a taller height.
     */
    public void setMaxHeight(int max) {
        maxHeight = max;
        invalidate();
    }

    public void setNeedParentOnScrollListener(boolean needListener) {
        this.parentScrollListenerEnabled = needListener;
    }

    @Override
    public void setOnClickListener(View.OnClickListener li) {
        // Stored instead of being passed to View, so the click fires from onSingleTapUp.
        clickListener = li;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        super.setOnItemClickListener(new HeaderOffsetItemClickListener(this, listener));
    }

    @Override
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        super.setOnItemLongClickListener(new HeaderOffsetItemLongClickListener(this, listener));
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // Stored for forwarding; the ListView keeps this view as its scroll listener, set in init.
        scrollListener = listener;
    }

    public void setOnSingleTapUpInNoItemListener(OnInterceptTouchListener listener) {
        singleTapUpNoItemListener = listener;
    }

    public void setOnSingleTapUpListener(OnHeaderTouchListener listener) {
        singleTapUpListener = listener;
    }

    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        sizeChangedListener = listener;
    }
}
