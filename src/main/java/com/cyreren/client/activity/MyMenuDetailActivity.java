/*
 * Edits one menu passed in as "menudata": it shows its dishes and lets the user rename it, add
 * dishes through AddDishesActivity, change dish counts, remove dishes and save the result with
 * SaveStoreDishMenu. totalCount and totalPrice are running totals for the header. computeTotals
 * builds them from menu.menuItems, while removeDish, changeDishCount and updateDishPrice adjust
 * them step by step, and each change ends with refreshTotals. Money arithmetic goes through
 * BigDecimalMath. Saving sends the current name field and menu.menuItems.
 */
package com.cyreren.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtazo.library.util.ScreenUtil;
import com.cyreren.client.R;
import com.cyreren.client.abs.BaseActivity;
import com.cyreren.client.account.OrderDetail;
import com.cyreren.client.adapter.MenuDetailDishAdapter;
import com.cyreren.client.api.request.SaveStoreDishMenu;
import com.cyreren.client.api.request.SaveStoreDishMenuParams;
import com.cyreren.client.beacon.BigDecimalMath;
import com.cyreren.client.beacon.InputUtils;
import com.cyreren.client.beacon.NumberFormatter;
import com.cyreren.client.model.MenuItem;
import com.cyreren.client.model.PersonalInfo;
import com.cyreren.client.session.LoginUserDao;

import java.util.ArrayList;

/**
 * 菜单详情:修改菜单名称、增减菜品并保存
 */
