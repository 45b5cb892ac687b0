// Stand-in for Umeng social's UMServiceFactory: hands out the one stand-in social service.
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.RequestType;

public class UMServiceFactory {
    private static final UMSocialService SERVICE = new UMSocialService();

    public static UMSocialService getUMSocialService(String descriptor) {
        return SERVICE;
    }

    public static UMSocialService getUMSocialService(String descriptor, RequestType type) {
        return SERVICE;
    }
}
