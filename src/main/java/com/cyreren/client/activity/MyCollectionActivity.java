/*
 * Lists the merchants the current user follows in a refreshable, paged list, and lets them
 * unfollow merchants. requestAttention drives loading: the id "0" fetches the first page, which
 * onSuccess puts into stores and the adapter, and any other id is the last loaded item's
 * attentionId, whose page onLoaded appends to the adapter. The title button and the back key
 * switch isNormalMode and adapter.editMode together. In edit mode, item taps do not open store
 * details and pull-to-refresh does not reload. The delete button sends the selected attention ids,
 * comma-joined, as one batch unfollow request, and a long press asks for confirmation before
 * unfollowing a single item.
 */
package com.cyreren.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obtazo.library.callback.LoadCallback;
import com.obtazo.library.callback.LoadMoreListener;
import com.obtazo.library.callback.RefreshListener;
import com.obtazo.library.list.LoadMoreView;
import com.obtazo.library.list.RefreshableView;
import com.obtazo.library.util.ToastUtil;
import com.obtazo.library.widget.ReFreshListView;
import com.cyreren.client.R;
import com.cyreren.client.abs.BaseActivity;
import com.cyreren.client.account.FavoriteStore;
import com.cyreren.client.adapter.AttentionStoreAdapter;
import com.cyreren.client.api.request.BatchUnAttentionMerchant;
import com.cyreren.client.api.request.BatchUnAttentionMerchantParams;
import com.cyreren.client.api.request.MyAttentionMerchant;
import com.cyreren.client.api.request.MyAttentionMerchantParams;
import com.cyreren.client.dialog.ConfirmDialog;
import com.cyreren.client.model.PersonalInfo;
import com.cyreren.client.session.LoginUserDao;
import com.cyreren.client.view.EmptyStateType;
import com.cyreren.client.view.EmptyStateView;

import java.util.ArrayList;

public final class MyCollectionActivity extends BaseActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        LoadMoreListener, RefreshListener, LoadCallback<ArrayList<FavoriteStore>> {


    private ReFreshListView listView;
    private TextView deleteButton;

    /**
     * Created on the first request together with attentionParams. Later calls only change
     * attentionID on the shared params.
     */
    private MyAttentionMerchant attentionController;
    private MyAttentionMerchantParams attentionParams;

    AttentionStoreAdapter adapter;
    /**
     * Set only by onSuccess to the first page. Pages added in onLoaded go to the adapter alone,
     * and the edit toggles check only this list's size.
     */
    ArrayList<FavoriteStore> stores = new ArrayList<>();
    /**
     * True while the list is in browse mode. The toggles keep it the opposite of adapter.editMode.
     */
    boolean isNormalMode = true;
    /**
     * Current user read in initViews. Its accountID goes into both the list request and the delete
     * request.
     */
    PersonalInfo userInfo;

    private void initViews() {
        listView = (ReFreshListView) findViewById(R.id.lv_coll_store);
        deleteButton = (TextView) findViewById(R.id.tv_del);
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setAdapter(adapter = new AttentionStoreAdapter());
        setTitleText("我关注的商户");

        // The newly created adapter's editMode sets the initial title button text and mode.
        if (adapter.editMode) {
            setRightTitleText("取消");
            isNormalMode = false;
        } else if (!adapter.editMode) {
            setRightTitle(R.string.edit);
            isNormalMode = true;
        } else if (stores.size() == 0) {
            setRightTitle(R.string.edit);
            isNormalMode = true;
            EmptyStateView emptyView = new EmptyStateView(this,
                    "您还没有关注餐厅哦\n快去关注一个吧",
                    EmptyStateType.empty);
            listView.setEmptyView(emptyView);
        }

        userInfo = LoginUserDao.getCurrentUser();
        // The loading indicator stays until onFinish hides it after a response.
        listView.showLoading();
    }

