/*
 * Carries the account ID, the shared text and a URL for Share. The constructor stores all three
 * unchanged.
 */
package com.cyreren.client.api.request;

import com.cyreren.client.abs.SignedParamsRequest;

public final class ShareParams extends SignedParamsRequest {
    public String accountID;
    public String shareContent;
    public String url;


    public ShareParams(String accountID, String shareContent, String url) {
        this.accountID = accountID;
        this.shareContent = shareContent;
        this.url = url;
    }

}
