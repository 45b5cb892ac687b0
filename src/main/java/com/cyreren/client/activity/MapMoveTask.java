/*
 * Runnable that animates the Baidu map so it centres on the activity's destination; destination
 * must already be set when it runs.
 */
package com.cyreren.client.activity;

import com.baidu.mapapi.map.MapStatusUpdateFactory;

class MapMoveTask implements Runnable {
    final MapActivity activity;

    MapMoveTask(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 按照经纬度确定地图位置
        activity.baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(activity.destination));
    }
}
