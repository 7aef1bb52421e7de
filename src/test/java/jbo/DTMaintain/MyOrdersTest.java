/*
 * Checks the order list screen and the four order-detail screens against the data that AppTest's
 * server seeds and the tests rewrite. list opens MyOrderListActivity in ongoing or finished mode
 * and waits until its loading dialog closes, rows reads the order numbers shown, and tap clicks a
 * row and reports which screen it started. The routing test changes order statuses on server.state
 * between rounds, so each list() call fetches fresh data. The detail test opens each detail screen
 * and waits until its order time matches the server's before checking fields and dial intents.
 */
package jbo.DTMaintain;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jbo.DTMaintain.config.AppConfig;
import jbo.DTMaintain.model.MyOrderListBean;
import jbo.DTMaintain.view.activitys.BaoyangOrderDetailActivity;
import jbo.DTMaintain.view.activitys.JieDanActivity;
import jbo.DTMaintain.view.activitys.MyOrderListActivity;
import jbo.DTMaintain.view.activitys.QuickWeixiuOrderDetailActivity;
import jbo.DTMaintain.view.activitys.WeixiuOrderDetailActivity;
import jbo.DTMaintain.view.activitys.YingJiOrderDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MyOrdersTest extends AppTest {

    /**
     * The isOrderIng extra picks ongoing (true) or finished (false) orders; waiting for the
     * loading dialog to close means the list request has come back, so callers can read rows at
     * once.
     */
    private MyOrderListActivity list(boolean ongoing) {
        Intent intent = new Intent(app, MyOrderListActivity.class).putExtra("isOrderIng", ongoing);
        MyOrderListActivity activity = Robolectric.buildActivity(MyOrderListActivity.class, intent).setup().get();
        waitFor(() -> !activity.loadingDialog.isShowing());
        return activity;
    }

    private static List<String> rows(MyOrderListActivity activity) {
        ListView lv = activity.findViewById(R.id.lv_myOrderList);
        List<String> nos = new ArrayList<>();
        // isShown is checked on every pass, so a hidden list yields an empty result; the order
        // follows the adapter's positions, which the tests compare with their expected order.
        for (int i = 0; lv.isShown() && i < lv.getCount(); i++) nos.add(((MyOrderListBean.ResultBean) lv.getItemAtPosition(i)).getOrderNo());
        return nos;
    }

    /** taps row i; the class name of the screen opened (null if none) after checking its orderNo extra */
    private static String tap(MyOrderListActivity activity, int i) {
        ListView lv = activity.findViewById(R.id.lv_myOrderList);
        // getView builds a fresh row for position i and performItemClick fires the list's item
        // listener as a real tap would, with i as both position and id.
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
        // getNextStartedActivity removes the intent from the queue, so each tap sees only its own
        // launch.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next == null) return null;
        // The opened screen must get the tapped row's order number, so a click handler that reads
        // the wrong position fails here.
        assertEquals(rows(activity).get(i), next.getStringExtra("orderNo"));
        return next.getComponent().getClassName();
    }

    @Test
    public void myOrdersShowOngoingOrFinishedAndTapOpensTheOrder() {
        login();
        MyOrderListActivity ongoing = list(true);
        // With the seed data, D2004 and D2001 are the user's ongoing orders and D2004 is listed
        // first.
        assertEquals(Arrays.asList("D2004", "D2001"), rows(ongoing));
        ListView lv = ongoing.findViewById(R.id.lv_myOrderList);
        // Row 1 is built straight from the adapter so its labels can be read: it must show D2001
        // and the ongoing status string.
        View row = lv.getAdapter().getView(1, null, lv);
        assertEquals("D2001", ((TextView) row.findViewById(R.id.item_order_no)).getText().toString());
        assertEquals(app.getString(R.string.ui_order_ongoing), ((TextView) row.findViewById(R.id.item_order_status)).getText().toString());
        assertEquals(QuickWeixiuOrderDetailActivity.class.getName(), tap(ongoing, 0));
        assertEquals(JieDanActivity.class.getName(), tap(ongoing, 1));

        // Finished mode lists the other two seed orders; a finished maintenance order opens its
        // detail screen.
        MyOrderListActivity finished = list(false);
        assertEquals(Arrays.asList("D2003", "D2002"), rows(finished));
        assertEquals(BaoyangOrderDetailActivity.class.getName(), tap(finished, 0));
    }

    /**
     * Expected screen for each "status:type" key, written as the activity name without package and
     * "Activity" suffix. A key missing here (for example 5:3 or 6:1) means a tap must open
     * nothing, so tap returns null and expected stays null.
     */
    private static final String ROUTES = "4:1 JieDan,4:2 JieDan,4:3 BaoyangOrderDetail,4:4 JieDan,5:1 YingJiOrderDetail,5:2 Weixiu,"
            + "6:2 Weixiu,6:4 QuickWeixiu,7:2 Weixiu,7:4 QuickWeixiu,8:2 WeixiuOrderDetail,8:4 QuickWeixiuOrderDetail,"
            + "9:1 YingJiOrderDetail,9:2 WeixiuOrderDetail,9:3 BaoyangOrderDetail,9:4 QuickWeixiuOrderDetail";

    @Test
    public void orderListFiltersByFinishedStatusAndRoutesByStatusThenType() {
        login();
        String uuid = server.state.users.get(0).userUuid;
        // Assigns D1001 to D1004 to the logged-in user, so every round lists eight orders.
        for (int t = 1; t <= 4; t++) server.assign("D100" + t, uuid);
        // Round r gives the D200x orders statuses[2r+1] and the D100x orders statuses[2r]: round 0
        // uses 5 and 4, round 1 uses 7 and 6, round 2 uses 9 and 8.
        String[] statuses = {"4", "5", "6", "7", "8", "9"};
        int routed = 0;
        for (int round = 0; round < 3; round++) {
            List<String> ongoing = new ArrayList<>(), finished = new ArrayList<>();
            // The expected lists follow the order the screen must show: D200x before D100x, each
            // from x=4 down to 1; only status 9 counts as finished.
            for (int t = 4; t >= 1; t--) {
                server.state.order("D200" + t).orderStatus = statuses[2 * round + 1];
                (statuses[2 * round + 1].equals("9") ? finished : ongoing).add("D200" + t);
            }
            for (int t = 4; t >= 1; t--) {
                server.state.order("D100" + t).orderStatus = statuses[2 * round];
                ongoing.add("D100" + t);
            }
            for (boolean showOngoing : new boolean[] {true, false}) {
                MyOrderListActivity activity = list(showOngoing);
                List<String> shown = rows(activity);
                assertEquals(showOngoing ? ongoing : finished, shown);
                for (int i = 0; i < shown.size(); i++) {
                    MyOrderListBean.ResultBean o = (MyOrderListBean.ResultBean) ((ListView) activity.findViewById(R.id.lv_myOrderList)).getItemAtPosition(i);
                    String key = o.getOrderStatus() + ":" + o.getOrderType() + " ", expected = null;
                    // key ends in a space, so substring(key.length()) leaves just the name: "5:1
                    // YingJiOrderDetail" gives
                    // jbo.DTMaintain.view.activitys.YingJiOrderDetailActivity.
                    for (String r : ROUTES.split(",")) if (r.startsWith(key)) expected = "jbo.DTMaintain.view.activitys." + r.substring(key.length()) + "Activity";
                    // key is the assertion message, so a failure names the status:type that routed
                    // wrongly.
                    assertEquals(key, expected, tap(activity, i));
                    routed++;
                }
            }
        }
        // Rounds 0 and 1 show all eight orders as ongoing (16 taps) and round 2 shows four at
        // status 8 and four at status 9 (8 more), 24 in all.
        assertEquals(24, routed);
    }

    /**
     * Matching the shown order time to the server's orderTime marks that the detail request has
     * been applied to the views, so later field reads see loaded data.
     */
    private <T extends Activity> T detail(Class<T> type, String orderNo) {
        T activity = Robolectric.buildActivity(type, new Intent(app, type).putExtra("orderNo", orderNo)).setup().get();
        TextView time = activity.findViewById(R.id.orderTimeTV);
        waitFor(() -> server.state.order(orderNo).orderTime.equals(time.getText().toString()));
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void assertDials(Activity activity, String orderTel) {
        // Each screen dials the order's contact number first, then the customer-service number
        // from the tel saved in AppConfig.
        activity.findViewById(R.id.callPhone).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + orderTel, dial.getDataString());
        activity.findViewById(R.id.kefuPhone).performClick();
        assertEquals("tel:4008001234", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void orderDetailsShowTheServersOrderAndDial() {
        login();
        // The kefuPhone button dials the number saved here, taken from the first entry of the
        // server's dictionary.
        AppConfig.saveCsTel(app, server.state.dic.get(0).dicItemValue);

        // Each detail screen must show the fields of its own seed order; the dial checks use each
        // order's contact number.
        YingJiOrderDetailActivity yingJi = detail(YingJiOrderDetailActivity.class, "D2001");
        assertEquals("D2001", text(yingJi, R.id.orderNoTV));
        assertEquals("杭州市西湖区天目山路176号", text(yingJi, R.id.address));
        assertEquals("80.00", text(yingJi, R.id.totalAmount));
        assertDials(yingJi, "13700002001");

        WeixiuOrderDetailActivity weixiu = detail(WeixiuOrderDetailActivity.class, "D2002");
        assertEquals("已完成", text(weixiu, R.id.orderStatus));
        assertEquals("奥的斯", text(weixiu, R.id.pinpaiTV));
        assertEquals("门机故障", text(weixiu, R.id.errorLevelDetailTV));
        // The list count is the number of repair items on the order.
        assertEquals(2, ((ListView) weixiu.findViewById(R.id.weixiuServiceListView)).getCount());
        assertEquals("190.00", text(weixiu, R.id.totalAmount));
        assertDials(weixiu, "13700002002");

        BaoyangOrderDetailActivity baoyang = detail(BaoyangOrderDetailActivity.class, "D2003");
        assertEquals("已完成", text(baoyang, R.id.orderStatus));
        assertEquals("季度保养", text(baoyang, R.id.baoyangType));
        assertEquals("杭州市上城区庆春路50号", text(baoyang, R.id.addressDetail));
        assertEquals("150.00", text(baoyang, R.id.totalAmount));
        assertDials(baoyang, "13700002003");

        QuickWeixiuOrderDetailActivity quick = detail(QuickWeixiuOrderDetailActivity.class, "D2004");
        assertEquals("D2004", text(quick, R.id.orderNoTV));
        assertEquals(1, ((ListView) quick.findViewById(R.id.weixiuServiceListView)).getCount());
        assertEquals("95.00", text(quick, R.id.totalAmount));
        assertDials(quick, "13700002004");
    }
}
