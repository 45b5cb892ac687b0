/*
 * Shows and edits the current account's queue reminder: whether it is on, and a count from 1 to
 * 10. The first activation requests the saved settings for account.accountID. The count is picked
 * from a dialog list, and the on/off value is the ok button's selected flag. On back, once
 * remindConfig is set, an unchanged choice leaves at once and a changed one runs
 * SetQueueRemindTask instead.
 */
package com.cyreren.client.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obtazo.library.widget.OnInterceptTouchListener;
import com.obtazo.library.widget.OverScrollListView;
import com.cyreren.client.R;
import com.cyreren.client.abs.BaseActivity;
import com.cyreren.client.adapter.PopupTextAdapter;
import com.cyreren.client.api.AccountIdParams;
import com.cyreren.client.api.QueueRemindParams;
import com.cyreren.client.api.QueueRemindTask;
import com.cyreren.client.api.SetQueueRemindTask;
import com.cyreren.client.dialog.ConfirmDialog;
import com.cyreren.client.model.PersonalInfo;
import com.cyreren.client.model.QueueStatus;
import com.cyreren.client.session.LoginUserDao;

import java.util.ArrayList;

/**
 * 排队提醒设置
 */
public final class QueueRemindActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, OnInterceptTouchListener {

	private PopupTextAdapter numberAdapter;

	/**
	 * Fixed choices "1" to "10", kept as strings so they can be compared with
	 * remindConfig.queueCount by equals and sent as they are.
	 */
	private ArrayList<String> numbers = new ArrayList<String>();

	private PersonalInfo account;

	private ConfirmDialog numberDialog;

	/**
	 * Stays null until a list item is tapped; back then falls back to remindConfig.queueCount.
	 */
	private String selectedNum;
	/**
	 * Its selected flag is the reminder on/off value: it is sent in QueueRemindParams and compared
	 * with remindConfig.queueing.
	 */
	View okButton;
	TextView numText;
	boolean pendingFinish = false;

	QueueStatus remindConfig;

	private void initViews() {
		okButton = findViewById(R.id.bt_ok_remind);
		numText = (TextView) findViewById(R.id.tv_num);

		setTitle(R.string.quene_remind);

		account = LoginUserDao.getCurrentUser();

		numbers.add("1");
		numbers.add("2");
		numbers.add("3");
		numbers.add("4");
		numbers.add("5");
		numbers.add("6");
		numbers.add("7");
		numbers.add("8");
		numbers.add("9");
		numbers.add("10");

		okButton.setOnClickListener(this);
		findViewById(R.id.remind_num).setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quene_remind_setup);

		initViews();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.remind_num:
			showNumberDialog();
			break;
		case R.id.bt_ok_remind:
			// Each tap flips the flag; nothing is sent until back is pressed.
			v.setSelected(!v.isSelected());
			break;
		}
	}

	private void showNumberDialog() {
		// The list, adapter and dialog are built once and reused, so numberAdapter is set before
		// any item click can reach onItemClick.
		if (numberDialog == null) {
			OverScrollListView listView = new OverScrollListView(this);
			listView.setId(R.id.listView);
			// A tap below the items reaches onInterceptTouch, which dismisses the dialog.
			listView.setOnSingleTapUpInNoItemListener(this);
			listView.setAdapter(numberAdapter = new PopupTextAdapter(numbers));
			listView.setOnItemClickListener(this);

			numberDialog = new ConfirmDialog(this, listView);
		}
		numberDialog.show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions map straight onto numbers: position 0 gives "1", position 9 gives "10".
		selectedNum = numberAdapter.getItemAt(position);
		numText.setText(selectedNum);
		numberDialog.dismiss();
	}

	private void requestRemind() {
		AccountIdParams input = new AccountIdParams(account.accountID);
		QueueRemindTask task = new QueueRemindTask(this, input,
				new QueueRemindCallback(this));
		task.execute();
	}

	@Override
	public void onActiveChanged(boolean firstStart) {
		if (firstStart)
			requestRemind();
	}

	@Override
	public boolean onInterceptTouch(MotionEvent ev) {
		if (numberDialog != null)
			numberDialog.dismiss();
		return false;
	}

	@Override
	public void onBackPressed() {
		// Before the settings have loaded there is nothing to compare or save.
		if (remindConfig == null) {
			super.onBackPressed();
			return;
		}
		// 默认值
		if (TextUtils.isEmpty(selectedNum))
			selectedNum = remindConfig.queueCount;

		// 更新接口请求
		SetQueueRemindTask setQueueRemindTask = new SetQueueRemindTask(this,
				new QueueRemindParams(account.accountID, selectedNum, okButton
						.isSelected()), new RemindExitCallback(this));
		if (pendingFinish) {
			finish();
		}
		// Example: the loaded settings have queueing true and count "3". If the button is still
		// selected and nothing was picked, selectedNum becomes "3" and back leaves. Picking "5"
		// makes them differ, so the update task runs.
		if (remindConfig.queueing == okButton.isSelected()
				&& remindConfig.queueCount.equals(selectedNum)) {
			super.onBackPressed();
		} else {
			setQueueRemindTask.execute();
		}
	}
}
