/*
 * Tests JieDanActivity, the navigation screen for order D2001. open sets the device location, logs
 * in, starts the screen with the order number and that location, and waits for the map's info
 * window, which appears once the route is drawn. controller is kept so close() can destroy the
 * screen after each test, and map holds the BaiduMap the assertions read. The tests check the
 * route overlays and map fit, the ticking timer in the info window, dialing, and that the arrival
 * button shows only within 100 m and moves the order from status 4 to 5.
 */
package jbo.DTMaintain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;

import jbo.DTMaintain.view.activitys.JieDanActivity;
import jbo.DTMaintain.view.activitys.YingJiOrderDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class NavigationTest extends AppTest {
    // D2001: an emergency order assigned to the seed engineer, waiting for arrival
    private static final double LAT = 30.2770, LNG = 120.1300;
    private ActivityController<JieDanActivity> controller;
    private BaiduMap map;

    /** opens the screen as MainActivity does after a pick, at (lat, LNG), and waits for the route */
    private JieDanActivity open(double lat) {
        setLocation(lat, LNG);
        login();
        Intent intent = new Intent(app, JieDanActivity.class).putExtra("orderNo", "D2001")
                .putExtra("mCurrentLat", lat).putExtra("mCurrentLon", LNG);
        controller = Robolectric.buildActivity(JieDanActivity.class, intent).setup();
        map = ((MapView) controller.get().findViewById(R.id.bmapView)).getMap();
        waitFor(() -> map.getInfoWindow() != null);
        return controller.get();
    }

    @After
    public void close() {
        // Destroying the screen after each test keeps it from running into the next one.
        if (controller != null) controller.destroy();
    }

    @Test
    public void routeInfoWindowCallAndArrivalOpenTheNextScreen() throws Exception {
        JieDanActivity a = open(LAT + 0.0004);
        assertEquals(LAT + 0.0004, map.getLocationData().latitude, 1e-9);
        List<Class<?>> kinds = new ArrayList<>();
        for (Overlay o : map.getOverlays()) kinds.add(o.getClass());
        // Exactly one route line and two markers are drawn, line first; the second marker sits at
        // the order.
        assertEquals(List.of(Polyline.class, Marker.class, Marker.class), kinds);
        Polyline route = (Polyline) map.getOverlays().get(0);
        // The route runs from the engineer's position at its first point to the order at its last.
        assertEquals(LAT + 0.0004, route.getPoints().get(0).latitude, 1e-9);
        assertEquals(LAT, route.getPoints().get(route.getPoints().size() - 1).latitude, 1e-9);
        assertEquals(LAT, ((Marker) map.getOverlays().get(2)).getPosition().latitude, 1e-9);
        double target = map.getMapStatus().target.latitude; // the fit covers both ends, not the engineer alone
        assertTrue(target > LAT && target < LAT + 0.0004);

        View info = map.getInfoWindow().getView();
        assertEquals("杭州市西湖区天目山路176号", ((TextView) info.findViewById(R.id.addressTV)).getText().toString());
        TextView time = info.findViewById(R.id.timeTV);
        String first = time.getText().toString();
        // Waiting for the text to change proves the timer ticks.
        waitFor(() -> !first.equals(time.getText().toString()));
        // Seconds since the seed's reference time, taken modulo one day, must match the shown
        // HH:mm:ss within 2 s, so the timer shows elapsed time that wraps every 24 hours.
        long elapsed = (System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2024-05-20 08:50:00").getTime()) / 1000;
        assertTrue(Math.abs(elapsed % 86400 - LocalTime.parse(time.getText()).toSecondOfDay()) <= 2);

        a.findViewById(R.id.callPhone).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13700002001", dial.getDataString());

        View reached = a.findViewById(R.id.HaveReachedBtn);
        assertTrue(reached.isShown());
        reached.performClick();
        // The screen finishes only after arrival is reported, so the server already holds status 5
        // when it is read below.
        waitFor(a::isFinishing);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(YingJiOrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("D2001", next.getStringExtra("orderNo"));
        assertEquals("5", server.state.order("D2001").orderStatus);
    }

    @Test
    public void arrivalIsOfferedOnlyWithin100m() {
        JieDanActivity a = open(LAT + 0.001);
        View reached = a.findViewById(R.id.HaveReachedBtn);
        // At about 111 m the button starts hidden; at about 89 m it shows, and moving back to 111
        // m hides it again.
        assertEquals(View.GONE, reached.getVisibility());
        setLocation(LAT + 0.0008, LNG);
        // Five idle seconds on the main looper give the screen time to pick up the new location.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, reached.getVisibility());
        setLocation(LAT + 0.001, LNG);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, reached.getVisibility());
        // The button was never tapped, so D2001 stays at status 4.
        assertEquals("4", server.state.order("D2001").orderStatus);
    }
}
