// Stand-in for the Baidu search SDK's TransitRouteLine: a transit route of one step from start to end.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {
    TransitRouteLine(LatLng from, LatLng to) {
        super(new TransitStep(from, to));
    }

    public static class TransitStep extends RouteStep {
        TransitStep(LatLng from, LatLng to) {
            super(from, to, "乘公交");
        }
    }
}
