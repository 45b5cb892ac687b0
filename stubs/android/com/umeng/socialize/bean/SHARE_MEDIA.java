// Stand-in for Umeng social's SHARE_MEDIA: the platforms the app signs in and shares through.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA { SINA, QZONE, WEIXIN }
