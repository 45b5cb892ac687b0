/*
 * Shows the signed-in user's saved menus in a refreshable, paged list, and lets the user search
 * them, open one for editing, and delete one (long press) or several (edit mode plus the delete
 * button). All loading goes through loadMenus, which builds one MyDishesMenus task and its params
 * on first use and then only changes the cursor id and search key on that shared params object.
 * First pages come back through onSuccess and later pages through onLoaded, and every result path
 * ends in onFinish. The normalMode flag and adapter.editMode are switched together by the title
 * button and the back key. Edits made in MyMenuDetailActivity come back through onActivityResult
 * and are copied onto the matching entry in menus.
 */
package com.cyreren.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.obtazo.library.callback.LoadCallback;
import com.obtazo.library.callback.LoadMoreListener;
import com.obtazo.library.callback.RefreshListener;
import com.obtazo.library.util.ToastUtil;
import com.obtazo.library.list.LoadMoreView;
import com.obtazo.library.list.RefreshableView;
import com.obtazo.library.widget.ReFreshListView;
import com.cyreren.client.R;
import com.cyreren.client.abs.BaseActivity;
import com.cyreren.client.account.OrderDetail;
import com.cyreren.client.adapter.OrderAdapter;
import com.cyreren.client.api.request.BatchDeleteMenus;
import com.cyreren.client.api.request.BatchDeleteMenusParams;
import com.cyreren.client.api.request.MyDishesMenus;
import com.cyreren.client.api.request.MyDishesMenusParams;
import com.cyreren.client.beacon.InputUtils;
import com.cyreren.client.dialog.ConfirmDialog;
import com.cyreren.client.model.PersonalInfo;
import com.cyreren.client.session.LoginUserDao;
import com.cyreren.client.view.EmptyStateType;
import com.cyreren.client.view.EmptyStateView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 我的菜单
 */
public final class MyMenuActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemClickListener, TextView.OnEditorActionListener, AdapterView.OnItemLongClickListener, LoadMoreListener, RefreshListener, LoadCallback<ArrayList<OrderDetail>> {

    private ReFreshListView listView;
    PersonalInfo account;
    OrderAdapter adapter;
    /**
     * 删除TextView
     */
    private TextView deleteButton;
    /**
     * 搜索输入框
     */
    private EditText searchEdit;
    /**
     * Created once by the first loadMenus call and reused after that; menuRequest is the same
     * params object each time, so a search key set in onEditorAction stays in force for later
     * refreshes and pages.
     */
    private MyDishesMenus menuTask;
    private MyDishesMenusParams menuRequest;

