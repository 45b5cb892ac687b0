package com.cyreren.client.activity;

import static com.cyreren.client.activity.AccountSteps.click;
import static com.cyreren.client.activity.AccountSteps.clickMenu;
import static com.cyreren.client.activity.AccountSteps.open;
import static com.cyreren.client.activity.AccountSteps.text;
import static com.cyreren.client.activity.AccountSteps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.cyreren.client.R;
import com.cyreren.client.TestServer;
import com.cyreren.client.session.LoginUserDao;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The account jobs of the settings screen: third-party bindings and logging out. */
@RunWith(RobolectricTestRunner.class)
public class SettingUpAccountTest {

    @Before
    public void setUp() {
        AccountSteps.start();
    }

    /** J6: a WeChat-only user cannot unbind WeChat; after binding QQ it can. */
    @Test
    public void bindAndUnbindThirdParty() {
        AccountSteps.loginWith(SHARE_MEDIA.WEIXIN, R.id.wechat_bound, "wx-13903-j6");
        SettingUpActivity settings = open(SettingUpActivity.class, new Intent());
        View screen = settings.getWindow().getDecorView();
        TestServer.waitUntil(() -> "已绑定".equals(text(screen, R.id.tv_wechat)));
        click(settings, R.id.wechat_bound);
        toast("单个账号无法解绑");

        UMSocialService.setIdentity(SHARE_MEDIA.QZONE, "qq-13903-j6", "食客");
        click(settings, R.id.qq_bound);
        TestServer.waitUntil(() -> "已绑定".equals(text(screen, R.id.tv_qq)));
        click(settings, R.id.wechat_bound);
        TestServer.waitUntil(() -> "未绑定".equals(text(screen, R.id.tv_wechat)));
    }

    /** J7: logging out is confirmed in the menu; the stored user is gone and the settings close. */
    @Test
    public void logout() {
        AccountSteps.loginWith(SHARE_MEDIA.SINA, R.id.wei_bound, "wb-13903-j7");
        SettingUpActivity settings = open(SettingUpActivity.class, new Intent());
        click(settings, R.id.quit_login);
        clickMenu("确定");
        assertNull(LoginUserDao.getCurrentUser());
        assertTrue(settings.isFinishing());
        assertEquals(View.GONE, open(SettingUpActivity.class, new Intent()).findViewById(R.id.quit_login).getVisibility());
    }

    /** J6: with the bind info not loaded (offline when the settings opened), binding QQ still succeeds and shows. */
    @Test
    public void bindWithoutBindInfo() {
        AccountSteps.loginWith(SHARE_MEDIA.WEIXIN, R.id.wechat_bound, "wx-13903-j6b");
        SettingUpActivity[] settings = new SettingUpActivity[1];
        TestServer.offline(() -> settings[0] = open(SettingUpActivity.class, new Intent()));
        UMSocialService.setIdentity(SHARE_MEDIA.QZONE, "qq-13903-j6b", "食客");
        click(settings[0], R.id.qq_bound);
        TestServer.waitUntil(() -> "已绑定".equals(text(settings[0].getWindow().getDecorView(), R.id.tv_qq)));
    }
}
