/*
 * Builds the save-menu parameters. The constructor copies the IDs and name, then serialises the
 * MenuItem list into a JSON array string stored in customerMenuInfo.
 */
package com.cyreren.client.api.request;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.cyreren.client.abs.SignedParamsRequest;
import com.cyreren.client.model.MenuItem;

public final class SaveStoreDishMenuParams extends SignedParamsRequest {
    //用户id
    public String accountID;

    //菜单ID
    public String customerMenuID;

    //菜单名称
    public String customerMenuName;

    //菜单信息
    public String customerMenuInfo;


    /**
     * customerMenuInfo must not be null, because size() is called on it. An empty list produces
     * the string "[]".
     */
    public SaveStoreDishMenuParams(String accountID, String customerMenuID, String customerMenuName, List<MenuItem> customerMenuInfo) {
        this.accountID = accountID;
        this.customerMenuID = customerMenuID;
        this.customerMenuName = customerMenuName;

        // 菜品列表序列化为 JSON 数组字符串
        JSONArray jsonArray = new JSONArray();

        int size = customerMenuInfo.size();

        for (int i = 0; i < size; i++) {
            MenuItem item2 = customerMenuInfo.get(i);

            JSONObject object = new JSONObject();
            try {
                // Each item becomes an object with the keys MenuID, MenuName, PriceOrigin and
                // Count, taken from menuId, menuName, price and count.
                object.put("MenuID", item2.menuId);
                object.put("MenuName", item2.menuName);
                object.put("PriceOrigin", item2.price);
                object.put("Count", item2.count);

                // The object is placed at the same index as its list position. Two items fill
                // indices 0 and 1.
                jsonArray.put(i, object);
            } catch (Exception e) {
            }
        }

        // The field holds the serialised text rather than the array, so the request sends one
        // string.
        this.customerMenuInfo = jsonArray.toString();

    }

}
