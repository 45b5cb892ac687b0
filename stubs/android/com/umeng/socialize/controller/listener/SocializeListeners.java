// Stand-in for Umeng social's SocializeListeners: sign-in and share result listeners.
package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;

public final class SocializeListeners {
    public interface UMAuthListener {
        /** value holds the platform's "uid" and "screen_name". */
        void onComplete(Bundle value, SHARE_MEDIA platform);

        void onError(SHARE_MEDIA platform);
    }

    public interface SnsPostListener {
        /** code is 200 when the post was sent. */
        void onComplete(SHARE_MEDIA platform, int code);
    }
}
