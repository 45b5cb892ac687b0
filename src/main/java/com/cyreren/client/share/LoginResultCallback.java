package com.cyreren.client.share;

/**
 * Receives a finished third-party sign-in: the platform's user id and the platform's source code
 * (1 QQ, 2 Weibo, 3 WeChat).
 */
public interface LoginResultCallback {
    void onLoginResult(String thirdUserInfo, int source);
}
