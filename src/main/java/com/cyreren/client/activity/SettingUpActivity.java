/*
 * Shows the settings screen, which handles binding of phone, WeChat, QQ and Weibo accounts, queue
 * reminders, update checks, about, feedback and logout. onStart reloads the current user and, once
 * per instance, requests bind info through SettingUpInfoCallback. onClick recomputes
 * onlyOneAccount from that data before it acts. Binding goes through ShareHelper authorization,
 * whose onLoginResult callback sends BindThirdParty, and unbinding sends UnBindThirdParty with a
 * type code. Actions that need a login show a redirect dialog, and onActiveChanged clicks
 * pendingView again once a user exists.
 */
package com.cyreren.client.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obtazo.library.dialog.ContextMenuDialog;
import com.obtazo.library.util.ScreenUtil;
import com.obtazo.library.util.ToastUtil;
import com.cyreren.client.R;
import com.cyreren.client.abs.BaseActivity;
import com.cyreren.client.api.VersionUpdateTask;
import com.cyreren.client.task.account.LoginOutRequest;
import com.cyreren.client.task.account.LoginOutTask;
import com.cyreren.client.api.request.BindThirdParty;
import com.cyreren.client.api.request.BindThirdPartyParams;
import com.cyreren.client.api.request.GetAccountBindInfo;
import com.cyreren.client.api.request.GetAccountBindInfoParams;
import com.cyreren.client.api.request.UnBindThirdParty;
import com.cyreren.client.api.request.UnBindThirdPartyParams;
import com.cyreren.client.application.ActivityStackManager;
import com.cyreren.client.dialog.ConfirmDialog;
import com.cyreren.client.model.PersonalInfo;
import com.cyreren.client.account.BindInfo;
import com.cyreren.client.session.LoginUserDao;
import com.cyreren.client.share.LoginResultCallback;
import com.cyreren.client.share.ShareHelper;
import com.cyreren.client.beacon.InputUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * 设置界面
 */
