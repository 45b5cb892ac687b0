/*
 * Binds the user's queue tickets into rows and handles every tap on them. A ticket counts as
 * active only when its status is "领号成功" and currentTicket is true. Active rows get a cancel button
 * and clickable book-dish, my-menu and share areas; all other rows are tinted, show a status label
 * and have those areas made unclickable. Cancelling takes two steps: tapping the state button
 * builds a CancelTicket request with a CancelQueueCallback, and only choosing the confirm entry
 * runs that stored request. Checkbox taps toggle the ticket's membership in selectedItems.
 */
package com.cyreren.client.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtazo.library.base.BaseListAdapter;
import com.obtazo.library.dialog.ContextMenuDialog;
import com.obtazo.library.util.ToastUtil;
import com.cyreren.client.R;
import com.cyreren.client.account.QueueTicket;
import com.cyreren.client.activity.MyQueueActivity;
import com.cyreren.client.activity.StoresDetailsActivity;
import com.cyreren.client.api.request.CancelTicket;
import com.cyreren.client.api.request.CancelTicketParams;
import com.cyreren.client.api.request.Share;
import com.cyreren.client.api.request.ShareParams;
import com.cyreren.client.config.ApiConfig;
import com.cyreren.client.share.ShareHelper;

import java.util.ArrayList;

