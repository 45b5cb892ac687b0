/*
 * Holds the query fields for MyDishesMenus. The constructor sets only accountID, leaving
 * customerMenuID and searchKey null and pageSize at 20.
 */
package com.cyreren.client.api.request;

import com.cyreren.client.abs.SignedParamsRequest;

public final class MyDishesMenusParams extends SignedParamsRequest {
    //我的菜单,订单列表

    //用户自定义菜单ID
    public String customerMenuID;

    //搜索关键字
    public String searchKey;

    public int pageSize = 20;

    //用户ID
    public String accountID;


    public MyDishesMenusParams(String accountID) {

        this.accountID = accountID;
    }
}