public final class SettingUpActivity extends BaseActivity implements View.OnClickListener,
		LoginResultCallback
{

	private View quitLoginView;

	TextView phoneText, wechatText, qqText, weiboText;
	PersonalInfo account;
	BindInfo accountBinding;
	// 友盟分享SDK服务
	private UMSocialService umSocialService = UMServiceFactory
			.getUMSocialService("com.umeng.login");

	/**
	 * Runs third-party authorization, and this activity is passed as the LoginResultCallback that
	 * receives its result.
	 */
	private ShareHelper shareLogin = new ShareHelper(this);
	/**
	 * True when the account has no phone number and at most one third-party binding; while it
	 * holds, every unbind is refused with a toast.
	 */
	private boolean onlyOneAccount = true;
	/**
	 * Replayed and then cleared in onActiveChanged once a user is logged in.
	 */
	View pendingView;// 未完成登录的跳转view

	/**
	 * Recomputes only when both the account and the bind info are loaded; otherwise the previous
	 * value stays. Each pairwise clause fails when both platforms of its pair are bound. Example:
	 * no mobile, QQ bound, Sina and WeChat unbound, so every clause holds and the result is true.
	 * With QQ and WeChat both bound the second clause is false, so the result is false, and any
	 * stored mobile also gives false.
	 */
	private void updateBindState() {
		if (account != null && accountBinding != null) {
			onlyOneAccount = TextUtils.isEmpty(account.Mobile)
					&& (!accountBinding.bindQq || !accountBinding.bindSina)
					&& (!accountBinding.bindQq || !accountBinding.bindWeixin)
					&& (!accountBinding.bindSina || !accountBinding.bindWeixin);
		}
	}
	
	/**
	 * 显示登录提示对话框
	 */
	private void showLoginDialog(View view) {
		// The view goes to LoginRedirectConfirm. onClick passes the clicked view for queue
		// reminder and feedback, and null for the bind rows.
		ConfirmDialog dialog = new ConfirmDialog(this, R.drawable.pic_05, "请先登录帐号");
		dialog.setConfirmText("登录");
		dialog.setListener(new LoginRedirectConfirm(this, view));
		dialog.show();
	}

	private void initViews() {
		quitLoginView = findViewById(R.id.quit_login);
		phoneText = (TextView) findViewById(R.id.tv_phone);
		wechatText = (TextView) findViewById(R.id.tv_wechat);
		qqText = (TextView) findViewById(R.id.tv_qq);
		weiboText = (TextView) findViewById(R.id.tv_wei);
		findViewById(R.id.phone_bound).setOnClickListener(this);
		findViewById(R.id.wechat_bound).setOnClickListener(this);
		findViewById(R.id.qq_bound).setOnClickListener(this);
		findViewById(R.id.wei_bound).setOnClickListener(this);
		findViewById(R.id.quene_remind).setOnClickListener(this);
		findViewById(R.id.check_update).setOnClickListener(this);
		findViewById(R.id.about_us).setOnClickListener(this);
		findViewById(R.id.feedback).setOnClickListener(this);
		findViewById(R.id.quit_login).setOnClickListener(this);
		setTitleText("设置");
	}
	
	/**
	 * 登出
	 */
	private void logout() {
		// The server logout is started before the local user is cleared, on the application
		// context so that closing this screen does not drop it. The activity stack then returns
		// to the main screen.
		new LoginOutTask(getApplicationContext(), new LoginOutRequest()).execute();
		LoginUserDao.logout();
		ActivityStackManager.getInstance().returnToMain();
	}
	
	/**
	 * 手机解除绑定对话框
	 */
	private void showPhoneBindDialog(String mobile) {
		// Builds a single-line numeric input for the previously bound number, and
		// PhoneCheckConfirm receives both the field and the current mobile.
		EditText editText = new EditText(this);
		editText.setHint("手机号码");
		int padding = ScreenUtil.dpToPx(5.0F);
		editText.setPadding(padding, padding, padding, padding);
		editText.setBackgroundResource(R.drawable.edit_bg);
		editText.setHintTextColor(Color.parseColor("#cdcdcd"));
		editText.setSingleLine();
		editText.setMaxEms(2);
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		ConfirmDialog dialog = new ConfirmDialog(this, "请输入原绑定手机号码", editText);
		dialog.setConfirmText("确定");
		dialog.setListener(new PhoneCheckConfirm(this, editText, mobile));
		dialog.show();
	}
	
	/**
	 * 加载绑定状态
	 */
	private void loadBindState() {
		// Requires account to be non-null, since its accountID is read; the result is delivered to
		// SettingUpInfoCallback.
		new GetAccountBindInfo(this, new GetAccountBindInfoParams(account.accountID),
				new SettingUpInfoCallback(this)).execute();
	}

	@Override
	public void onPopupAction(View anchor, CharSequence text, int itemId, int itemRes, int dialogId)
	{
		// Item 0 logs out. The quit menu built in onMenuCreated adds its confirm item with 0
		// values.
		switch (itemId) {
			case 0:
				logout();
				break;
		}
		super.onPopupAction(anchor, text, itemId, itemRes, dialogId);
	}
	
	@Override
	public void onMenuCreated(ContextMenuDialog contextMenuDialog, View v)
	{
		// Only the quit view gets a confirm item; other views reach the base menu unchanged.
		switch (v.getId()) {
			case R.id.quit_login:
				contextMenuDialog.setTitle("确定要退出吗");
				contextMenuDialog.addItem(0, 0, "确定");
				break;
		}
		super.onMenuCreated(contextMenuDialog, v);
	}

	@Override
	public void onLoginResult(String platform, int platCode)
	{
		// The platform string becomes the third-party id, and the numeric platform code is sent as
		// the member type in text form.
		bindAccount(platform, String.valueOf(platCode));
	}


	/**
	 * 绑定第三方账号登录
	 */
	public void bindAccount(String thirdPartyID, String memberType)
	{
		// Reads account.accountID, so it may only run while a user is logged in; onClick starts
		// authorization only in that state.
		new BindThirdParty(this, new BindThirdPartyParams(thirdPartyID, memberType,
				account.accountID), new SettingBindCallback(this, memberType)).execute();
	}


	/**
	 * 解绑第三方登录
	 */
	public void unbindAccount(String accountID, String memberType)
	{
		// The memberType codes sent by onClick are "1" for QQ, "2" for Sina Weibo and "3" for
		// WeChat.
		new UnBindThirdParty(this, new UnBindThirdPartyParams(accountID, memberType),
				new SettingUnbindCallback(this, memberType)).execute();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands the result to the UMeng SSO handler registered for this request code; requests
		// with no handler are not forwarded.
		UMSsoHandler ssoHandler = umSocialService
				.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v)
	{
		// Refreshes onlyOneAccount first, so each unbind decision uses the latest account and bind
		// data.
		updateBindState();
		switch (v.getId()) {
			case R.id.phone_bound:
				if (account == null) {
					showLoginDialog(null);
				} else {
					// With a bound mobile the check dialog opens; without one, PhoneBondActivity
					// starts with an empty "mobile" extra and request code 0.
					if (account != null && !TextUtils.isEmpty(account.Mobile)) {
						showPhoneBindDialog(account.Mobile);
					} else {
						if (account != null && !TextUtils.isEmpty(account.Mobile)) {
							showPhoneBindDialog(account.Mobile);
						} else {
							Intent intent = new Intent(this, PhoneBondActivity.class);
							intent.putExtra("mobile", "");
							startActivityForResult(intent,0);
						}
					}
				}
				break;
			case R.id.wei_bound:
				if (account == null) {
					showLoginDialog(null);
				} else {
					// In each bind row, an unbind is refused while onlyOneAccount is true, and
					// authorization starts instead when bind info has not arrived yet. Only the
					// Sina row calls shareLogin.unbindPlatform before the server request.
					if (accountBinding != null && accountBinding.bindSina) {
						if(!onlyOneAccount) {
							shareLogin.unbindPlatform(SHARE_MEDIA.SINA);
							unbindAccount(account.accountID, "2");
						} else {
							ToastUtil.show("单个账号无法解绑");
						}
					} else {
						shareLogin.authorize(SHARE_MEDIA.SINA, this);
					}
				}
				break;
			case R.id.quene_remind:
				if(account == null){
					showLoginDialog(v);
				} else{
					startActivity(new Intent(this,QueueRemindActivity.class));
				}
				 break;
			case R.id.wechat_bound:
				if (account == null) {
					showLoginDialog(null);
				} else {
					if (accountBinding != null && accountBinding.bindWeixin) {
						if(!onlyOneAccount) {
							unbindAccount(account.accountID, "3");
						} else {
							ToastUtil.show("单个账号无法解绑");
						}
					} else {
						shareLogin.authorize(SHARE_MEDIA.WEIXIN, this);
					}
				}
				break;
			case R.id.about_us:
				startActivity(new Intent(this, AboutUsActivity.class));
				break;
			case R.id.feedback:
				if(account == null){
					showLoginDialog(v);
				} else {
					startActivity(new Intent(this, FeedbackActivity.class));
				}
				break;
			case R.id.check_update:
				// A manual check shows its progress and does not retry.
				VersionUpdateTask updateTask = new VersionUpdateTask(this);
				updateTask.showProgress = true;
				updateTask.retryEnabled = false;
				updateTask.execute();
				break;
			case R.id.quit_login:
				showMenuDialog(v);
				break;
			case R.id.qq_bound:
				if (account == null) {
					showLoginDialog(null);
				} else {
					if (accountBinding != null && accountBinding.bindQq) {
						if(!onlyOneAccount) {
							unbindAccount(account.accountID, "1");
						} else {
							ToastUtil.show("单个账号无法解绑");
						}
					} else {
						shareLogin.authorize(SHARE_MEDIA.QZONE, this);
					}
				}
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setup);
		shareLogin.initSocialSdk();
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Shows the stored number masked; without a mobile, the label keeps its layout text.
		if(account != null && !TextUtils.isEmpty(account.Mobile)){
			phoneText.setText(InputUtils.maskPhone(account.Mobile));
			phoneText.setTextColor(getResources().getColor(R.color.c1));
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Reloads the user on every start so that a login or logout elsewhere is seen here, and
		// hides the quit row when nobody is logged in.
		account = LoginUserDao.getCurrentUser();
		if(account == null){
			quitLoginView.setVisibility(View.GONE);
		} else {
			quitLoginView.setVisibility(View.VISIBLE);
			// Bind info is requested only while accountBinding is still null, so later starts do
			// not fetch it again.
			if(accountBinding == null) {
				loadBindState();
			}
		}
	}

	@Override
	public void onActiveChanged(boolean firstStart) {
		// A click deferred until login is replayed once the screen is active again (starts made
		// while it is inactive are dropped), then cleared so it does not run again.
		if(account != null && pendingView != null) {
			onClick(pendingView);
			pendingView = null;
		}
	}

}
