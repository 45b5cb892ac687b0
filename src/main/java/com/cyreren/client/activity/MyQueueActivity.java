/*
 * Shows the signed-in user's queue tickets in a paged pull-to-refresh list. It lets the user
 * delete selected tickets in an edit mode and attach a menu to a ticket through a dialog.
 * requestQueue sets queuePage.pageIndex and starts GetMyQueueInfo, which answers through onSuccess
 * (replaces the rows), onLoaded (appends rows) or onError, and each of these calls onFinish.
 * loadMoreEnabled also serves as the "not editing" flag: it is false in edit mode, and that blocks
 * item clicks and queue reloads. The activity is the refresh listener for both the page list and
 * the menu dialog's list, and it holds a "commit_menu" receiver from initViews until onDestroy.
 */
package com.cyreren.client.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obtazo.library.callback.LoadCallback;
import com.obtazo.library.callback.LoadMoreListener;
import com.obtazo.library.callback.RefreshListener;
import com.obtazo.library.list.LoadMoreView;
import com.obtazo.library.list.RefreshableView;
import com.obtazo.library.util.ScreenUtil;
import com.obtazo.library.util.SharedPrefs;
import com.obtazo.library.util.ToastUtil;
import com.obtazo.library.widget.ReFreshListView;
import com.cyreren.client.R;
import com.cyreren.client.abs.BaseActivity;
import com.cyreren.client.adapter.ChoiceMenuAdapter;
import com.cyreren.client.adapter.MyQueueAdapter;
import com.cyreren.client.api.DishMenusTask;
import com.cyreren.client.api.MenuSearchParams;
import com.cyreren.client.api.SetTicketMenuTask;
import com.cyreren.client.api.TicketMenuParams;
import com.cyreren.client.api.request.DeleteTicket;
import com.cyreren.client.api.request.DeleteTicketParams;
import com.cyreren.client.api.request.GetMyQueueInfo;
import com.cyreren.client.api.request.GetMyQueueInfoParams;
import com.cyreren.client.dialog.ConfirmDialog;
import com.cyreren.client.dialog.ConfirmListener;
import com.cyreren.client.model.PersonalInfo;
import com.cyreren.client.account.OrderDetail;
import com.cyreren.client.account.QueueTicket;
import com.cyreren.client.session.LoginUserDao;
import com.cyreren.client.view.EmptyStateType;
import com.cyreren.client.view.EmptyStateView;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;

public final class MyQueueActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, LoadMoreListener, RefreshListener, LoadCallback<ArrayList<QueueTicket>>, ConfirmListener {
    private TextView deleteButton;
    private ReFreshListView listView;
    MyQueueAdapter queueAdapter;
    PersonalInfo userInfo;
    private GetMyQueueInfo queueLoader;
    private GetMyQueueInfoParams queuePage;
    ConfirmDialog menuDialog;
    /**
     * Set by deleteSelected when a selected ticket is the current one and has status 领号成功; such a
     * selection is not sent for deletion.
     */
    boolean hasPaidItem;
    /**
     * Read by onRefresh to reload the menu dialog's list for the same merchant and store.
     */
    String lastMerchantId, lastStoreId;
    ChoiceMenuAdapter menuAdapter;
    private ReFreshListView refreshHeader;
    /**
     * Kept equal to the list's load-more switch by setLoadMoreable; true outside edit mode and
     * false inside it.
     */
    public boolean loadMoreEnabled = true;
    /**
     * Replaced by onSuccess; only its emptiness is checked, to allow entering or leaving edit
     * mode.
     */
    ArrayList<QueueTicket> queueItems = new ArrayList();
    private MenuCommitReceiver commitReceiver = new MenuCommitReceiver(this);

