/*
 * Keeps a set of overlays that a subclass supplies and puts them on a Baidu map, removes them, and
 * fits the camera to them. addToMap first calls clearOverlays, then takes the options returned by
 * buildOverlayOptions, adds each to the map and records the returned Overlay, so the overlays list
 * matches what this manager last drew. zoomToSpan reads that same list, so it needs addToMap to
 * have run before it has anything to fit. The marker and polyline click callbacks are left to
 * subclasses.
 */
package jbo.DTMaintain.view.activitys;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener, BaiduMap.OnPolylineClickListener {

    /**
     * With a null map, addToMap, clearOverlays and zoomToSpan all return without doing anything.
     */
    BaiduMap map = null;
    private List<OverlayOptions> overlayOptions = null;
    /**
     * Holds the Overlay handles that the map returns for each added option; clearOverlays removes
     * exactly these overlays from the map.
     */
    List<Overlay> overlays = null;

    public OverlayManager(BaiduMap map) {
        this.map = map;
        if (null == this.overlayOptions) {
            this.overlayOptions = new ArrayList<OverlayOptions>();
        }
        if (null == this.overlays) {
            this.overlays = new ArrayList<Overlay>();
        }
    }

    /**
     * 添加自己的覆盖物
     * 
     */
    public final void addToMap() {
        if (this.map == null) {
            return;
        }
        clearOverlays();

        // 添加新的overlays到地图中
        if (buildOverlayOptions() != null) {
            overlayOptions.addAll(buildOverlayOptions());
        }
        if (overlayOptions != null && overlayOptions.size() > 0) {
            for (OverlayOptions overlayOpt : overlayOptions) {
                // The map returns a live Overlay for each option, and keeping it is what later
                // lets clearOverlays remove it.
                Overlay overlay = map.addOverlay(overlayOpt);
                overlays.add(overlay);
            }
        }

    }

    /**
     * 获取要添加到地图的OverlayOptions
     */
    public abstract List<OverlayOptions> buildOverlayOptions();

    /**
     * 将所有Overlay 从 地图上消除
     */
    public final void clearOverlays() {
        if (this.map == null) {
            return;
        }

        // Only overlays added through addToMap are tracked and removed; other overlays on the map
        // stay.
        for (Overlay overlay : overlays) {
            overlay.remove();
        }
        overlayOptions.clear();
        overlays.clear();
    }

    /**
     * 缩放地图，使所有Overlay都在合适的视野内
     * <p>
     * 注： 该方法只对Marker类型的overlay有效
     * </p>
     * 
     */
    public void zoomToSpan(int left,int top,int right, int bottom) {
        if (this.map == null) {
            return;
        }
        if (overlays.size() > 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (Overlay overlay : overlays) {
                // polyline 不参与计算
                if (overlay instanceof Marker) {
                    builder.include(((Marker)overlay).getPosition());
                }
            }
            // The four arguments are the left, top, right and bottom padding passed to
            // newLatLngBounds around the box that encloses the tracked markers.
            this.map.setMapStatus(MapStatusUpdateFactory
                    .newLatLngBounds(builder.build(), left, top, right, bottom));
        }
    }

}