    /**
     * True while not editing; refresh and row taps act only while it is true.
     */
    boolean normalMode = true;
    ArrayList<OrderDetail> menus = new ArrayList<OrderDetail>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mymenu);

        initViews();

        bindListeners();
    }

    private void initViews() {
        listView = (ReFreshListView) findViewById(R.id.lv_mymenu);
        deleteButton = (TextView) findViewById(R.id.tv_del);
        searchEdit = (EditText) findViewById(R.id.et_search);
        adapter = new OrderAdapter(this);
        listView.setAdapter(adapter);

        setTitleText("我的菜单");
        // The right title text follows the adapter's edit mode at creation: "取消" when already
        // editing, the edit label otherwise.
        if (adapter.editMode) {
            setRightTitleText("取消");
            normalMode = false;
        } else if (!adapter.editMode) {
            setRightTitle(R.string.edit);
            normalMode = true;
        } else if (menus.size() == 0) {
            setRightTitle(R.string.edit);
            normalMode = true;
            listView.setEmptyView(new EmptyStateView(MyMenuActivity.this, "您还没有菜单,快去点菜吧", EmptyStateType.empty));
        }
        // The spinner stays up until the first result reaches onFinish; the first load itself is
        // started from onActiveChanged.
        listView.showLoading();

        listView.setDivider(null);
        listView.setDividerHeight(0);

        // loadMenus and deleteSelected both read account.accountID, so a logged-in user must exist
        // before either runs.
        account = LoginUserDao.getCurrentUser();
    }

    private void bindListeners() {
        listView.setOnItemLongClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);
        searchEdit.setOnFocusChangeListener(this);
        searchEdit.setOnEditorActionListener(this);
        deleteButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_right:
                // Edit mode is entered only when there is at least one menu; with an empty list
                // neither branch runs and the tap does nothing. Leaving edit mode also clears the
                // selection, so stale picks are not deleted later.
                if (!adapter.editMode && menus.size() != 0 && normalMode) {
                    adapter.setEditMode(true);
                    deleteButton.setVisibility(View.VISIBLE);
                    setRightTitleText("取消");
                    normalMode = false;
                    adapter.notifyDataSetChanged();
                } else if (adapter.editMode && menus.size() != 0 && !normalMode) {
                    adapter.selectedItems.clear();
                    adapter.setEditMode(false);
                    deleteButton.setVisibility(View.GONE);
                    setRightTitle(R.string.edit);
                    normalMode = true;
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.tv_del:
                deleteSelected();
                break;
            default:
                break;
        }
    }

    //删除菜单
    private void deleteSelected() {
        String menuIDs="";
        ArrayList<OrderDetail> deletes = adapter.selectedItems;
        // Selected entries leave menus once the server has accepted the request (MyMenuCallback).
        // With nothing selected, only a toast is shown and no request is made.
        if (deletes.size() == 0) {
            ToastUtil.show("请选择需要删除的菜单信息");
        } else {
            for (int i = 0; i < deletes.size(); i++) {
                // The ids are joined with a trailing comma, which the substring below removes:
                // selected ids 7 and 9 give "7,9," and then "7,9".
                menuIDs+= deletes.get(i).customerMenuId+",";
            }
            menuIDs=menuIDs.substring(0,menuIDs.length()-1);
            new BatchDeleteMenus(MyMenuActivity.this, new BatchDeleteMenusParams(account.accountID,menuIDs), new MyMenuCallback(this)).execute();

        }
    }

    /**
     * Pass "0" for a fresh first page or the customerMenuId of the last shown row to fetch the
     * page after it; id must not be null because equals is called on it.
     */
    private void loadMenus(String id) {
        if (menuTask == null) {
            menuRequest = new MyDishesMenusParams(account.accountID);

            menuTask = new MyDishesMenus(this, menuRequest, this);
        }

        menuRequest.customerMenuID = id;
        // "0" 表示从第一页重新加载
        menuTask.load(!id.equals("0"));
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The confirmation and the delete are left to MyMenuDeleteClick, which gets the row
        // position; returning true consumes the long press so onItemClick does not also open the
        // detail screen.
        ConfirmDialog dialog = new ConfirmDialog(this, "我的菜单", "您确定删除此菜单吗?");
        dialog.setConfirmText("确定");
        dialog.setListener(new MyMenuDeleteClick(this, position));
        dialog.show();


        return true;
    }

    /**
     * Only the adapter mode, the delete button and the empty view are reset. The normalMode flag,
     * the title text and selectedItems keep their values.
     */
    final void resetEditMode() {

        adapter.setEditMode(false);
        deleteButton.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
        listView.setEmptyView(new EmptyStateView(MyMenuActivity.this, "您还没有菜单,快去点菜吧", EmptyStateType.empty));
    }

    @Override
    public void onLoadMore(LoadMoreView loadMoreView) {
        // The last row's customerMenuId is the paging cursor; with no rows or a null id no request
        // is made.
        if (adapter.getItemCount() != 0 && adapter.getItemAt(
                adapter.getItemCount() - 1).customerMenuId != null) {

            loadMenus(adapter.getItemAt(adapter.getItemCount() - 1).customerMenuId);
        }

    }

    @Override
    public void onRefresh(RefreshableView view) {
        // Pull-to-refresh starts a first-page load only outside edit mode.
        if (normalMode) {
            loadMenus("0");
        }
    }

    @Override
    public void onSuccess(ArrayList<OrderDetail> newItems) {
        // A first page (refresh or search) replaces the rows and becomes menus, the list the adapter
        // keeps, so the later pages onLoaded appends land in menus too.
        if ("0".equals(menuRequest.customerMenuID)) {
            adapter.setItems(menus = newItems);
        } else {
            adapter.addItems(menus = newItems);
        }

        if (!menus.isEmpty()) {
            listView.setEmptyView(null);
            // A full page means more may follow: with pageSize 10, 10 rows keep load-more on and 7
            // rows turn it off.
            listView.setHasMore(menus.size() >= menuRequest.pageSize);
        } else {
            listView.setEmptyView(new EmptyStateView(this, "您还没有菜单,快去点菜吧", EmptyStateType.empty));
        }

        onFinish();
    }

    @Override
    public void onActiveChanged(boolean firstStart) {
        // The first page is loaded on the activation after create, not after a restart.
        if (firstStart) {
            loadMenus("0");
        }
    }

    @Override
    public void onError(String data, int errorCode) {
        // The error text from the request is shown as the list's empty view.
        listView.setEmptyView(new EmptyStateView(this, data, EmptyStateType.error));
        onFinish();
    }


    @Override
    public void onLoaded(ArrayList<OrderDetail> data) {
        listView.setHasMore(true);
        // A later page (load(true) delivers it here) is appended to the rows, and so to menus.
        adapter.addItems(data);
        // Same rule as in onSuccess: a page shorter than pageSize ends paging.
        listView.setHasMore(data.size() >= menuRequest.pageSize);

        onFinish();
    }

    @Override
    public void onFinish() {
        // Clears the refresh, load-more and initial loading indicators; every success and error
        // path calls it.
        listView.isRefreshing();
        listView.finishLoad();
        listView.hideLoading();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one onItemClick uses for MyMenuDetailActivity. The returned order
        // replaces name, dishes, price and count on the first entry with the same customerMenuId,
        // and the list is redrawn.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            OrderDetail order = (OrderDetail) data.getExtras().getSerializable("info");
            for (OrderDetail detail : menus) {
                Log.i("123", order.customerMenuId + ":" + detail.customerMenuId);
                if (detail.customerMenuId.equals(order.customerMenuId)) {
                    detail.menuItems = order.menuItems;
                    detail.customerMenuName = order.customerMenuName;
                    detail.totalPrice = order.totalPrice;
                    detail.customerMenuCount = order.customerMenuCount;
                    break;
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // While editing a non-empty list, back leaves edit mode the same way the title button does
        // instead of closing the screen.
        if (adapter.editMode && menus.size() != 0 && !normalMode) {
            adapter.selectedItems.clear();
            adapter.setEditMode(false);
            deleteButton.setVisibility(View.GONE);
            setRightTitle(R.string.edit);
            normalMode = true;
            adapter.notifyDataSetChanged();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The hint is moved into the view's tag while the field has focus and put back from the
        // tag when focus leaves, so the hint is hidden while typing.
        final EditText field = (EditText) v;
        if (hasFocus) {
            String text = field.getHint().toString();
            field.requestFocus();
            field.setTag(text);
            field.setHint("");
        } else {
            field.clearFocus();
            field.setHint(field.getTag().toString());
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Runs on the keyboard's search action or an Enter key. The trimmed text is stored as the
        // search key, the keyboard is hidden, and the list is reloaded from page one.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            menuRequest.searchKey = searchEdit.getText().toString().trim();
            MobclickAgent.onEvent(this,"searchClick");

            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            loadMenus("0");
            searchEdit.clearFocus();
            InputUtils.hideKeyboard(MyMenuActivity.this, searchEdit);
            return true;
        }else {
            return false;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(normalMode){
            // Opens the detail screen only outside edit mode; the row travels as "menudata", which
            // MyMenuDetailActivity reads, and the result returns under request code 0.
            Intent intent = new Intent(this,MyMenuDetailActivity.class);
            intent.putExtra("menudata", adapter.getItemAt(position));
            startActivityForResult(intent,0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that reaches the activity hides the search keyboard before normal handling.
        InputUtils.hideKeyboard(MyMenuActivity.this, searchEdit);
        return super.onTouchEvent(event);
    }

}
