/*
 * Turns a BikingRouteLine into map overlay options. setData stores the route, and
 * buildOverlayOptions, which overrides the OverlayManager hook, joins every step's way points into
 * one list. From that list it makes a polyline plus optional start and end markers. The two icon
 * getters are the points a subclass overrides, and a null icon drops that marker. The click
 * handlers claim only the shapes held in the inherited overlays collection.
 */
package jbo.DTMaintain.view.activitys;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.BikingRouteLine;

import java.util.ArrayList;
import java.util.List;

import jbo.DTMaintain.R;

/**
 * Draws a riding route: a line through the way points of its steps, a marker at its end (the
 * order's site) and, when a subclass gives an icon, a marker at the start.
 */
public class RouteOverlay extends OverlayManager {

    private BikingRouteLine routeLine = null;

    public RouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(BikingRouteLine line) {
        this.routeLine = line;
    }

    @Override
    public List<OverlayOptions> buildOverlayOptions() {
        // With no route or no step list this returns null, not an empty list.
        if (routeLine == null || routeLine.getAllStep() == null) {
            return null;
        }
        // Way points of all steps are joined in step order. A step whose way point list is null is
        // skipped, so the line runs straight from the previous step's last point to the next
        // step's first.
        List<LatLng> points = new ArrayList<LatLng>();
        for (BikingRouteLine.BikingStep step : routeLine.getAllStep()) {
            if (step.getWayPoints() != null) {
                points.addAll(step.getWayPoints());
            }
        }
        List<OverlayOptions> options = new ArrayList<OverlayOptions>();
        // A polyline needs at least two points. With exactly one point, only the start marker can
        // appear.
        if (points.size() > 1) {
            options.add(new PolylineOptions().points(points).width(10).color(0xff3385ff));
        }
        BitmapDescriptor startIcon = getStartIcon();
        if (points.size() > 0 && startIcon != null) {
            options.add(new MarkerOptions().position(points.get(0)).icon(startIcon));
        }
        BitmapDescriptor endIcon = getEndIcon();
        // The end marker also needs two points, so a one-point route never gets an end marker on
        // top of its start. For example, with 5 points it goes at index 4.
        if (points.size() > 1 && endIcon != null) {
            options.add(new MarkerOptions().position(points.get(points.size() - 1)).icon(endIcon));
        }
        return options;
    }

    /**
     * 起点图标，为空时不画起点
     */
    public BitmapDescriptor getStartIcon() {
        return null;
    }

    /**
     * 终点图标，子类可换，为空时不画终点
     */
    public BitmapDescriptor getEndIcon() {
        return BitmapDescriptorFactory.fromResource(R.drawable.icon_end);
    }

    /**
     * Returns true only for markers this overlay added, so clicks on any other marker are left
     * unhandled here.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return overlays.contains(marker);
    }

    @Override
    public boolean onPolylineClick(Polyline polyline) {
        return overlays.contains(polyline);
    }
}
