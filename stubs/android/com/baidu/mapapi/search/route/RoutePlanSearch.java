// Stand-in for the Baidu search SDK's RoutePlanSearch (a route server): answers each search with a one-step route
// from start to end, or with RESULT_NOT_FOUND when a node (or a transit search's city) is missing.
package com.baidu.mapapi.search.route;

public class RoutePlanSearch {
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public void walkingSearch(WalkingRoutePlanOption o) {
        listener.onGetWalkingRouteResult(new WalkingRouteResult(
                found(o.from, o.to) ? new WalkingRouteLine(o.from.location, o.to.location) : null));
    }

    public void transitSearch(TransitRoutePlanOption o) {
        listener.onGetTransitRouteResult(new TransitRouteResult(
                found(o.from, o.to) && o.city != null ? new TransitRouteLine(o.from.location, o.to.location) : null));
    }

    public void drivingSearch(DrivingRoutePlanOption o) {
        listener.onGetDrivingRouteResult(new DrivingRouteResult(
                found(o.from, o.to) ? new DrivingRouteLine(o.from.location, o.to.location) : null));
    }

    public void destroy() {
        listener = null;
    }

    private static boolean found(PlanNode from, PlanNode to) {
        return from != null && to != null && from.location != null && to.location != null;
    }
}