    /**
     * Attaches the chosen menu to the ticket at the adapter's clickedPosition, so that position
     * must be set before the menu dialog is confirmed; UpdateQueueCallback gets the ticket and the
     * menu fields to apply the result.
     */
    private void setTicketMenu(String customerMenuName, String merchantId, String storeId, String customerMenuId) {
        QueueTicket ticket = queueAdapter.getItemAt(queueAdapter.clickedPosition);
        TicketMenuParams menuParams = new TicketMenuParams(storeId, merchantId, userInfo.accountID, customerMenuId, ticket.ticketNumber);
        new SetTicketMenuTask(this, menuParams, new UpdateQueueCallback(this, ticket, customerMenuName, merchantId, storeId, customerMenuId)).execute();
    }

    /**
     * Does nothing without a signed-in user. The refresh flag goes to LoadMenuCallback, which
     * tells a pull on the menu list apart from the first load in openMyMenu.
     */
    private void loadMenus(String merchantId, String storeId, boolean refresh) {
        if (userInfo != null) {
            MenuSearchParams params = new MenuSearchParams(userInfo.accountID, merchantId, storeId, 0, "");
            new DishMenusTask(this, params, new LoadMenuCallback(this, refresh, merchantId, storeId)).execute();
        }
    }

    /**
     * Finds the views, binds an adapter for the current user and sets the right title button from
     * the adapter's edit mode. It then shows the loading view and registers the receiver. The user
     * must be signed in, because accountID is read with no null check.
     */
    private void initViews() {
        listView = (ReFreshListView) findViewById(R.id.lv_myquene);
        deleteButton = (TextView) findViewById(R.id.tv_del);
        userInfo = LoginUserDao.getCurrentUser();
        queueAdapter = new MyQueueAdapter(this, userInfo.accountID);
        listView.setAdapter(queueAdapter);
        setTitle(R.string.myline);
        if (queueAdapter.editMode) {
            setRightTitleText("取消");
            setLoadMoreable(false);
        } else {
            if (!queueAdapter.editMode) {
                setRightTitle(R.string.edit);
                setLoadMoreable(true);

            } else {
                if (queueItems.size() == 0) {
                    setRightTitle(R.string.edit);
                    setLoadMoreable(true);
                    listView.setEmptyView(new EmptyStateView(this, "您的排队信息空荡荡\n快去排个队吧", EmptyStateType.empty));
                }
            }
        }
        // Stays visible until onFinish hides it when the first page request ends.
        this.listView.showLoading();
        queueAdapter = new MyQueueAdapter(this, userInfo.accountID);
        listView.setAdapter(queueAdapter);
        userInfo = LoginUserDao.getCurrentUser();
        registerReceiver(commitReceiver, new IntentFilter("commit_menu"));
    }

