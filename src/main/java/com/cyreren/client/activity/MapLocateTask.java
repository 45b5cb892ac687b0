/*
 * Centres the Baidu map on the last known location. It sets the my-location data from that
 * location's latitude, longitude and radius, then animates the map to the same point.
 */
package com.cyreren.client.activity;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.obtazo.library.image.LocationHelper;

class MapLocateTask implements Runnable {
    final MapActivity activity;

    MapLocateTask(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        BDLocation bdLoc = LocationHelper.getLocation();
        // With no location yet, the map is left unchanged.
        if (bdLoc != null) {
            MyLocationData locData = new MyLocationData.Builder().accuracy(bdLoc.getRadius())// 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100.0F).latitude(bdLoc.getLatitude()).longitude(bdLoc.getLongitude()).build();
            activity.baiduMap.setMyLocationData(locData);
            // The camera moves to the same coordinates used for the location data.
            activity.baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(bdLoc.getLatitude(), bdLoc.getLongitude())));
        }
    }
}
