// Stand-in for the Baidu search SDK's TransitRouteResult: the route lines a transit search found.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.Collections;
import java.util.List;

public class TransitRouteResult extends SearchResult {
    private final List<TransitRouteLine> lines;

    TransitRouteResult(TransitRouteLine line) {
        super(line != null);
        lines = line == null ? null : Collections.singletonList(line);
    }

    public List<TransitRouteLine> getRouteLines() {
        return lines;
    }
}
