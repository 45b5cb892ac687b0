/*
 * Shows three message lists (user, system and broadcast, going by the clear-dialog titles) in a
 * ViewPager with three tab buttons. Tapping a tab moves the pager, and swiping updates the tabs
 * through onPageSelected. The pager adapter is created in the first onPreDraw, because it needs
 * the bottom edge of buttonLay, and the listener removes itself so this happens once. A "message"
 * extra picks the starting page from its Type. The title's clear action resets the list on the
 * current page. Opening the screen clears the new-message flag, and each start cancels the app's
 * notification.
 */
package com.cyreren.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.obtazo.library.dialog.ContextMenuDialog;
import com.obtazo.library.util.SharedPrefs;
import com.obtazo.library.image.NotificationHelper;
import com.cyreren.client.R;
import com.cyreren.client.abs.BaseActivity;
import com.cyreren.client.adapter.ChatPagerAdapter;
import com.cyreren.client.application.MApplication;
import com.cyreren.client.model.CustomerMessage;
import com.cyreren.client.model.PersonalInfo;
import com.cyreren.client.session.LoginUserDao;
import com.cyreren.client.view.MessageListView;

/**
 * 我的消息
 */
public final class MyMessageActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, ViewTreeObserver.OnPreDrawListener {

    private View leftTab;
    private View middleTab;
    private View rightTab;

    private ViewPager pager;

    private String accountId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);

        initViews();

        bindListeners();

        // The launch intent goes through the same path as later intents; onPreDraw applies the
        // "message" extra again once the adapter exists.
        onNewIntent(getIntent());
    }

    private void initViews() {
        PersonalInfo info = LoginUserDao.getCurrentUser();
        // With no logged-in user accountId stays null and is passed to ChatPagerAdapter as is.
        if (info != null) accountId = info.accountID;

        pager = (ViewPager) findViewById(R.id.viewPager);
        leftTab = findViewById(R.id.btn_left);
        middleTab = findViewById(R.id.btn_middle);
        rightTab = findViewById(R.id.btn_right);

        setTitleText("我的消息");
        setRightTitleText("清空");
        leftTab.setSelected(true);
        // Pages up to two away from the current one are kept, so with three tabs none of the lists
        // is destroyed while switching.
        pager.setOffscreenPageLimit(2);

        // Opening this screen counts as seeing the new messages.
        SharedPrefs.putBoolean("has_new_message", false);
    }

    private void bindListeners() {
        // The adapter is deferred to the first pre-draw so that buttonLay already has its laid-out
        // bottom.
        pager.getViewTreeObserver().addOnPreDrawListener(this);
        pager.setOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_right:
                showMenuDialog(v);
                break;
            case R.id.btn_left:
                // A tap on the tab that is already selected does nothing; otherwise the pager
                // scrolls with animation to the matching page.
                if (!leftTab.isSelected()) {
                    leftTab.setSelected(true);
                    middleTab.setSelected(false);
                    rightTab.setSelected(false);

                    pager.setCurrentItem(0, true);
                }
                break;
            case R.id.btn_middle:
                if (!middleTab.isSelected()) {
                    leftTab.setSelected(false);
                    middleTab.setSelected(true);
                    rightTab.setSelected(false);

                    pager.setCurrentItem(1, true);
                }
                break;
            case R.id.btn_right:
                if (!rightTab.isSelected()) {
                    leftTab.setSelected(false);
                    middleTab.setSelected(false);
                    rightTab.setSelected(true);

                    pager.setCurrentItem(2, true);
                }
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
//获取消息是哪个状态
        if (intent.hasExtra("message")) {
            CustomerMessage messageData = (CustomerMessage) intent.getSerializableExtra("message");
            // Type n above 1 opens page n − 1 (Type 2 opens the system page, Type 3 the broadcast
            // page); Type 1 or less leaves the page unchanged.
            if (messageData.Type.intValue() > 1) pager.setCurrentItem(messageData.Type.intValue() - 1);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int pos) {
        switch (pos) {
            case 0:
                leftTab.setSelected(true);
                middleTab.setSelected(false);
                rightTab.setSelected(false);
                break;
            case 1:
                leftTab.setSelected(false);
                middleTab.setSelected(true);
                rightTab.setSelected(false);
                break;
            case 2:
                leftTab.setSelected(false);
                middleTab.setSelected(false);
                rightTab.setSelected(true);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float offsetPercent, int offset) {
    }

    @Override
    public void onMenuCreated(ContextMenuDialog menu, View anchor) {
        // The confirmation title names the list on the current page, and "清空" is its only entry.
        switch (pager.getCurrentItem()) {
            case 0:
                menu.setTitle("确认清空用户消息?");
                break;
            case 1:
                menu.setTitle("确认清空系统消息?");
                break;
            case 2:
                menu.setTitle("确认清空广播消息?");
                break;
        }

        menu.addItemChecked(0, 0, "清空", true);
    }

    /**
     * Any choice in the clear menu only calls resetHeaderPosition on the current page's list,
     * found by the position ChatPagerAdapter tags it with (the pager's child order is not the
     * page order).
     */
    @Override
    public void onPopupAction(View anchor, CharSequence text, int itemId, int itemRes, int dialogId) {
        ((MessageListView) pager.findViewWithTag(pager.getCurrentItem())).resetHeaderPosition();
    }

    @Override
    public boolean onPreDraw() {
        // Removing the listener first makes the adapter setup run only once; returning false below
        // cancels just this one draw pass.
        pager.getViewTreeObserver().removeOnPreDrawListener(this);

        pager.setAdapter(new ChatPagerAdapter(accountId, findViewById(R.id.buttonLay).getBottom()));
        //从其他界面传递过来需要显示哪个加载页面
        if (getIntent().hasExtra("message")) {
            CustomerMessage messageData = (CustomerMessage) getIntent().getSerializableExtra("message");
            // Same mapping as onNewIntent for Types 2 and 3; other types stay on the first page.
            switch (messageData.Type) {
                case 2:
                    pager.setCurrentItem(1);
                    break;
                case 3:
                    pager.setCurrentItem(2);
                    break;
            }
        }

        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        //只有在第一页才交给父类处理滑动手势
        if(pager.getCurrentItem()==0){
            return super.onFling(e1, e2, velocityX, velocityY);
        }else{
            return false;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Cancels the notification tied to this app's package name each time the screen becomes
        // visible.
        NotificationHelper.cancelNotification(MApplication.packageName);
    }
}
