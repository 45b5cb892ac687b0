/*
 * Runs the login screen, which has a phone-and-password form and three third-party sign-in
 * buttons. The form is checked locally and then a LoginTask is started. The buttons start
 * authorization through ShareHelper for SINA, QZONE and WEIXIN, with this activity as the
 * LoginResultCallback. A finished authorization comes back through onLoginResult, which starts a
 * ThirdPartyLogOnTask. onActivityResult passes results to the social SDK's SSO handler so that
 * authorization can complete, and finish hides the soft keyboard before closing.
 */
package com.cyreren.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cyreren.client.R;
import com.cyreren.client.abs.BaseActivity;
import com.cyreren.client.application.MApplication;
import com.cyreren.client.beacon.InputUtils;
import com.cyreren.client.share.LoginResultCallback;
import com.cyreren.client.share.ShareHelper;
import com.obtazo.library.util.ToastUtil;
import com.cyreren.client.task.account.LoginRequest;
import com.cyreren.client.task.account.LoginTask;
import com.cyreren.client.task.account.ThirdPartyLogOnRequest;
import com.cyreren.client.task.account.ThirdPartyLogOnTask;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

public final class LoginActivity extends BaseActivity implements View.OnClickListener, LoginResultCallback {
    private Button loginButton;
    private TextView forgetPswView;
    private EditText usernameEdit;
    private EditText pwdEdit;
    /**
     * Built with this activity at field initialization; initViews must call initSocialSdk on it
     * before any platform button can call authorize.
     */
    private ShareHelper thirdPartyAuth = new ShareHelper(this);
    private Button weiboButton;
    private Button qqButton;
    private Button wechatButton;
    /**
     * Used here only to look up the SSO handler for a returning request code in onActivityResult.
     */
    private UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.login");

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_login);
        initViews();
        bindClickListeners();
    }

    private void initViews() {
        usernameEdit = (EditText) findViewById(R.id.username);
        pwdEdit = (EditText) findViewById(R.id.et_pwd);
        forgetPswView = (TextView) findViewById(R.id.tv_forget_psw);
        loginButton = (Button) findViewById(R.id.bt_login);
        weiboButton = (Button) findViewById(R.id.wei_bound);
        qqButton = (Button) findViewById(R.id.qq_bound);
        wechatButton = (Button) findViewById(R.id.wechat_bound);
        setTitle(R.string.login);
        setRightTitle(R.string.register);
        // Set up during view initialization, before bindClickListeners makes the platform buttons
        // clickable.
        thirdPartyAuth.initSocialSdk();
    }

    private void login(String phone, String password) {
        // The activity only starts the request; LoginSaveCallback receives the task's outcome.
        new LoginTask(this, new LoginRequest(phone, password), new LoginSaveCallback(this)).execute();
    }

    private void bindClickListeners() {
        weiboButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        wechatButton.setOnClickListener(this);
        forgetPswView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
    }

    private void thirdPartyLogOn(String phone, String userId) {
        // The user id arrives already converted to a string by onLoginResult. The outcome goes to
        // LoginToastCallback, not to the callback used by the password login.
        new ThirdPartyLogOnTask(this, new ThirdPartyLogOnRequest(phone, userId, 3), new LoginToastCallback(this)).execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The config maps a request code to the SSO handler that started it. Codes from other
        // activities give null and are ignored.
        UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onLoginResult(String phone, int userId) {
        // The int id is passed on as decimal text, so 42 becomes "42".
        thirdPartyLogOn(phone, String.valueOf(userId));
    }

    @Override
    public void onClick(View view) {
        String username;
        String password;
        switch (view.getId()) {
            case R.id.bt_login:
                // Both fields are trimmed, so surrounding spaces are neither validated nor sent.
                username = usernameEdit.getText().toString().trim();
                password = pwdEdit.getText().toString().trim();
                // The phone is checked first, so a click shows at most one toast and the password
                // is not checked while the phone is invalid.
                if (!InputUtils.isValidPhone(username)) {
                    ToastUtil.show("手机号码格式不正确");
                    break;
                } else if (!InputUtils.isValidPassword(password)) {
                    ToastUtil.show("请输入6～20位数字和字母的密码");
                    break;
                } else {
                    login(username, password);
                    break;
                }
            // Handles the title's right button, which setRightTitle labels with the register
            // string, by opening registration.
            case R.id.btn_title_right:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.wei_bound:
                // Each platform click logs an analytics event and then authorizes, passing this
                // activity as the callback that later receives onLoginResult.
                MobclickAgent.onEvent(this, "MicroblogClick");
                thirdPartyAuth.authorize(SHARE_MEDIA.SINA, this);
                break;
            case R.id.qq_bound:
                MobclickAgent.onEvent(this, "QQClick");
                thirdPartyAuth.authorize(SHARE_MEDIA.QZONE, this);
                break;
            case R.id.wechat_bound:
                MobclickAgent.onEvent(this, "WechatClick");
                thirdPartyAuth.authorize(SHARE_MEDIA.WEIXIN, this);
                break;
            case R.id.tv_forget_psw:
                startActivity(new Intent(this, ResetPswActivity.class));
                break;
        }
    }

    @Override
    public void finish() {
        InputMethodManager imm = (InputMethodManager) MApplication.getInstance()
                .getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is hidden for both fields before super.finish(), because either field may
        // have been the one focused.
        imm.hideSoftInputFromWindow(usernameEdit.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(pwdEdit.getWindowToken(), 0);
        super.finish();
    }
}