public final class MyMenuDetailActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemClickListener, TextView.OnEditorActionListener{
    private TextView totalNumView;
    private TextView totalPriceView;
    private EditText nameEdit;
    private Button addDishButton;
    private ListView dishList;
    private MenuDetailDishAdapter dishAdapter;
    private String menuId;
    String menuName;
    private String accountId;
    private PersonalInfo account;
    /**
     * Running totals for the header; computeTotals adds onto them, so they must be zero before it
     * recomputes.
     */
    int totalCount;
    double totalPrice = 0;
    OrderDetail menu;
    /**
     * Position and change panel of the row whose panel was last opened, so that opening another
     * row can hide it.
     */
    private int selectedPosition = -1;
    private View expandedLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_detail);
        initViews();
        loadMenu();
    }

    private void initViews() {
        dishList= (ListView) findViewById(R.id.lv_menu_detail);
        totalPriceView= (TextView) findViewById(R.id.total_price);
        totalNumView= (TextView) findViewById(R.id.total_num);
        nameEdit= (EditText) findViewById(R.id.et_menu_name);
        addDishButton= (Button) findViewById(R.id.bt_add_dish);
        dishAdapter=new MenuDetailDishAdapter(this);
        dishList.setAdapter(dishAdapter);

        nameEdit.setOnFocusChangeListener(this);
        nameEdit.setOnEditorActionListener(this);
        //分割条
        FrameLayout footerLayout = new FrameLayout(this);
        footerLayout.setPadding(0, ScreenUtil.dpToPx(60.0F), 0, 0);
        // Added as a footer: an empty 60dp block after the last dish, which a tap does not select.
        dishList.addFooterView(footerLayout, null, false);

        dishList.setOnItemClickListener(this);
        addDishButton.setOnClickListener(this);
    }

    //获取菜单的数据,该页面需要菜单id,name,dishdetail
    private void loadMenu() {
        account = LoginUserDao.getCurrentUser();
        accountId=account.accountID;
        //获取菜单信息
        menu = (OrderDetail) getIntent().getSerializableExtra("menudata");
        // The dishes of the received menu fill the list, and the totals are then computed from the
        // same menu.menuItems.
        dishAdapter.addItems(menu.menuItems);
        menuName=menu.customerMenuName;
        setTitleText("菜单详情");
        setRightTitle(R.string.save);
        nameEdit.setText(menuName);
        computeTotals();
    }


    //计算总计数量和价格
    private void computeTotals() {
        // Adds each dish's price times count onto the current totals without resetting them:
        // dishes of 12.5 × 2 and 8 × 1 add 33.0 to the price and 3 to the count.
        for (MenuItem item:menu.menuItems){
            totalPrice= BigDecimalMath.add(totalPrice,BigDecimalMath.multiply(item.price,item.count));
            totalCount+=item.count;
        }
        refreshTotals();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 1 for request 0 carries the dishes picked in AddDishesActivity under
        // "addDishes". A picked dish whose menuId is already in the menu raises that dish's count
        // by 1 and is not added again. A dish that is not yet in the menu takes its orderCount as
        // its count and is appended to the list. For example, an existing A with count 2 plus
        // picks A and B (orderCount 3) gives A 3 and a new B with count 3.
        switch (resultCode){
            case 1:
                switch (requestCode) {
                    case 0:
                        ArrayList<MenuItem> addedDishes = (ArrayList<MenuItem>) data.getSerializableExtra("addDishes");
                        int length = addedDishes.size();
                        for (int i = 0; i < length; i++) {
                            MenuItem menuItem = addedDishes.get(i);
                            boolean isAdd = true;
                            for (MenuItem item : menu.menuItems) {
                                if (item.menuId.equals(menuItem.menuId)) {
                                    item.count += 1;
                                    isAdd = false;
                                } else {
                                    menuItem.count = menuItem.orderCount;
                                }
                            }
                            // With an empty menu the loop above never runs, so the count is set
                            // from orderCount here.
                            if (menu.menuItems.isEmpty()) {
                                menuItem.count = menuItem.orderCount;
                            }
                            if (isAdd) {
                                dishAdapter.getItems().add(menuItem);
                            }
                        }
                        dishAdapter.notifyDataSetChanged();
                        // The totals are zeroed because computeTotals adds onto the existing
                        // values.
                        totalPrice=0;
                        totalCount=0;
                        // 根据菜单菜品求和
                        computeTotals();
                        break;
                }
                break;
        }
    }

    //保存菜单名称,保存此时菜单信息
    private void saveMenu() {
        // The name is taken from the field at save time, so edits are kept even if the keyboard
        // action was never used.
        menuName = nameEdit.getText().toString();
        menuId=menu.customerMenuId;
        new SaveStoreDishMenu(this, new SaveStoreDishMenuParams(accountId, menuId, menuName,menu.menuItems), new SaveMenuCallback(this)).execute();


    }

    //刷新头部总价,数量
    private void refreshTotals() {
        totalPriceView.setText("￥" + NumberFormatter.formatNumber(totalPrice) + "元");
        totalNumView.setText("共计" + totalCount + "份");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // 点击添加菜品
            case R.id.bt_add_dish:
                Intent intent = new Intent(this, AddDishesActivity.class);
                intent.putExtra("MerchantID", menu.merchantId);
                intent.putExtra("StoreID", menu.storeId);
                intent.putExtra("storeName", menu.storeName);
                startActivityForResult(intent, 0);
                break;
            case R.id.btn_title_right:
                saveMenu();
                break;
        }
    }
    //删除一个菜品,
    public void removeDish(MenuItem dish) {
        // Takes the dish's whole share off the totals: a dish with count 2 at 15 lowers the count
        // by 2 and the price by 30.
        totalCount-=dish.count;
        totalPrice=BigDecimalMath.subtract(totalPrice,BigDecimalMath.multiply(dish.count,dish.price));
        refreshTotals();
    }
    //加1减1,刷新头部
    public void changeDishCount(Boolean action,MenuItem menuItem){
        // Adding always adds one unit of the dish's price. A minus step is applied only while the
        // overall totalCount (across all dishes) is above zero. Once the total is already zero,
        // the dish is taken out of the adapter's list instead and the totals are left alone.
        if (action) {
            totalCount += 1;

            updateDishPrice(action, menuItem);
        } else if (totalCount > 0) {
            totalCount -= 1;
            updateDishPrice(action, menuItem);
        } else {
            dishAdapter.getItems().remove(menuItem);
            dishAdapter.notifyDataSetChanged();
        }

    }

    //加1减1更新单个菜品价格
    public void updateDishPrice(Boolean action, MenuItem menuItem) {
        // Moves the total by one unit price of the dish in the given direction and redraws the
        // header.
        if (action) {
            totalPrice = BigDecimalMath.add(totalPrice,menuItem.price);
        } else {
            totalPrice = BigDecimalMath.subtract(totalPrice,menuItem.price);
        }
        refreshTotals();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // The keyboard's go action or Enter closes the keyboard and leaves the name field; the
        // name itself is read only when saving.
        if (actionId == EditorInfo.IME_ACTION_GO
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            InputUtils.hideKeyboard(MyMenuDetailActivity.this, nameEdit);
            nameEdit.clearFocus();
            return true;
        }


        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // On focus the cursor goes to the end of the text, for example to index 5 for "Lunch"; on
        // leaving, the keyboard is hidden.
        if(nameEdit!=null){
            EditText editText= (EditText) v;
            if(hasFocus){
                nameEdit.requestFocus();
                int position =editText.getText().toString().length();
                nameEdit.setSelection(position);
            }else{
                nameEdit.clearFocus();
                InputUtils.hideKeyboard(this, nameEdit);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // Each dish row has an rl_change panel. A tap shows it if hidden and hides it if shown. If
        // another row's panel was open, it is hidden first, so at most one panel opened by a tap
        // stays visible.
        RelativeLayout changeLayout = (RelativeLayout) view
                .findViewById(R.id.rl_change);
        if (expandedLayout != null) {
            if (position != selectedPosition) {
                expandedLayout.setVisibility(View.GONE);
            }
        }
        if (changeLayout.getVisibility() == View.GONE) {
            changeLayout.setVisibility(View.VISIBLE);
            expandedLayout = changeLayout;
            selectedPosition = position;
        } else if (changeLayout.getVisibility() == View.VISIBLE) {

            changeLayout.setVisibility(View.GONE);
        }
    }
}
