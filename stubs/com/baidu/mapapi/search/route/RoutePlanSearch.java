// Stand-in for Baidu search's RoutePlanSearch: plans one straight riding route between the two nodes.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.Arrays;
import java.util.Collections;

public class RoutePlanSearch {
    /** Riding speeds in km/h by riding type (bicycle, electric bike). */
    private static final double[] SPEEDS = {15, 25};
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    /** Answers the listener on the main thread; false when no listener is set. */
    public boolean bikingSearch(BikingRoutePlanOption option) {
        if (listener == null) {
            return false;
        }
        final BikingRouteResult result = new BikingRouteResult();
        LatLng start = option.from == null ? null : option.from.location;
        LatLng end = option.to == null ? null : option.to.location;
        if (start == null || end == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            // The route is one straight great-circle segment, and its time assumes a fixed 15 or
            // 25 km/h. Baidu's RoutePlanSearch instead asks Baidu's routing service for road
            // routes, with the service's own distance and time.
            double metres = DistanceUtil.getDistance(start, end);
            double speed = SPEEDS[option.ridingType == 1 ? 1 : 0] / 3.6;
            BikingRouteLine line = new BikingRouteLine();
            line.setSteps(Collections.singletonList(new BikingRouteLine.BikingStep(Arrays.asList(start, end))));
            line.setDistance((int) Math.round(metres));
            line.setDuration((int) Math.round(metres / speed));
            result.routeLines = Collections.singletonList(line);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetBikingRouteResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
