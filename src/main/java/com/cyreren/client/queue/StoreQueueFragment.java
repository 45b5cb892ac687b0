/*
 * Runs the queue tab of a store page: it lists the store's seat types and lets a user take a queue
 * ticket. loadQueueInfo supplies the store and must run before the queue button does anything; a
 * click then routes by user state to a login prompt, a bind-phone prompt or a party-size dialog
 * whose confirm starts the ticket request. The fragment also receives that request's outcome as a
 * LoadCallback, opening the user's queue screen on success or, once, a credit prompt on error -32.
 */
package com.cyreren.client.queue;

import android.content.Intent;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obtazo.library.callback.LoadCallback;
import com.obtazo.library.util.ScreenUtil;
import com.obtazo.library.util.SharedPrefs;
import com.obtazo.library.widget.OverScrollListView;
import com.cyreren.client.R;
import com.cyreren.client.abs.BaseFragment;
import com.cyreren.client.activity.MyQueueActivity;
import com.cyreren.client.adapter.TableQueueAdapter;
import com.cyreren.client.dialog.ConfirmDialog;
import com.cyreren.client.model.PersonalInfo;
import com.cyreren.client.model.QueueTicket;
import com.cyreren.client.model.Store;
import com.cyreren.client.response.StoreDetail;
import com.cyreren.client.session.LoginUserDao;
import com.umeng.analytics.MobclickAgent;

public final class StoreQueueFragment extends BaseFragment implements View.OnClickListener,
		LoadCallback<QueueTicket> {
	/**
	 * Set by loadQueueInfo and read by QueueConfirmCallback for the store and merchant ids.
	 */
	Store storeInfo;
	private OverScrollListView listView;
	/** 排队拿号 */
	private TextView queueButton;
	private TableQueueAdapter adapter;
	/**
	 * Current user, or null when logged out; package-visible so the dialog callbacks can read
	 * accountID.
	 */
	PersonalInfo personalInfo;
	private View pendingView;

	@Override
	protected int getLayoutId() {
		return R.layout.queue_layout;
	}

	@Override
	protected void initViews() {
		listView = (OverScrollListView) findView(R.id.tables_listview);
		queueButton = (TextView) findView(R.id.queue_get_number);
		personalInfo = LoginUserDao.getCurrentUser();
	}

	@Override
	protected void initData() {
		queueButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.queue_get_number:
			// Clicks before loadQueueInfo has set the store are ignored, and no analytics event is
			// sent for them.
			if (null == storeInfo) {
				return;
			}
			MobclickAgent.onEvent(getActivity(), "WaitClick");
			if (personalInfo != null) {
				if (TextUtils.isEmpty(personalInfo.Mobile)) {
					showBindPhoneDialog();
				} else {
					// The party-size field takes digits only on a single line, padded 5dp, with
					// its width capped at two ems.
					int padding = ScreenUtil.dpToPx(5.0F);
					EditText editText = new EditText(getActivity());
					editText.setPadding(padding, padding, padding, padding);
					editText.setBackgroundResource(R.drawable.edit_bg);
					editText.setHint("请输入就餐人数");
					editText.setHintTextColor(Color.parseColor("#cdcdcd"));
					editText.setSingleLine();
					editText.setMaxEms(2);
					editText.setInputType(InputType.TYPE_CLASS_NUMBER);
					ConfirmDialog dialog = new ConfirmDialog(getActivity(),
							R.drawable.win_2, "排队", "取号", editText);
					dialog.setListener(new QueueConfirmCallback(this, editText));
					dialog.show();
					// Posting defers showing the keyboard until the field, now inside the shown
					// dialog, handles its queued work.
					editText.post(new FocusInputRunnable(this, editText));
				}
			} else {
				showLoginDialog(view);
			}
			break;
		}
	}

	@Override
	public void onSuccess(QueueTicket entity) {
		Intent intent = new Intent();
		// Relies on personalInfo and storeInfo, both set before a request can start; passes the
		// user id and the store's coordinates.
		intent.putExtra("userid", personalInfo.accountID);
		intent.putExtra("Latitude", storeInfo.latitude);
		intent.putExtra("Longitude", storeInfo.longitude);
		intent.setClass(getActivity(), MyQueueActivity.class);
		startActivity(intent);
	}

	@Override
	public void onLoaded(QueueTicket entity) {
	}

	@Override
	public void onStart() {
		super.onStart();
		// 登录之后立即排队
		personalInfo = LoginUserDao.getCurrentUser();
		// Replays only once a login has produced a user; clearing the pending view makes the saved
		// click run a single time.
		if (null != personalInfo && null != pendingView) {
			onClick(pendingView);
			pendingView = null;
		}
	}

	public void loadQueueInfo(StoreDetail storeDetail) {
		if (storeDetail != null) {
			this.storeInfo = storeDetail.store;
			// A store that does not queue or is offline gets no button and an empty adapter with a
			// text view as its empty state; isQueue being true here means only offline, shown as
			// no_line, otherwise no_support_queue.
			if (!storeDetail.store.isQueue || !storeDetail.store.isOnline) {
				queueButton.setVisibility(View.GONE);
				TextView textView = new TextView(getActivity());
				textView.setGravity(Gravity.CENTER);
				textView.setTextColor(getResources().getColor(R.color.c4));
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				if (storeDetail.store.isQueue) {
					textView.setText(R.string.no_line);
				} else {
					textView.setText(R.string.no_support_queue);
				}
				listView.setEmptyView(textView);
				adapter = new TableQueueAdapter();
				listView.setAdapter(adapter);
			} else {
				// Queueing stores get a 10dp blank header, a top header row and one adapter item
				// per seat type.
				listView.setBlankHeaderHeight(ScreenUtil.dpToPx(10.0F));
				listView.addHeaderView(View.inflate(getActivity(),
						R.layout.details_queue_list_top, null));
				adapter = new TableQueueAdapter();
				adapter.addItems(storeDetail.seatTypes);
				listView.setAdapter(adapter);
			}
		}
	}

	@Override
	public void onError(String errorMsg, int errorCode) {
		// Only error -32 is handled; other errors are dropped. The credit_value_prompt flag
		// defaults to true and is set false before the dialog shows, so the prompt appears only
		// once while that stored flag stays false.
		if (errorCode == -32) {
			boolean isFirstPrompt = SharedPrefs.getBoolean(
					"credit_value_prompt", true);
			if (isFirstPrompt) {
				SharedPrefs.putBoolean("credit_value_prompt", false);

				ConfirmDialog dialog = new ConfirmDialog(getActivity(),
						R.drawable.win_4, "提", "示", getResources().getString(
								R.string.add_credit_value));
				dialog.setListener(new CreditCallback(this));
				dialog.setConfirmText("这就去看看");
				dialog.showSingleButton();
				dialog.show();
			}
		}
	}

	@Override
	public void onFinish() {

	}

	private void showBindPhoneDialog() {
		// Its confirm leads to SettingUpActivity, where a number can be bound.
		ConfirmDialog dialog = new ConfirmDialog(getActivity(), "提示", "请绑定手机号");
		dialog.setListener(new SettingUpCallback(this));
		dialog.show();
	}

	private void showLoginDialog(View view) {
		// Storing the clicked view lets onStart rerun the same click once the user has logged in.
		pendingView = view;
		ConfirmDialog dialog = new ConfirmDialog(getActivity(),
				R.drawable.pic_05, "请先登录帐号");
		dialog.setListener(new LoginCallback(this));
		dialog.setConfirmText("登录");
		dialog.show();
	}

}
