// Stand-in for the Baidu Search SDK's RoutePlanSearch (plain stand-in: nothing is fetched). Each
// search answers on the main thread, through the listener set at that time, with one route line
// from the asked start to the asked end; a search without both ends answers RESULT_NOT_FOUND.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.StandInSearch;

import java.util.List;

/**
 * Each search posts its answer through answer(), which returns false once destroy() has run;
 * unlike the SDK, whose searches query Baidu's route service, fill() only makes one line from the
 * option's start and end locations, with no steps, distance or duration.
 */
public class RoutePlanSearch {
    private OnGetRoutePlanResultListener listener;
    private boolean destroyed;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean drivingSearch(final DrivingRoutePlanOption option) {
        return answer(new Runnable() {
            @Override
            public void run() {
                DrivingRouteResult result = new DrivingRouteResult();
                fill(result, result.routeLines, new DrivingRouteLine(), option);
                listener.onGetDrivingRouteResult(result);
            }
        });
    }

    public boolean transitSearch(final TransitRoutePlanOption option) {
        return answer(new Runnable() {
            @Override
            public void run() {
                TransitRouteResult result = new TransitRouteResult();
                fill(result, result.routeLines, new TransitRouteLine(), option);
                listener.onGetTransitRouteResult(result);
            }
        });
    }

    public boolean walkingSearch(final WalkingRoutePlanOption option) {
        return answer(new Runnable() {
            @Override
            public void run() {
                WalkingRouteResult result = new WalkingRouteResult();
                fill(result, result.routeLines, new WalkingRouteLine(), option);
                listener.onGetWalkingRouteResult(result);
            }
        });
    }

    public boolean bikingSearch(final BikingRoutePlanOption option) {
        return answer(new Runnable() {
            @Override
            public void run() {
                BikingRouteResult result = new BikingRouteResult();
                fill(result, result.routeLines, new BikingRouteLine(), option);
                listener.onGetBikingRouteResult(result);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    private boolean answer(final Runnable answer) {
        if (destroyed) {
            return false;
        }
        StandInSearch.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    answer.run();
                }
            }
        });
        return true;
    }

    private static <L extends RouteLine> void fill(SearchResult result, List<L> lines, L line, RoutePlanOption option) {
        if (option == null || option.from == null || option.to == null
                || option.from.location == null || option.to.location == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            return;
        }
        line.starting = new RouteNode(option.from.location);
        line.terminal = new RouteNode(option.to.location);
        lines.add(line);
    }
}
