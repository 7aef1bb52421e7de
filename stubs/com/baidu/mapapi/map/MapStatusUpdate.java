// Stand-in for Baidu map's MapStatusUpdate (a change BaiduMap applies to its MapStatus).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.DistanceUtil;

public final class MapStatusUpdate {
    private MapStatus status;
    private LatLngBounds bounds;
    private int left, top, right, bottom;

    static MapStatusUpdate of(MapStatus status) {
        MapStatusUpdate update = new MapStatusUpdate();
        update.status = status;
        return update;
    }

    static MapStatusUpdate of(LatLngBounds bounds, int left, int top, int right, int bottom) {
        MapStatusUpdate update = new MapStatusUpdate();
        update.bounds = bounds;
        update.left = left;
        update.top = top;
        update.right = right;
        update.bottom = bottom;
        return update;
    }

    /** Unset fields keep the current value; bounds are fitted into the view less the padding (2^(18-zoom) m a pixel). */
    MapStatus applyTo(MapStatus current, int viewWidth, int viewHeight) {
        if (status != null) {
            return new MapStatus(status.target != null ? status.target : current.target,
                    Float.isNaN(status.zoom) ? current.zoom : clampZoom(status.zoom));
        }
        if (bounds == null) {
            return current;
        }
        LatLng center = bounds.getCenter();
        int width = viewWidth - left - right, height = viewHeight - top - bottom;
        if (width <= 0 || height <= 0) {
            return new MapStatus(center, current.zoom);
        }
        double spanX = DistanceUtil.getDistance(new LatLng(center.latitude, bounds.southwest.longitude),
                new LatLng(center.latitude, bounds.northeast.longitude));
        double spanY = DistanceUtil.getDistance(new LatLng(bounds.southwest.latitude, center.longitude),
                new LatLng(bounds.northeast.latitude, center.longitude));
        double metresPerPixel = Math.max(spanX / width, spanY / height);
        float zoom = metresPerPixel > 0 ? (float) (18 - Math.log(metresPerPixel) / Math.log(2)) : BaiduMap.MAX_ZOOM;
        return new MapStatus(center, clampZoom(zoom));
    }

    private static float clampZoom(float zoom) {
        return Math.max(BaiduMap.MIN_ZOOM, Math.min(BaiduMap.MAX_ZOOM, zoom));
    }
}
