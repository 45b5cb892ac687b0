/*
 * Shows the signed-in user's name, head image and unread counts, and opens the matching screen for
 * each row tapped. onCreate requests the counts through GetAccountPromptCount with a
 * MyselfDataCallback bound to this activity. onStart fills in the name and image every time the
 * screen starts, and redraws the counts once userStats is set. Without a signed-in user, onStart
 * returns to the main screen instead.
 */
package com.cyreren.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtazo.library.image.ImageLoader;
import com.obtazo.library.util.FileHashUtil;
import com.obtazo.library.util.SharedPrefs;
import com.obtazo.library.util.ToastUtil;
import com.cyreren.client.R;
import com.cyreren.client.abs.BaseActivity;
import com.cyreren.client.abs.BaseWebActivity;
import com.cyreren.client.api.request.GetAccountPromptCount;
import com.cyreren.client.api.request.GetAccountPromptCountParams;
import com.cyreren.client.application.ActivityStackManager;
import com.cyreren.client.application.MApplication;
import com.cyreren.client.config.ApiConfig;
import com.cyreren.client.model.PersonalInfo;
import com.cyreren.client.account.UnreadCount;
import com.cyreren.client.session.LoginUserDao;

public final class MyselfActivity extends BaseActivity implements View.OnClickListener {
    private TextView nickNameView;
    private ImageView headImageView;
    private PersonalInfo userInfo;
    /**
     * Null until the count request answers. A tap zeroes its count before opening the target
     * screen, so the badge is blank on return.
     */
    UnreadCount userStats;
    private TextView msgCountView;
    private TextView collCountView;

    private void initViews() {
        nickNameView = (TextView) findViewById(R.id.tv_name);
        headImageView = (ImageView) findViewById(R.id.iv_headimg);
        msgCountView = (TextView) findViewById(R.id.msg_rem);
        collCountView = (TextView) findViewById(R.id.coll_rem);
        setTitle(R.string.myself);
        this.userInfo = LoginUserDao.getCurrentUser();
    }

    /**
     * A zero count shows an empty label rather than "0"; 3 messages show "3". Callers must make
     * sure userStats is non-null.
     */
    final void showCounts() {
        if (userStats.messageQuantity != 0) {
            msgCountView.setText(userStats.messageQuantity + "");
        } else {
            msgCountView.setText("");
        }
        if (userStats.attachmentQuantity != 0) {
            collCountView.setText(userStats.attachmentQuantity + "");
        } else {
            collCountView.setText("");
        }
    }

    private void loadUserStats() {
        new GetAccountPromptCount(this, new GetAccountPromptCountParams(userInfo.accountID), new MyselfDataCallback(this)).execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_headportrait:
                Intent headImageIntent = new Intent(this, PersonalInfoActivity.class);
                startActivity(headImageIntent);
                break;
            case R.id.myline:
                if (userStats != null)
                    userStats.queueQuantity = 0;
                Intent myQueueIntent = new Intent(this, MyQueueActivity.class);
                startActivity(myQueueIntent);
                break;
            case R.id.mymenu:
                if (userStats != null)
                    userStats.enumMenuQuantity = 0;
                Intent myMenuIntent = new Intent(this, MyMenuActivity.class);
                startActivity(myMenuIntent);
                break;
            case R.id.mymsg:
                if (userStats != null)
                    userStats.messageQuantity = 0;
                Intent messageIntent = new Intent(this, MyMessageActivity.class);
                startActivity(messageIntent);
                break;
            case R.id.mycoll:
                if (userStats != null)
                    userStats.attachmentQuantity = 0;
                Intent informationIntent = new Intent(this, MyCollectionActivity.class);
                startActivity(informationIntent);
                break;


            case R.id.mycred:
                // Builds the credit page URL from the account id and two hashes: one of the app's
                // security seed joined with a fixed suffix, and one of the account id joined with
                // the stored "skey" value. The page then opens in the in-app web screen.
                StringBuilder url = new StringBuilder(128);
                url.append(ApiConfig.apiBaseUrl).append("/Credit?").append("accountID=").append(userInfo.accountID).append("&securityMsg=").append(FileHashUtil.hash(MApplication.getSecuritySeed() + "SECURITY_SALT_PLACEHOLDER")).append("&verifyKey=").append(FileHashUtil.hash(userInfo.accountID + SharedPrefs.getString("skey")));

                Intent intent = new Intent(this, BaseWebActivity.class);
                intent.putExtra("title", "我的信誉");
                intent.putExtra("url", url.toString());
                startActivity(intent);
                break;

            case R.id.mysetup:
                Intent mysetupIntent = new Intent(this, SettingUpActivity.class);
                startActivity(mysetupIntent);
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myself);
        initViews();
        // Without a user onStart returns to the main screen, so nothing is loaded.
        if (userInfo != null)
            loadUserStats();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the counts so a later start does not redraw them.
        userStats = null;

    }

    @Override
    protected void onStart() {
        super.onStart();
        if (userInfo == null) {
            setActive(true);
            ToastUtil.show("请重新登陆");
            ActivityStackManager.getInstance().returnToMain();
        } else {
            ImageLoader.displayWithPlaceholder(headImageView, userInfo.HeadPicUrl, R.drawable.ic_headportrait);
            // The name falls back from nickname to mobile number to empty.
            if (!TextUtils.isEmpty(userInfo.NickName)) {

                nickNameView.setText(userInfo.NickName);

            } else {
                if (!TextUtils.isEmpty(userInfo.Mobile)) {
                    nickNameView.setText(userInfo.Mobile);
                } else {
                    nickNameView.setText(null);
                }

            }
            // Runs on every start, so counts zeroed by a tap show blank when the user returns
            // here.
            if (userStats != null) {
                showCounts();
            }

        }

    }

}
