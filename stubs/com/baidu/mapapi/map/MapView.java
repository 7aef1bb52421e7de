// Stand-in for Baidu map's MapView: a plain view drawing the BaiduMap's overlays and location around its MapStatus.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ZoomControls;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {
    private static final double METRES_PER_DEGREE = 111319.49;
    private final BaiduMap map = new BaiduMap(this);
    private final ZoomControls zoomControls;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        zoomControls = new ZoomControls(context);
        zoomControls.setOnZoomInClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                zoomBy(1);
            }
        });
        zoomControls.setOnZoomOutClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                zoomBy(-1);
            }
        });
        addView(zoomControls, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
        zoomControls.setVisibility(show ? VISIBLE : GONE);
    }

    public void onResume() {
        setWillNotDraw(false);
        invalidate();
    }

    public void onPause() {
        setWillNotDraw(true);
    }

    public void onDestroy() {
        map.clear();
        map.markerClickListener = null;
        removeAllViews();
    }

    private void zoomBy(float amount) {
        map.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(map.mapStatus.zoom + amount).build()));
    }

    /** Screen point of a map point: the status target is the view centre, 2^(18-zoom) metres a pixel. */
    private PointF toScreen(LatLng point) {
        MapStatus status = map.mapStatus;
        double metresPerPixel = Math.pow(2, 18 - status.zoom);
        // Uses a flat projection scaled by the cosine of the centre latitude, not the SDK's
        // Mercator projection, so points far from the centre land only approximately.
        double dx = (point.longitude - status.target.longitude) * METRES_PER_DEGREE * Math.cos(Math.toRadians(status.target.latitude));
        double dy = (point.latitude - status.target.latitude) * METRES_PER_DEGREE;
        return new PointF((float) (getWidth() / 2.0 + dx / metresPerPixel), (float) (getHeight() / 2.0 - dy / metresPerPixel));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        InfoWindow window = map.infoWindow;
        if (window != null) {
            View view = window.view;
            PointF at = toScreen(window.position);
            int x = (int) at.x - view.getMeasuredWidth() / 2, y = (int) at.y - view.getMeasuredHeight() - window.yOffset;
            view.layout(x, y, x + view.getMeasuredWidth(), y + view.getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only a plain background is painted, with no base map, unlike the SDK's MapView.
        canvas.drawColor(0xfff5f3ef);
        for (Overlay overlay : map.overlays) {
            if (overlay instanceof Polyline) {
                Polyline line = (Polyline) overlay;
                paint.setColor(line.color);
                paint.setStrokeWidth(line.width);
                for (int i = 1; i < line.points.size(); i++) {
                    PointF a = toScreen(line.points.get(i - 1)), b = toScreen(line.points.get(i));
                    canvas.drawLine(a.x, a.y, b.x, b.y, paint);
                }
            } else if (overlay instanceof Marker) {
                Marker marker = (Marker) overlay;
                PointF at = toScreen(marker.position);
                Bitmap icon = marker.icon != null ? marker.icon.load(getResources()) : null;
                if (icon != null) {
                    canvas.drawBitmap(icon, at.x - icon.getWidth() / 2f, at.y - icon.getHeight(), null);
                } else {
                    paint.setColor(0xffe53935);
                    canvas.drawCircle(at.x, at.y, 12, paint);
                }
            }
        }
        MyLocationData data = map.locationData;
        if (map.myLocationEnabled && data != null) {
            PointF at = toScreen(new LatLng(data.latitude, data.longitude));
            paint.setColor(0x332196f3);
            canvas.drawCircle(at.x, at.y, (float) (data.accuracy / Math.pow(2, 18 - map.mapStatus.zoom)), paint);
            paint.setColor(0xff2196f3);
            canvas.drawCircle(at.x, at.y, 10, paint);
        }
    }

    /** A tap within 48 px of a marker goes to the marker click listener. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch is consumed, but no drag or pinch moves the map as in the SDK; only a
        // release near a marker is acted on.
        if (event.getAction() != MotionEvent.ACTION_UP || map.markerClickListener == null) {
            return true;
        }
        for (Overlay overlay : map.overlays) {
            if (overlay instanceof Marker) {
                PointF at = toScreen(((Marker) overlay).position);
                if (Math.hypot(at.x - event.getX(), at.y - event.getY()) < 48) {
                    return map.markerClickListener.onMarkerClick((Marker) overlay);
                }
            }
        }
        return true;
    }
}
