/*
 * Order submission parameters that flatten a list of MenuItem objects into a JSON array string
 * held in menuInfo. The store, account, menu name and caller-supplied total are stored alongside
 * it.
 */
package com.cyreren.client.api;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.cyreren.client.abs.SignedParamsRequest;
import com.cyreren.client.model.MenuItem;

public final class OrderParams extends SignedParamsRequest {

    public OrderParams(String merchantID, String storeID, String accountID, String customerMenuName, ArrayList<MenuItem> orderList, double totalPrice) {
        super();
        this.merchantID = merchantID;
        this.storeID = storeID;
        this.accountID = accountID;
        this.customerMenuName = customerMenuName;
        // totalPrice is stored as passed and is not checked against the items' counts and prices.
        this.totalPrice = totalPrice;
        // Each item becomes one object tagged with the order's merchant and store IDs. For
        // example, one item with count 2 and price 12.5 gives menuInfo such as
        // [{"MenuID":…,"Count":2,"PriceOrigin":12.5,…}]. An empty list gives "[]".
        JSONArray array = new JSONArray();
        for (int i = 0; i < orderList.size(); i++) {
            MenuItem item = orderList.get(i);
            JSONObject json = new JSONObject();
            try {
                json.put("MenuID", item.menuId);
                json.put("MenuName", item.menuName);
                json.put("MerchantID", merchantID);
                json.put("StoreID", storeID);
                json.put("Count", item.orderCount);
                json.put("PriceOrigin", item.price);
                array.put(i, json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        menuInfo = array.toString();
    }

    public double totalPrice;
    public String merchantID;
    public String storeID;
    public String accountID;
    public String customerMenuName;
    public String menuInfo;

}
