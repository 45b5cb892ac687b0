package com.cyreren.client.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 收到微信消息的回调类。<br>
 * 在您的项目中必须建立此Activity的桥接类。
 * 对于不同类型的微信的不同操作，在此Activity被调用之后会又调用相应的WXHandler的方法。
 * 在AndroidManifest.xml中必须声明该Activity。包名固定为com.noq.client.wxapi,类名固定为WXEntryActivity，且声明exported为真。
 */
public class WXEntryActivity extends WXCallbackActivity {

}
