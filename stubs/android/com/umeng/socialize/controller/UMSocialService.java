// Stand-in for Umeng social's UMSocialService. Sign-in and sharing services are not rebuilt: a platform answers
// only for the account a test or the start command set with setIdentity; otherwise sign-in and share fail.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;

import java.util.EnumMap;

public final class UMSocialService {
    private static final EnumMap<SHARE_MEDIA, Bundle> IDENTITIES = new EnumMap<SHARE_MEDIA, Bundle>(SHARE_MEDIA.class);
    private final SocializeConfig config = new SocializeConfig();

    UMSocialService() {
    }

    /** Sets the account signed in at a platform ("uid", "screen_name"); a null uid signs it out. */
    public static void setIdentity(SHARE_MEDIA platform, String uid, String screenName) {
        if (uid == null) {
            IDENTITIES.remove(platform);
            return;
        }
        Bundle identity = new Bundle();
        identity.putString("uid", uid);
        identity.putString("screen_name", screenName);
        IDENTITIES.put(platform, identity);
    }

    public SocializeConfig getConfig() {
        return config;
    }

    public void authorize(Context context, SHARE_MEDIA platform, UMAuthListener listener) {
        Bundle identity = IDENTITIES.get(platform);
        if (identity == null) listener.onError(platform);
        else listener.onComplete(new Bundle(identity), platform);
    }

    /** Drops the app's sign-in at the platform: the stand-in keeps no token, so nothing is left to drop. */
    public void deleteOauth(Context context, SHARE_MEDIA platform) {
    }

    /** Reports 200 when the platform has a signed-in account to post as, -1 otherwise. */
    public void share(Context context, SHARE_MEDIA platform, String content, SnsPostListener listener) {
        listener.onComplete(platform, IDENTITIES.containsKey(platform) ? 200 : -1);
    }
}
