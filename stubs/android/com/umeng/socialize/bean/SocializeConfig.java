// Stand-in for Umeng social's SocializeConfig: no platform app is installed, so no request is a single sign-on one.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public final class SocializeConfig {
    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }
}
