/*
 * Holds the account ID and the image File for SetAccountPic. The File is stored as a reference,
 * not read here.
 */
package com.cyreren.client.api.request;

import java.io.File;

import com.cyreren.client.abs.SignedParamsRequest;

public final class SetAccountPicParams extends SignedParamsRequest {

    //用户ID
    public String accountID;

    //头像图片数据流
    public File headPicData;


    public SetAccountPicParams(String accountID, File headPicData) {

        this.accountID = accountID;
        this.headPicData = headPicData;
    }


}
