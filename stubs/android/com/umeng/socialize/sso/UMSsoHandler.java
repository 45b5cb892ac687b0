// Stand-in for Umeng social's UMSsoHandler: the single sign-on result handler of a platform app.
package com.umeng.socialize.sso;

import android.content.Intent;

public interface UMSsoHandler {
    void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
