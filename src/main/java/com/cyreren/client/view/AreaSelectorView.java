/*
 * Filter bar with area, type and sort buttons, each opening a shared drop-down popup with two
 * lists. Filter data comes from StoreSearchTypeTask, started at construction and retried from a
 * button tap while no data has arrived. The popup and its option adapter are built on the first
 * successful open and reused. The left list shows regions for the area button; picking a region
 * fills the right list with its circles. Picking in the right list updates the matching label,
 * notifies the listener and closes the popup. Closing clears the selected state of the button that
 * opened it.
 */
package com.cyreren.client.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obtazo.library.callback.LoadCallback;
import com.obtazo.library.util.ScreenUtil;
import com.obtazo.library.util.ToastUtil;
import com.obtazo.library.widget.OverScrollListView;
import com.obtazo.library.widget.OnInterceptTouchListener;
import com.cyreren.client.R;
import com.cyreren.client.adapter.PopupAdapter;
import com.cyreren.client.adapter.TagAdapter;
import com.cyreren.client.api.CityParams;
import com.cyreren.client.api.StoreSearchTypeTask;
import com.cyreren.client.model.Category;
import com.cyreren.client.model.Circle;
import com.cyreren.client.model.Cuisine;
import com.cyreren.client.model.Region;
import com.cyreren.client.model.SortType;
import com.cyreren.client.response.RestaurantFilterData;
import com.umeng.analytics.MobclickAgent;