public final  class MyQueueAdapter extends BaseListAdapter<QueueTicket>
        implements View.OnClickListener {
    /**
     * Holds the position of the last row whose book-dish or my-menu area was tapped.
     */
    public int clickedPosition;// 点击的position

    /**
     * The cancel request prepared by the most recent state-button tap. Each tap replaces it, so on
     * confirm only the latest row's ticket is cancelled.
     */
    private CancelTicket pendingCancel;

    public boolean editMode = false;

    public ArrayList<QueueTicket> selectedItems = new ArrayList<>();

    private MyQueueActivity activity;

    private ShareHelper shareHelper;

    /**
     * Sent with both cancel and share requests, and also placed in the share URL.
     */
    private String accountId;

    public MyQueueAdapter(MyQueueActivity activity, String accountId) {
        this.activity = activity;
        shareHelper = new ShareHelper(activity);
        this.accountId = accountId;
    }

    /**
     * Only group 0, id 0 (the confirm item added in onMenuCreated) runs the pending cancel, which
     * is null until the state button is first tapped.
     */
    @Override
    public void onPopupAction(View anchor, CharSequence text, int itemId, int itemRes, int dialogId) {
        switch (itemId) {
            case 0:
                switch (itemRes) {
                    case 0:
                        if (pendingCancel != null) {
                            pendingCancel.execute();
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onMenuCreated(ContextMenuDialog menu, View view) {
        // Only the state button gets a menu: a title asking whether to cancel queuing and one
        // confirm entry whose ids are both 0, which is the case onPopupAction runs.
        switch (view.getId()) {
            case R.id.bt_state:
                menu.setTitle("是否取消排队");
                menu.addItem(0, 0, "确认");
                break;
        }
    }

    /**
     * As in the other adapters, rows pick up the new value only when they are next bound.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public ArrayList<QueueTicket> getSelectedItems() {
        return selectedItems;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyQueueViewHolder holder;
        if (null == convertView) {
            convertView = View.inflate(parent.getContext(), R.layout.myqueng_item_detail, null);
            holder = new MyQueueViewHolder();
            holder.queueNumber = (TextView) convertView.findViewById(R.id.tv_quenenum);//排队号
            holder.storeTitle = (TextView) convertView.findViewById(R.id.tv_store_tittle);//餐厅名字
            holder.deskType = (TextView) convertView.findViewById(R.id.tv_desk_type);//餐桌类型
            holder.waitNum = (TextView) convertView.findViewById(R.id.tv_wait_num);//前面等待桌数
            holder.stateButton = (TextView) convertView.findViewById(R.id.bt_state);//按钮状态
            holder.bookDishLayout = (LinearLayout) convertView.findViewById(R.id.ll_bookdish);
            holder.myMenuLayout = (LinearLayout) convertView.findViewById(R.id.ll_mymenu);
            holder.choiceName = (TextView) convertView.findViewById(R.id.choice_name);
            holder.shareLayout = (LinearLayout) convertView.findViewById(R.id.ll_share);
            holder.colorLayout = (LinearLayout) convertView.findViewById(R.id.ll_color);
            holder.checkBox = convertView.findViewById(R.id.checkbox);
            holder.checkBox.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (MyQueueViewHolder) convertView.getTag();
        }

        QueueTicket item = getItemAt(position);
        // The position, plus the holder under the R.id.ll_mymenu key, is attached to each
        // clickable view so the shared onClick can find the row's ticket.
        holder.stateButton.setTag(position);
        holder.stateButton.setTag(R.id.ll_mymenu,holder);
        // Setting a listener makes a view clickable again, so the inactive branch below must run
        // after this line to switch the button back off.
        holder.stateButton.setOnClickListener(this);
        // ticketStatus and name are dereferenced here and below without a null check, so each
        // ticket must carry both.
        if (item.ticketStatus.equals("领号成功") && item.currentTicket) {
            holder.stateButton.setBackgroundResource(R.drawable.btn_cancel);
            // The text is cleared so a recycled row does not keep a label such as "已过号" from an
            // inactive ticket.
            holder.stateButton.setText(null);
            holder.bookDishLayout.setClickable(true);
            holder.myMenuLayout.setClickable(true);
            holder.shareLayout.setClickable(true);
            holder.waitNum.setText(item.beforeCount);// 等待桌数
            holder.bookDishLayout.setTag(position);
            holder.bookDishLayout.setTag(R.id.ll_mymenu,holder);
            holder.bookDishLayout.setOnClickListener(this);
            holder.myMenuLayout.setTag(position);
            holder.myMenuLayout.setTag(R.id.ll_mymenu,holder);
            holder.myMenuLayout.setOnClickListener(this);
            holder.shareLayout.setTag(position);
            holder.shareLayout.setTag(R.id.ll_mymenu,holder);
            holder.shareLayout.setOnClickListener(this);
            holder.colorLayout.setBackgroundColor(Color.WHITE);
        } else {
            holder.stateButton.setBackgroundResource(R.drawable.btn_cancel_state);//背景
            holder.stateButton.setTextColor(Color.WHITE);

            // Inactive rows show zero tables waiting, whatever beforeCount holds.
            holder.waitNum.setText("0");
            holder.colorLayout.setBackgroundResource(R.color.b3);
            // A successful ticket that is no longer current shows "已过号", a cancelled one shows
            // "已取消", and any other status is shown as it is.
            if (!item.currentTicket && item.ticketStatus.equals("领号成功")) {
                holder.stateButton.setText("已过号");
            } else if(item.ticketStatus.equals("取消排队") ){
                holder.stateButton.setText("已取消");
            }else{
                holder.stateButton.setText(item.ticketStatus);
            }

            holder.stateButton.setClickable(false);
            holder.bookDishLayout.setClickable(false);
            holder.myMenuLayout.setClickable(false);
            holder.shareLayout.setClickable(false);
        }
        holder.queueNumber.setText(item.ticketNumber);//排队号
        String name = item.name;
        // Names longer than 9 characters are cut to the first 9 plus "...", so a 15-character name
        // shows as 12 characters. Names of 9 or fewer pass through unchanged.
        if (item.name.length() > 9) {
            name = item.name.subSequence(0, 9) + "...";
        }
        holder.storeTitle.setText(name);//餐厅名字
        holder.deskType.setText(item.seatTypeName);// 餐桌类型
        // With no menu, or a menu with an empty name, the row shows the "菜单选择" prompt.
        if (item.customerMenu != null && !TextUtils.isEmpty(item.customerMenu.customerMenuName)) {// 菜单名字
            holder.choiceName.setText(item.customerMenu.customerMenuName);
        } else {
            holder.choiceName.setText("菜单选择");
        }

        holder.checkBox.setSelected(selectedItems.contains(item));  // 是否需要选中
        holder.checkBox.setTag(position);

        if(editMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Every clicked view carries a position tag from getView, and the context must be a
        // MyQueueActivity or the cast fails.
        int position = (Integer) v.getTag();
        QueueTicket item = getItemAt(position);
        // While the activity's loadMoreEnabled flag is false, every tap except the checkbox only
        // shows a toast.
        if (!((MyQueueActivity) v.getContext()).loadMoreEnabled
                && v.getId() != R.id.checkbox) {
            ToastUtil.showLong("编辑状态不可操作");
            return;
        }
        switch (v.getId()) {
            case R.id.checkbox:
                if (selectedItems.contains(item)) {
                    selectedItems.remove(item);
                    v.setSelected(false);

                } else {
                    selectedItems.add(item);
                    v.setSelected(true);
                }

                break;
            case R.id.bt_state:// 取消排队
                // The request is only built here and stored. It is executed from onPopupAction
                // once the confirm entry is chosen, and on success CancelQueueCallback marks this
                // ticket cancelled.
                pendingCancel = new CancelTicket(v.getContext(),
                        new CancelTicketParams(accountId, item.storeId, item.merchantId),
                        new CancelQueueCallback(this,item,v));
                showMenu(v);
                break;
            case R.id.ll_bookdish:// 餐厅详情
                // Extra keys are case-sensitive and must match what StoresDetailsActivity reads;
                // index and indexType are both 1 here.
                Intent intent1 = new Intent(v.getContext(), StoresDetailsActivity.class);
                intent1.putExtra("index", 1);
                intent1.putExtra("StoreId", item.storeId);
                intent1.putExtra("PersonNumber", item.personNumber);
                intent1.putExtra("indexType", 1);
                clickedPosition = position;
                v.getContext().startActivity(intent1);
                break;
            case R.id.ll_mymenu:// 我的菜单
                clickedPosition = position;
                String menuId = null;
                // A ticket without a menu passes a null menuId to openMyMenu.
                if (item.customerMenu != null) {
                    menuId = item.customerMenu.customerMenuId;
                }

                activity.openMyMenu(item.merchantId, item.storeId, menuId);

                notifyDataSetChanged();
                break;
            case R.id.ll_share:// 分享
                // The store name is wrapped in “ ” quotes and formatted into the share_string
                // resource.
                String title = activity.getResources().getString(R.string.share_string, "“"+item.name+"”");
                StringBuffer url = new StringBuffer();
                // For example, merchantId 5, storeId 9 and ticketId 30 append
                // Store/Share?merchantID=5&storeID=9&accountID=<accountId>&tickID=30 to
                // webBaseUrl.
                url.append(ApiConfig.webBaseUrl)
                        .append("Store/Share?merchantID=").append(item.merchantId)
                        .append("&storeID=").append(item.storeId)
                        .append("&accountID=").append(accountId)
                        .append("&tickID=").append(item.ticketId);
                shareHelper.share(accountId);

                shareHelper.shareToAllPlatforms(title, "牛排", url.toString());

                Share api = new Share(activity,new ShareParams(accountId,title,url.toString()));
                api.execute();//分享日志
                break;
            default:
                break;
        }
    }
}
