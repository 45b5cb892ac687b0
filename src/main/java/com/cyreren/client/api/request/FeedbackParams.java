/*
 * Holds the feedback content, the contact detail and the account ID for Feedback. The constructor
 * stores them in that order.
 */
package com.cyreren.client.api.request;

import com.cyreren.client.abs.SignedParamsRequest;

public final class FeedbackParams extends SignedParamsRequest {

    //反馈(意见)内容
    public String content;

    //联系方式
    public String contact;

    //用户ID
    public String accountID;


    public FeedbackParams(String content, String contact, String accountID) {
        this.content = content;
        this.contact = contact;
        this.accountID = accountID;

    }
}