public final class AreaSelectorView extends LinearLayout
        implements View.OnClickListener, AdapterView.OnItemClickListener,
        PopupWindow.OnDismissListener, LoadCallback<RestaurantFilterData>,
        OnInterceptTouchListener {

    private TextView areaLabel, sortLabel, typeLabel;
    private PopupWindow popupWindow;
    private View popupView;
    private PopupAdapter optionAdapter;
    private OnOptionSelectedListener optionListener;
    private OverScrollListView leftList, rightList;
    private TagAdapter areaAdapter;
    /**
     * Stays null until onSuccess, and showPopup opens nothing while it is null.
     */
    private RestaurantFilterData filterData;
    /**
     * One task object is kept, so repeated taps before data arrives reuse it instead of starting
     * parallel requests.
     */
    private StoreSearchTypeTask cityLoader;
    /**
     * Set before the popup is shown, so onDismiss always has a button to unselect.
     */
    private View selectedButton;

    public AreaSelectorView(Context context) {
        super(context);
        initViews();
    }

    public AreaSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AreaSelectorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void showPopup(View v) {
        // The tap only starts or waits for the load; after data arrives the user has to tap again
        // to open the popup.
        if (filterData == null) {
            ToastUtil.show("正在读取列表，请稍候");
            loadCityData();
            return;
        }
        selectedButton = v;
        v.setSelected(true);
        // Everything in this block, including the default cuisine and sort, happens on the first
        // open only.
        if (popupWindow == null) {
            popupView = View.inflate(getContext(), R.layout.popup_near, null);
            leftList = (OverScrollListView) popupView.findViewById(R.id.popListView_left);
            rightList = (OverScrollListView) popupView.findViewById(R.id.popListView_right);
            ViewGroup.LayoutParams lp = leftList.getLayoutParams();
            // Shifting right by one halves the height, e.g. a 1920 px screen gives 960 px lists;
            // the left list is a third of the screen wide.
            lp.width = ScreenUtil.getScreenWidth() / 3;
            lp.height = ScreenUtil.getScreenHeight() >> 1;
            leftList.requestLayout();
            lp = rightList.getLayoutParams();
            lp.height = ScreenUtil.getScreenHeight() >> 1;
            rightList.requestLayout();
            leftList.setOnItemClickListener(this);
            rightList.setOnItemClickListener(this);
            leftList.setOnSingleTapUpInNoItemListener(this);
            rightList.setOnSingleTapUpInNoItemListener(this);
            popupView.setOnClickListener(this);// 用来处理窗口外点击事件
            // Both sizes are MATCH_PARENT, and the semi-transparent black background dims what
            // lies below the bar.
            popupWindow = new PopupWindow(popupView, -1, -1);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x80000000));
            popupWindow.setAnimationStyle(R.style.popupAnimation_alpha);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setTouchable(true);
            popupWindow.setOnDismissListener(this);
            rightList.setAdapter(optionAdapter = new PopupAdapter(areaLabel.getLeft()));

            // Set default selection item
            if (filterData.cuisines != null && !filterData.cuisines.isEmpty()) {
                optionAdapter.selectedCuisine = (Cuisine) filterData.cuisines.get(0);
            }
            if (filterData.sorts != null && !filterData.sorts.isEmpty()) {
                optionAdapter.selectedSort = (SortType) filterData.sorts.get(0);
            }
        }
        // Anchored to the whole bar rather than to the tapped button, so every button opens the
        // popup at the same place.
        popupWindow.showAsDropDown(this);

        // Scales only the height from 0 to full over 200 ms, with the default pivot at the top, so
        // the popup grows downward.
        Animation anim = new ScaleAnimation(1.0f, 1.0f, 0, 1.0f);
        anim.setDuration(200);
        popupView.startAnimation(anim);

        // The area button shows only the left list; the right list appears later when a region is
        // picked. Type and sort show only the right list with their options, scrolled to the top.
        // The sort button sends no analytics event.
        switch (v.getId()) {
            case R.id.btn_area:
                MobclickAgent.onEvent(getContext(), "SearchAreaClick");
                leftList.setVisibility(View.VISIBLE);
                rightList.setVisibility(View.GONE);
                // The area adapter is built once. Its default is the first circle of the first
                // region, when that region has one.
                if (areaAdapter == null) {
                    areaAdapter = new TagAdapter(areaLabel.getLeft());
                    areaAdapter.addItems(filterData.areas);
                    leftList.setAdapter(areaAdapter);
                    if (filterData.areas != null && !filterData.areas.isEmpty() && filterData.areas.get(0).areas != null
                            && !filterData.areas.get(0).areas.isEmpty()) {
                        areaAdapter.selectedItem = (Circle) filterData.areas.get(0).areas.get(0);
                    }
                }
                break;

            case R.id.btn_type:
                MobclickAgent.onEvent(getContext(), "SearchCuisineClick");
                leftList.setVisibility(View.GONE);
                rightList.setVisibility(View.VISIBLE);
                optionAdapter.setItems(filterData.cuisines);
                rightList.setSelection(0);
                break;

            case R.id.btn_sort:
                leftList.setVisibility(View.GONE);
                rightList.setVisibility(View.VISIBLE);
                optionAdapter.setItems(filterData.sorts);
                rightList.setSelection(0);
                break;
        }
    }

    private void initViews() {
        // Inflates into this view itself, so the three buttons and labels are children of the bar,
        // and the data load begins as soon as the view exists.
        inflate(getContext(), R.layout.view_area_selector, this);
        areaLabel = (TextView) findViewById(R.id.txt_area);
        typeLabel = (TextView) findViewById(R.id.txt_type);
        sortLabel = (TextView) findViewById(R.id.txt_sort);
        findViewById(R.id.btn_area).setOnClickListener(this);
        findViewById(R.id.btn_type).setOnClickListener(this);
        findViewById(R.id.btn_sort).setOnClickListener(this);

        loadCityData();
    }

    @Override
    public void onClick(View v) {
        // The background case closes the popup when the dimmed area outside the lists is tapped.
        switch (v.getId()) {
            case R.id.btn_area:
            case R.id.btn_type:
            case R.id.btn_sort:
                showPopup(v);
                break;

            case android.R.id.background:// 点击窗口外关闭窗口
                popupWindow.dismiss();
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.popListView_right:
                Category category = optionAdapter.getItemAt(position);
                if (optionListener != null) {
                    // The item's type decides which label changes and which callback fires: a
                    // circle sends area code and circle id, a cuisine and a sort send their id. The
                    // popup closes even when no listener is set.
                    if (category instanceof Circle) {
                        optionAdapter.selectedCircle = (Circle) category;
                        // The area adapter is updated too, keeping the left list's selection in
                        // step with the chosen circle.
                        areaAdapter.selectedItem = optionAdapter.selectedCircle;
                        areaLabel.setText(category.getName());
                        optionListener.onCircleSelected(optionAdapter.selectedCircle.areaCode,
                                optionAdapter.selectedCircle.circleId);
                    } else if (category instanceof Cuisine) {
                        optionAdapter.selectedCuisine = (Cuisine) category;
                        typeLabel.setText(category.getName());
                        optionListener.onCuisineSelected(optionAdapter.selectedCuisine.cuisineId);
                    } else if (category instanceof SortType) {
                        optionAdapter.selectedSort = (SortType) category;
                        sortLabel.setText(category.getName());
                        optionListener.onSortSelected(optionAdapter.selectedSort.sortId);
                    }
                }
                // Closing the popup fires onDismiss, which unselects the button that opened it.
                popupWindow.dismiss();
                view.post(new AreaSelectRunnable(this, view));
                break;

            case R.id.popListView_left:
                view.setSelected(true);
                // The slide-in plays only when the right list is hidden, i.e. on the first region
                // picked after opening with the area button. It starts one list width to the left,
                // e.g. -720 px for a 720 px list, and fades in over 400 ms.
                if (rightList.getVisibility() != View.VISIBLE) {
                    AnimationSet anim = new AnimationSet(true);
                    anim.setDuration(400);
                    anim.addAnimation(new TranslateAnimation(-rightList.getWidth(), 0, 0, 0));
                    anim.addAnimation(new AlphaAnimation(0, 1));
                    rightList.startAnimation(anim);
                    rightList.setVisibility(View.VISIBLE);
                }
                // Items in the left list are Region, and their circles fill the right list.
                Region region = areaAdapter.getItemAt(position);
                optionAdapter.setItems(region.areas);
                rightList.setSelection(0);
                view.post(new ViewSelectRunnable(this, view));
                break;
        }
    }

    /**
     * Without a listener, picks in the right list change neither the labels nor the adapter
     * selections; the popup just closes.
     */
    public void setOnOptionSelectedListener(OnOptionSelectedListener optionListener) {
        this.optionListener = optionListener;
    }

    public void dismissPopup() {
        // Assumes showPopup has already built the popup window.
        popupWindow.dismiss();
    }

    @Override
    public void onSuccess(RestaurantFilterData data) {
        // Only stores the data; the popup does not open by itself when it arrives.
        filterData = data;
    }

    @Override
    public void onDismiss() {
        selectedButton.setSelected(false);
    }

    @Override
    public boolean onInterceptTouch(MotionEvent ev) {
        // Registered on both lists for taps that hit no item; returning false lets the touch go on
        // after the popup closes.
        dismissPopup();
        return false;
    }

    private void loadCityData() {
        // Called at construction and again from showPopup while filterData is still null.
        if (cityLoader == null) {//没有被实例化,则对地区数据进行请求
            cityLoader = new StoreSearchTypeTask(getContext(), new CityParams("上海"), this);
        }
        if (!cityLoader.running) {//未在请求中时发起请求
            cityLoader.execute();
        }
    }

    @Override
    public void onError(String msg, int errorType) {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onLoaded(RestaurantFilterData result) {
    }

}
