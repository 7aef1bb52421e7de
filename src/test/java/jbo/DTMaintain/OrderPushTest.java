/*
 * Tests how orders reach the engineer: pushes over the socket, the new-order dialog on
 * MainActivity, and acceptance. takeOrders sends a fresh start-taking-orders request and returns
 * the new-order dialog the server's push opens; accept taps that dialog's accept button and
 * returns the screen it started. The first test walks the server's waiting orders, an ignored
 * notice, two notices open at once and an assignment made while the app runs. The second test
 * talks to SocketClient through a local ServerSocket to check the 12-byte little-endian frame
 * header and that a frame with a wrong mark reaches no listener.
 */
package jbo.DTMaintain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jbo.DTMaintain.common.SocketClient;
import jbo.DTMaintain.config.AppConfig;
import jbo.DTMaintain.view.activitys.BaoyangOrderDetailActivity;
import jbo.DTMaintain.view.activitys.JieDanActivity;
import jbo.DTMaintain.view.activitys.MainActivity;
import jbo.DTMaintain.view.activitys.MyOrderListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OrderPushTest extends AppTest {

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** (re)starts taking orders and returns the new-order dialog the server's push opens */
    private static Dialog takeOrders(MainActivity main) {
        Button start = main.findViewById(R.id.startJiedan);
        // When orders are already being taken, it stops first and waits for the label to flip, so
        // the following click always sends a start request.
        if ("停止接单".equals(start.getText().toString())) {
            start.performClick();
            waitFor(() -> "开始接单".equals(start.getText().toString()));
        }
        start.performClick();
        // The latest dialog must be showing and have an orderName view, which tells the new-order
        // dialog apart from other dialogs.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.orderName) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static Intent accept(MainActivity main, Dialog notice) {
        notice.findViewById(R.id.right_btn).performClick();
        // peek waits without taking the intent; get then removes it so later checks start from an
        // empty queue.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void pushedOrdersOpenTheDialogAndAcceptedOnesTheirScreen() {
        setLocation(30.2580, 120.1760);
        login();
        String uuid = server.state.userByMobile(PHONE).userUuid;
        server.state.user(uuid).takingOrders = true; // home shows 停止接单 once loaded (after the verification status)
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // D2001 was assigned while offline: pushed as 104 at the socket login
        waitFor(() -> "为您指派了一个订单".equals(ShadowToast.getTextOfLatestToast()));
        // The offline assignment opens the ongoing order list.
        Intent mine = shadowOf(main).getNextStartedActivity();
        assertEquals(MyOrderListActivity.class.getName(), mine.getComponent().getClassName());
        assertTrue(mine.getBooleanExtra("isOrderIng", false));

        waitFor(() -> "停止接单".equals(((TextView) main.findViewById(R.id.startJiedan)).getText().toString()));
        Dialog notice = takeOrders(main);
        assertTrue(server.state.user(uuid).takingOrders);
        assertEquals(Arrays.asList("保养单", "日立", "杭州市上城区解放路200号", "¥150.00", "0.0米"),
                Arrays.asList(text(notice, R.id.orderName), text(notice, R.id.orderPinpai), text(notice, R.id.orderAddress),
                        text(notice, R.id.amount), text(notice, R.id.orderDistance)));
        // The ignore button counts down from 20 s and may already read 19 when first checked.
        assertTrue(text(notice, R.id.left_btn).matches("忽略\\((19|20)s\\)"));
        // After 19 s the notice is still open; the 20th second closes it, and the ignored order
        // stays unassigned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
        assertTrue(notice.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(notice.isShowing());
        assertNull(server.state.order("D1003").assignee);

        // a second notice (D1001, D1003 held back) arrives while the first is still open; the first is accepted
        Dialog first = takeOrders(main);
        // While D1003 is at status 2 the next push offers another order, the emergency order;
        // status 1 is restored before the first notice is accepted.
        server.state.order("D1003").orderStatus = "2";
        assertEquals("应急单", text(takeOrders(main), R.id.orderName));
        server.state.order("D1003").orderStatus = "1";
        Intent next = accept(main, first);
        // Accepting the maintenance order opens its detail screen and the server records the
        // assignee and status 4.
        assertEquals(BaoyangOrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("D1003", next.getStringExtra("orderNo"));
        assertEquals(uuid, server.state.order("D1003").assignee);
        assertEquals("4", server.state.order("D1003").orderStatus);

        notice = takeOrders(main);
        assertEquals("应急单", text(notice, R.id.orderName));
        next = accept(main, notice);
        assertEquals(JieDanActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("D1001", next.getStringExtra("orderNo"));
        // Accepting an emergency order opens navigation with the device location set at the start
        // as extras.
        assertEquals(30.2580, next.getDoubleExtra("mCurrentLat", 0), 1e-9);
        assertEquals(120.1760, next.getDoubleExtra("mCurrentLon", 0), 1e-9);
        assertEquals(uuid, server.state.order("D1001").assignee);

        // An assignment made on the server while the app runs is pushed and opens the order list.
        server.assign("D1002", uuid);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(MyOrderListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        controller.destroy();
    }

    private static byte[] frame(int mark, int id, String json) {
        // Frame layout: a 12-byte little-endian header of mark, body length and message id, then
        // the UTF-8 JSON body; for the 15-byte body {"orderno":"A"} the array is 27 bytes.
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        return ByteBuffer.allocate(12 + body.length).order(ByteOrder.LITTLE_ENDIAN).putInt(mark).putInt(body.length).putInt(id).put(body).array();
    }

    @Test
    public void socketHandsPushesToTheirListenersAndDropsAWrongHeader() throws Exception {
        login();
        // Port 0 takes any free loopback port with a backlog of 1, and socketPort is pointed at it
        // so connect() reaches this listener.
        try (ServerSocket fake = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            AppConfig.socketPort = fake.getLocalPort();
            List<String> orders = new ArrayList<>(), assigned = new ArrayList<>();
            SocketClient client = SocketClient.getInstance(app);
            client.setNoticeOrderListener(orders::add);
            client.setNoticeZDEveListener(assigned::add);
            client.connect();
            try (Socket s = fake.accept()) {
                byte[] header = new byte[12];
                // The client logs in first: its header must carry the packet mark at offset 0 and
                // MSG_LOGIN as message id at offset 8.
                new DataInputStream(s.getInputStream()).readFully(header);
                ByteBuffer h = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
                assertEquals(AppConfig.packetHeader, h.getInt());
                assertEquals(SocketClient.MSG_LOGIN, h.getInt(8));
                OutputStream out = s.getOutputStream();
                // This frame has mark+1 and must reach no listener, while the two correct frames
                // written after it still must.
                out.write(frame(AppConfig.packetHeader + 1, SocketClient.MSG_ASSIGNED_ORDER, "{\"orderno\":\"X\"}"));
                out.write(frame(AppConfig.packetHeader, SocketClient.MSG_NEW_ORDER, "{\"orderno\":\"A\"}"));
                out.write(frame(AppConfig.packetHeader, SocketClient.MSG_ASSIGNED_ORDER, "{\"orderno\":\"B\"}"));
                out.flush();
                waitFor(() -> !orders.isEmpty() && !assigned.isEmpty());
            } finally {
                // disconnect runs in finally, so the client from getInstance is released even when
                // an assertion fails.
                client.disconnect();
            }
            // Each message id goes to its own listener with the raw JSON body, and the body of the
            // wrongly marked frame never appears.
            assertEquals(Arrays.asList("{\"orderno\":\"A\"}"), orders);
            assertEquals(Arrays.asList("{\"orderno\":\"B\"}"), assigned);
        }
    }
}
