// Stand-in for the Baidu search SDK's RouteStep: one leg of a route, described with its length worked out from its two ends.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class RouteStep {
    private final LatLng entrance;
    private final LatLng exit;
    private final String instructions;

    protected RouteStep(LatLng entrance, LatLng exit, String mode) {
        this.entrance = entrance;
        this.exit = exit;
        // Haversine distance in metres on a sphere of the Earth's mean radius.
        double dLat = Math.toRadians(exit.latitude - entrance.latitude);
        double dLon = Math.toRadians(exit.longitude - entrance.longitude);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(entrance.latitude))
                * Math.cos(Math.toRadians(exit.latitude)) * Math.pow(Math.sin(dLon / 2), 2);
        long distance = Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
        instructions = mode + distance + "米到达终点";
    }

    public LatLng getEntrance() { return entrance; }
    public LatLng getExit() { return exit; }
    public String getInstructions() { return instructions; }
}
