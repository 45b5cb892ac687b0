// Stand-in for the overlay helpers of Baidu's map demo code: draws a route on a BaiduMap as markers, one at the start
// of each step (extra "index" = step number) and one at the end, and moves the camera to the route.
package com.baidu.mapapi.overlayutil;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager {
    private final BaiduMap map;
    private final List<Marker> markers = new ArrayList<Marker>();
    RouteLine<?> line;

    public OverlayManager(BaiduMap map) {
        this.map = map;
    }

    public final void addToMap() {
        removeFromMap();
        if (line == null) return;
        List<? extends RouteStep> steps = line.getAllStep();
        for (int i = 0; i < steps.size(); i++) {
            Bundle extra = new Bundle();
            extra.putInt("index", i);
            markers.add(map.addOverlay(new MarkerOptions().position(steps.get(i).getEntrance()).extraInfo(extra)));
        }
        markers.add(map.addOverlay(new MarkerOptions().position(steps.get(steps.size() - 1).getExit())));
    }

    public final void removeFromMap() {
        for (Marker m : markers) m.remove();
        markers.clear();
    }

    /** Centres the camera on the middle of the drawn markers' bounds. */
    public void zoomToSpan() {
        if (markers.isEmpty()) return;
        double minLat = 90, maxLat = -90, minLon = 180, maxLon = -180;
        for (Marker m : markers) {
            LatLng p = m.getPosition();
            minLat = Math.min(minLat, p.latitude);
            maxLat = Math.max(maxLat, p.latitude);
            minLon = Math.min(minLon, p.longitude);
            maxLon = Math.max(maxLon, p.longitude);
        }
        map.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng((minLat + maxLat) / 2, (minLon + maxLon) / 2)));
    }
}
