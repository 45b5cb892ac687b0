/*
 * Wraps the Umeng social service for third-party sign-in and for sharing to several platforms, and
 * acts as the listener for both. initSocialSdk or share must run first, because they assign the
 * service that the other methods call. authorize stores the callback that onComplete later hands
 * the platform user id to. shareToAllPlatforms sets a counter that each post completion counts
 * down.
 */
package com.cyreren.client.share;

import android.app.Activity;
import android.os.Bundle;

import com.obtazo.library.util.ToastUtil;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;

/**
 * Signs in through Weibo, QQ or WeChat and shares to them, over the Umeng social service.
 */
public final class ShareHelper implements UMAuthListener, SnsPostListener {
    private final Activity activity;
    private UMSocialService socialService;
    private LoginResultCallback loginCallback;
    /**
     * Posts still outstanding from the last shareToAllPlatforms call.
     */
    private int pendingPosts;
    private boolean posted;

    public ShareHelper(Activity activity) {
        this.activity = activity;
    }

    public void initSocialSdk() {
        socialService = UMServiceFactory.getUMSocialService("com.umeng.login");
    }

    public void authorize(SHARE_MEDIA platform, LoginResultCallback callback) {
        loginCallback = callback;
        socialService.authorize(activity, platform, this);
    }

    public void unbindPlatform(SHARE_MEDIA platform) {
        socialService.deleteOauth(activity, platform);
    }

    @Override
    public void onComplete(Bundle value, SHARE_MEDIA platform) {
        // Maps the platform to the source code the callback expects: QZONE gives 1, SINA gives 2,
        // and any other platform gives 3.
        int source = platform == SHARE_MEDIA.QZONE ? 1 : platform == SHARE_MEDIA.SINA ? 2 : 3;
        loginCallback.onLoginResult(value.getString("uid"), source);
    }

    @Override
    public void onError(SHARE_MEDIA platform) {
        ToastUtil.show("授权失败");
    }

    /**
     * Sharing goes through the share service, the one whose sign-in results MyQueueActivity forwards.
     */
    public void share(String accountId) {
        socialService = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
    }

    /**
     * Posts the text and link to every platform; one toast tells whether any post went out.
     */
    public void shareToAllPlatforms(String title, String text, String url) {
        SHARE_MEDIA[] platforms = SHARE_MEDIA.values();
        // Set before any post starts, so every completion counts against this batch. With three
        // platforms, the toast comes on the third completion.
        pendingPosts = platforms.length;
        posted = false;
        for (SHARE_MEDIA platform : platforms) {
            socialService.share(activity, platform, title + text + " " + url, this);
        }
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int code) {
        // A code of 200 marks success, and one success among all the posts is enough for the
        // success toast.
        posted |= code == 200;
        if (--pendingPosts == 0) {
            ToastUtil.show(posted ? "分享成功" : "分享失败");
        }
    }
}