    private void bindListeners() {
        deleteButton.setOnClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);
    }

    /**
     * Joins the selected ticket numbers with commas and sends one DeleteTicket request;
     * RemoveItemsCallback receives the same selection. For tickets 12 and 15 the loop builds
     * "12,15," and the request carries "12,15".
     */
    private void deleteSelected() {
        String ticketId = "";
        ArrayList<QueueTicket> selected = this.queueAdapter.getSelectedItems();
        hasPaidItem = false;
        if (selected.size() == 0) {
            ToastUtil.show("请选择需要删除的排信息");
        } else {
            for (int i = 0, size = selected.size(); i < size; ++i) {
                ticketId += selected.get(i).ticketNumber + ",";

                // One current ticket with this status is enough to block the whole deletion; the
                // user is told to cancel the queue first.
                if (selected.get(i).ticketStatus.equals("领号成功") && selected.get(i).currentTicket) {

                    hasPaidItem = true;
                }
            }
            if (hasPaidItem) {
                ToastUtil.show("请先取消排队,再删除排队信息");

            } else {
                // The selection is non-empty here, so the string ends in a comma, and this drops
                // it.
                ticketId = ticketId.substring(0, ticketId.length() - 1);
                new DeleteTicket(this, new DeleteTicketParams(this.userInfo.accountID, ticketId), new RemoveItemsCallback(this, selected)).execute();
            }
        }

    }

    /**
     * Changes both the flag and the list together, so the handlers that read loadMoreEnabled
     * always match the list's footer.
     */
    final void setLoadMoreable(boolean enable) {
        loadMoreEnabled = enable;
        listView.setLoadMoreable(enable);
    }

    /**
     * Leaves edit mode and restores the empty-state view, but changes neither the title button nor
     * loadMoreEnabled.
     */
    final void resetDeleteMode() {
        this.queueAdapter.setEditMode(false);
        deleteButton.setVisibility(View.GONE);
        queueAdapter.notifyDataSetChanged();
        listView.setEmptyView(new EmptyStateView(this, "您的排队信息空荡荡\n快去排个队吧", EmptyStateType.empty));
    }

    /**
     * Creates the loader and its paging parameters on first use and then reuses them, so pageIndex
     * persists between calls. A refresh resets it to 1 and a load-more advances it: after pages 1
     * and 2 a load-more asks for page 3, and if that fails onError steps back to 2.
     */
    void requestQueue(boolean more) {
        if (queueLoader == null) {
            queuePage = new GetMyQueueInfoParams(userInfo.accountID);
            queueLoader = new GetMyQueueInfo(this, queuePage, this);
        }
        if (more) {
            queuePage.pageIndex++;
        } else {
            queuePage.pageIndex = 1;
        }
        queueLoader.load(more);
    }

    @Override
    public void onLoadMore(LoadMoreView view) {
        requestQueue(true);
    }

    /**
     * This listener is shared by the page list and the menu dialog's list; the dialog's list is
     * recognised by the id set in openMyMenu.
     */
    @Override
    public void onRefresh(RefreshableView view) {
        if (view.getId() == R.id.listView) {
            loadMenus(lastMerchantId, lastStoreId, true);
        }
        // Both lists reach this check, so a pull on the menu list also reloads page 1 of the
        // queue; in edit mode loadMoreEnabled is false and the queue is not reloaded.
        if (loadMoreEnabled) {
            requestQueue(false);
        }
    }

    /**
     * Builds a menu list capped at half the screen height (a 1920-pixel screen gives 960) and tags
     * it with R.id.listView for onRefresh. It wraps the list in a confirm dialog whose confirm
     * goes to onConfirm, then loads the menus with refresh false. The dialog is not shown in this
     * method.
     */
    public void openMyMenu(String merchantId, String storeId, String currentMenu) {
        ReFreshListView menuList = new ReFreshListView(this);
        menuAdapter = new ChoiceMenuAdapter();
        // Preselects the ticket's current menu by its key.
        menuAdapter.setSelectedKey(currentMenu);
        menuList.setAdapter(menuAdapter);
        menuList.setMaxHeight(ScreenUtil.getScreenHeight() >> 1);
        menuList.setDivider(null);
        menuList.setDividerHeight(0);
        menuList.setId(R.id.listView);
        menuList.setOnRefreshListener(this);
        menuDialog = new ConfirmDialog(this, R.drawable.win_3, "选择", "菜单", menuList);
        menuDialog.setListener(this);
        loadMenus(merchantId, storeId, false);
    }

    @Override
    public void onSuccess(ArrayList<QueueTicket> items) {
        queueItems = items;
        queueAdapter.setItems(items);
        if (!items.isEmpty()) {
            listView.setEmptyView(null);
            listView.setHasMore(items.size() >= queuePage.pageSize);
        } else {
            listView.setEmptyView(new EmptyStateView(this, "您的排队信息空荡荡\n快去排个队吧", EmptyStateType.empty));
        }

        this.onFinish();
    }

    @Override
    public void onActiveChanged(boolean firstStart) {
        // On first activation, loads page 1 and starts the guide screen while show_guide_my_queue
        // is still true (the default). The flag is cleared before the guide starts, so the guide
        // shows once.
        if (firstStart) {
            requestQueue(false);
            if (SharedPrefs.getBoolean("show_guide_my_queue", true)) {
                SharedPrefs.putBoolean("show_guide_my_queue", false);
                Intent intent = new Intent(this, ShadowGuideActivity.class);
                intent.putExtra("type", QueueMode.my_queue);
                startActivity(intent);
            }

        }
    }

    @Override
    public void onError(String message, int code) {
        // A failed later page is asked for again on the next load-more.
        if (queuePage.pageIndex > 1) {
            queuePage.pageIndex--;
        }
        // The error message takes the place of the empty-state text, and onFinish stops every
        // indicator.
        listView.setEmptyView(new EmptyStateView(this, message, EmptyStateType.error));
        this.onFinish();
    }

    @Override
    public void onLoaded(ArrayList<QueueTicket> items) {
        queueAdapter.addItems(items);
        listView.setHasMore(items.size() >= queuePage.pageSize);
        onFinish();

        setLoadMoreable(loadMoreEnabled);

    }

    @Override
    public boolean onConfirm() {
        // selectedPosition -1 means nothing was chosen, and no request is sent; the method returns
        // false either way.
        if (menuAdapter.selectedPosition > -1) {
            OrderDetail menu = menuAdapter.getItemAt(menuAdapter.selectedPosition);
            setTicketMenu(menu.customerMenuName, menu.merchantId, menu.storeId, menu.customerMenuId);
        }
        return false;
    }

    @Override
    public void onFinish() {

        if (refreshHeader != null) {
            refreshHeader.isRefreshing();
        }
        listView.isRefreshing();
        listView.finishLoad();
        listView.hideLoading();

    }

    /**
     * Passes results to the social SDK's single-sign-on handler for this request code so an
     * authorization can complete; codes with no handler are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // In edit mode with rows present, Back clears the selection and leaves edit mode, the same
        // steps as the title button's cancel, instead of closing the screen.
        if (queueAdapter.editMode && queueItems.size() != 0 && !loadMoreEnabled) {
            queueAdapter.selectedItems.clear();
            queueAdapter.setEditMode(false);
            deleteButton.setVisibility(View.GONE);
            setRightTitle(R.string.edit);
            setLoadMoreable(true);
            queueAdapter.notifyDataSetChanged();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
            case R.id.btn_title_right:
                // The title button toggles edit mode. Entering needs rows and load-more on, and
                // leaving needs rows and load-more off, so editMode and loadMoreEnabled must
                // always change together.
                if (!queueAdapter.editMode && queueItems.size() != 0 && loadMoreEnabled) {
                    queueAdapter.setEditMode(true);
                    deleteButton.setVisibility(View.VISIBLE);
                    setRightTitleText("取消");
                    setLoadMoreable(false);
                    queueAdapter.notifyDataSetChanged();
                } else {
                    if (queueAdapter.editMode && queueItems.size() != 0 && !loadMoreEnabled) {
                        // Clears the selection so it does not carry over into the next edit
                        // session.
                        queueAdapter.selectedItems.clear();
                        queueAdapter.setEditMode(false);
                        deleteButton.setVisibility(View.GONE);
                        setRightTitle(R.string.edit);
                        setLoadMoreable(true);
                        queueAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case R.id.tv_del:
                deleteSelected();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myquene);
        // initViews must come first, because bindListeners uses the views it finds.
        initViews();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in initViews.
        unregisterReceiver(commitReceiver);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Opens the tapped ticket's store by its id; in edit mode a tap does nothing here.
        if (loadMoreEnabled) {
            QueueTicket ticket = queueAdapter.getItemAt(position);
            Intent intent = new Intent(this, StoresDetailsActivity.class);
            intent.putExtra("StoreId", ticket.storeId);
            startActivity(intent);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
        ConfirmDialog dialog = new ConfirmDialog(this, "我的排队", "您确定删除此排队信息吗?");
        dialog.setConfirmText("确定");
        dialog.setListener(new DeleteTicketConfirm(this, position));
        dialog.show();
        return true;
    }

}
