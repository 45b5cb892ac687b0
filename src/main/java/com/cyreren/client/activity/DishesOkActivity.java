/*
 * Shows the dishes handed over in the intent, with their count and total price, and saves them as
 * a named menu. The OK button opens one of three ConfirmDialogs, chosen from the current user.
 * With no user it leads to login, and with no mobile number it leads to settings. Otherwise a name
 * field feeds a submit listener. As the LoadCallback for a MenuOrder, onSuccess shows a toast and
 * closes the screen.
 */
package com.cyreren.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obtazo.library.callback.LoadCallback;
import com.obtazo.library.util.ToastUtil;
import com.cyreren.client.R;
import com.cyreren.client.abs.BaseActivity;
import com.cyreren.client.account.MenuOrder;
import com.cyreren.client.adapter.CommitMenuAdapter;
import com.cyreren.client.beacon.NumberFormatter;
import com.cyreren.client.dialog.ConfirmDialog;
import com.cyreren.client.model.MenuItem;
import com.cyreren.client.model.PersonalInfo;
import com.cyreren.client.session.LoginUserDao;

import java.util.ArrayList;

/**
 * 确认菜单: lists the chosen dishes; a logged-in user with a bound phone names the menu and submits it.
 */
public final class DishesOkActivity extends BaseActivity implements View.OnClickListener, LoadCallback<MenuOrder> {
	String merchantId;
	String storeId;
	ArrayList<MenuItem> dishes;
	double totalPrice;
	private int indexType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dishes_ok);

		Intent intent = getIntent();
		// This is an unchecked cast, so the "addDishes" extra must be an ArrayList of MenuItem; a
		// missing extra leaves dishes null when it is handed to the adapter.
		dishes = (ArrayList<MenuItem>) intent.getSerializableExtra("addDishes");
		// A missing total falls back to 0, so the labels read 0 instead of failing; the count
		// extra below falls back the same way.
		totalPrice = intent.getDoubleExtra("totalPrice", 0);
		merchantId = intent.getStringExtra("MerchantID");
		storeId = intent.getStringExtra("StoreID");
		indexType = intent.getIntExtra("indexType", 0);

		setTitleText("确认菜单");
		CommitMenuAdapter adapter = new CommitMenuAdapter();
		adapter.addItems(dishes);
		((ListView) findViewById(R.id.lv_dishes)).setAdapter(adapter);
		((TextView) findViewById(R.id.total_num)).setText("共计" + intent.getIntExtra("totalNumber", 0) + "份");
		((TextView) findViewById(R.id.total_price)).setText("￥" + NumberFormatter.formatNumber(totalPrice) + "元");
		findViewById(R.id.tv_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The user is read again on each tap, so a login or phone binding done in between counts
		// on the next tap.
		PersonalInfo account = LoginUserDao.getCurrentUser();
		ConfirmDialog dialog;
		if (account == null) {
			dialog = new ConfirmDialog(this, R.drawable.pic_05, "请先登录帐号");
			dialog.setListener(new DishesOkLoginListener(this));
			dialog.setConfirmText("登录");
		} else if (TextUtils.isEmpty(account.Mobile)) {
			dialog = new ConfirmDialog(this, "提示", "请绑定手机号");
			dialog.setListener(new DishesOkSettingListener(this));
		} else {
			EditText input = new EditText(this);
			input.setBackgroundResource(R.drawable.edit_bg);
			input.setHint("请输入菜单名称");
			input.setSingleLine();
			dialog = new ConfirmDialog(this, R.drawable.win_3, "菜单", "命名", input);
			// The confirm button starts disabled; the watcher added next is given this dialog
			// together with the name field.
			dialog.setConfirmEnabled(false);
			input.addTextChangedListener(new DishesOkTextWatcher(this, dialog));
			// The submit listener gets the name field and the account read above, not a fresh
			// lookup.
			dialog.setListener(new DishesOkSubmitListener(this, input, account));
		}
		dialog.show();
	}

	@Override
	public void onSuccess(MenuOrder order) {
		ToastUtil.show("菜单已保存");
		// Dishes chosen for a ticket (from My queue): that screen reloads.
		if (indexType == 1) {
			sendBroadcast(new Intent("commit_menu"));
		}
		finish();
	}

	@Override
	public void onError(String message, int code) {
	}

	@Override
	public void onLoaded(MenuOrder order) {
	}

	@Override
	public void onFinish() {
	}
}
