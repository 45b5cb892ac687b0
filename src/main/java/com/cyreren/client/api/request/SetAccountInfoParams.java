/*
 * Carries the account ID and the editable profile fields for SetAccountInfo. All eight are plain
 * strings, stored exactly as passed.
 */
package com.cyreren.client.api.request;

import com.cyreren.client.abs.SignedParamsRequest;

public final class SetAccountInfoParams extends SignedParamsRequest {
    //用户ID
    public String accountID;

    //昵称
    public String nickName;

    //性别
    public String gender;

    //省份
    public String provinceCode;

    //城市
    public String cityCode;

    //地区
    public String areaCode;

    //出生日期
    public String birthday;

    //签名
    public String signature;


    /**
     * The arguments are all strings in a fixed order: accountID, nickName, gender, provinceCode,
     * cityCode, areaCode, birthday, signature. Swapping two still compiles, but sends the values
     * in the wrong fields.
     */
    public SetAccountInfoParams(String accountID, String nickName,
                                String gender, String provinceCode, String cityCode, String areaCode, String birthday, String signature) {

        this.accountID = accountID;
        this.nickName = nickName;
        this.gender = gender;
        this.provinceCode = provinceCode;
        this.cityCode = cityCode;
        this.areaCode = areaCode;
        this.birthday = birthday;
        this.signature = signature;

    }

}