    private void bindListeners() {
        deleteButton.setOnClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);
    }

    private void deleteSelected() {
        // Joins ids with commas. For example, selected ids "12" and "15" build "12,15,", and the
        // substring drops the trailing comma to give "12,15".
        String selectedStores = "";
        ArrayList<FavoriteStore> selectedItems = adapter.getSelectedItems();
        // Selected stores leave the local list once the server has accepted the request
        // (MyCollectionCallback); with none selected nothing is sent.
        if (selectedItems.size() == 0) {
            ToastUtil.show("请选择需要删除的收藏信息");
            return;
        } else {
            for (int i = 0; i < selectedItems.size(); i++) {
                selectedStores += selectedItems.get(i).attentionId + ",";
            }
            selectedStores = selectedStores.substring(0, selectedStores.length() - 1);
        }

        // A new request object is built for each delete, carrying the account id and the joined
        // ids.
        BatchUnAttentionMerchant batchMyAttention = new BatchUnAttentionMerchant(
                this,
                new BatchUnAttentionMerchantParams(userInfo.accountID, selectedStores),
                new MyCollectionCallback(this));

        batchMyAttention.execute();

    }


    /**
     * "0" requests the first page. Any other value is the paging cursor, so load receives true for
     * those and false only for "0". The id must be non-null, which onLoadMore checks before
     * calling.
     */
    private void requestAttention(String currentAttentionId) {
        if (attentionController == null) {
            attentionController = new MyAttentionMerchant(this,
                    attentionParams = new MyAttentionMerchantParams(userInfo.accountID), this);
        }
        attentionParams.attentionID = currentAttentionId;
        attentionController.load(!currentAttentionId.equals("0"));
    }

    /**
     * Leaves edit mode, hides the delete button and shows the empty-state view. It does not change
     * isNormalMode or the title text.
     */
    final void showEmptyView() {
        adapter.setEditMode(false);
        deleteButton.setVisibility(View.GONE);
        EmptyStateView emptyView = new EmptyStateView(MyCollectionActivity.this,
                "您还没有关注餐厅哦\n快去关注一个吧",
                EmptyStateType.empty);
        listView.setEmptyView(emptyView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycollection);

        initViews();
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume reloads the first page, so changes made on other screens appear.
        requestAttention("0");
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMore(LoadMoreView loadMoreView) {
        // Without items, or when the last item has no attentionId, there is no cursor, so no
        // request is sent.
        if (adapter.getItemCount() == 0 ||
                adapter.getItemAt(adapter.getItemCount() - 1).attentionId == null) {
            return;
        }

        requestAttention(adapter.getItemAt(adapter.getItemCount() - 1).attentionId);
    }

    @Override
    public void onRefresh(RefreshableView refreshableView) {
        // Pull-to-refresh is ignored in edit mode so the current selection is not replaced; its
        // indicator is ended at once.
        if (isNormalMode) {
            requestAttention("0");
        } else {
            listView.isRefreshing();
        }
    }

    @Override
    public void onSuccess(ArrayList<FavoriteStore> favoriteStores) {
        // stores is replaced with the first page and shared with the adapter; its size gates the
        // edit toggles.
        adapter.setItems(stores = favoriteStores);
        if (!favoriteStores.isEmpty()) {
            listView.setEmptyView(null);
            // A full page means more may follow. For example, with pageSize 10, a page of 10 keeps
            // load-more on, while a page of 7 turns it off.
            listView.setHasMore(favoriteStores.size() >= attentionParams.pageSize);
        } else {
            EmptyStateView emptyView = new EmptyStateView(this,
                    "您还没有关注餐厅哦\n快去关注一个吧",
                    EmptyStateType.empty);
            listView.setEmptyView(emptyView);
        }
        onFinish();
    }

    @Override
    public void onActiveChanged(boolean firstStart) {
        if (firstStart) {
            // Once the new screen is active, the list reloads from the first page.
            requestAttention("0");
        }
    }

    @Override
    public void onError(String message, int responseId) {
        // The error message is shown in the empty-state view, and the items already in the adapter
        // are left in place.
        EmptyStateView emptyView = new EmptyStateView(this, message, EmptyStateType.error);
        listView.setEmptyView(emptyView);
        onFinish();
    }


    @Override
    public void onLoaded(ArrayList<FavoriteStore> favoriteStores) {
        // Appends the next page to the adapter. stores is not changed.
        adapter.addItems(favoriteStores);
        // Uses the same full-page test as onSuccess.
        listView.setHasMore(favoriteStores.size() >= attentionParams.pageSize);
        onFinish();
    }

    @Override
    public void onFinish() {
        // Ends the refresh indicator, the load-more footer and the loading view together after
        // every outcome.
        listView.isRefreshing();
        listView.finishLoad();
        listView.hideLoading();
    }

    @Override
    public void onBackPressed() {

        // Back first leaves edit mode and clears the selection. Only in browse mode does it close
        // the screen.
        if (adapter.editMode && stores.size() != 0 && !isNormalMode) {
            adapter.setEditMode(false);
            deleteButton.setVisibility(View.GONE);
            setRightTitle(R.string.edit);
            isNormalMode = true;
            adapter.getSelectedItems().clear();
            adapter.notifyDataSetChanged();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_del:
                deleteSelected();
                break;

            case R.id.btn_title_right:
                // The toggle works only when the first page was non-empty. With stores empty, the
                // title button does nothing.
                if (!adapter.editMode && stores.size() != 0 && isNormalMode) {
                    adapter.setEditMode(true);
                    deleteButton.setVisibility(View.VISIBLE);
                    setRightTitleText("取消");
                    isNormalMode = false;
                    adapter.notifyDataSetChanged();
                } else if (adapter.editMode && stores.size() != 0 && !isNormalMode) {
                    adapter.setEditMode(false);
                    deleteButton.setVisibility(View.GONE);
                    setRightTitle(R.string.edit);
                    isNormalMode = true;
                    // Cancelling clears the selection, so re-entering edit mode starts with
                    // nothing selected.
                    adapter.getSelectedItems().clear();
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In edit mode, taps are left to the adapter's selection handling and do not open details.
        if (isNormalMode) {
            FavoriteStore store = adapter.getItemAt(position);
            Intent intent = new Intent(this, StoresDetailsActivity.class);
            // The details screen receives the store's id under the "StoreId" extra.
            intent.putExtra("StoreId", store.storeId);
            startActivity(intent);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // A long press works in both modes. The confirm handler receives the pressed position.
        ConfirmDialog dlg = new ConfirmDialog(this, "我关注的商户",
                "确定取消关注此餐厅吗?");
        dlg.setConfirmText("确定");
        dlg.setListener(new MyCollectionDeleteClick(this, position));
        dlg.show();
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }
}
