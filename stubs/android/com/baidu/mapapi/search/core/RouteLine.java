// Stand-in for the Baidu search SDK's RouteLine: the steps of one route.
package com.baidu.mapapi.search.core;

import java.util.Collections;
import java.util.List;

public class RouteLine<T extends RouteStep> {
    private final List<T> steps;

    protected RouteLine(T step) {
        steps = Collections.singletonList(step);
    }

    public List<T> getAllStep() {
        return steps;
    }
}
