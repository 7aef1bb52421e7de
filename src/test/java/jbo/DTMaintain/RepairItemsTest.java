/*
 * Tests the repair-item screens: picking items through two wheel pickers, removing rows, the
 * running total and submitting. open assigns the order to the first seed user, forces its status
 * on the server and waits for the loading dialog to close; pick taps a field, waits for a new
 * WheelPickerDialog and chooses a row by its text; add chains a category pick with an item pick.
 * After submit the tests read server.state to check the item ids, fee and status the server
 * stored.
 */
package jbo.DTMaintain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jbo.DTMaintain.view.BaseNewActivity;
import jbo.DTMaintain.view.activitys.QuickWeixiuActivity;
import jbo.DTMaintain.view.activitys.WeixiuActivity;
import jbo.DTMaintain.view.widget.WheelPickerDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.State;

public class RepairItemsTest extends AppTest {

    /** the order assigned to the engineer and moved to the given status, its screen opened and loaded */
    private <T extends BaseNewActivity> T open(Class<T> type, String orderNo, String status) {
        login();
        server.assign(orderNo, server.state.users.get(0).userUuid);
        server.state.order(orderNo).orderStatus = status;
        T activity = Robolectric.buildActivity(type, new Intent(app, type).putExtra("orderNo", orderNo)).setup().get();
        waitFor(() -> !activity.loadingDialog.isShowing());
        return activity;
    }

    /** taps the view, waits for the wheel picker it opens and picks the row with that text */
    private static void pick(Activity activity, int viewId, String text) {
        Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(viewId).performClick();
        // Comparing with the dialog shown before the tap makes sure the newly opened picker is
        // used, not one left over from an earlier pick.
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof WheelPickerDialog);
        ListView wheel = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list_view);
        for (int i = 0; i < wheel.getCount(); i++) {
            if (text.equals(wheel.getItemAtPosition(i))) {
                wheel.performItemClick(wheel.getAdapter().getView(i, null, wheel), i, i);
                // A pick must also write its text into the tapped field.
                assertEquals(text, ((TextView) activity.findViewById(viewId)).getText().toString());
                return;
            }
        }
        // Failing when no row has the text stops a missing item from passing silently.
        throw new AssertionError("no " + text);
    }

    private static void add(Activity activity, String category, String item) {
        pick(activity, R.id.weixiuOne, category);
        pick(activity, R.id.weixiuTwo, item);
    }

    private static void remove(Activity activity, int row) {
        ListView rows = activity.findViewById(R.id.weixiuServiceListView);
        // Builds the row's view and clicks its remove button; the assertions after it expect the
        // row gone and the total lowered.
        rows.getAdapter().getView(row, null, rows).findViewById(R.id.item_remove).performClick();
    }

    private static String total(Activity activity) {
        return ((TextView) activity.findViewById(R.id.totalAmount)).getText().toString();
    }

    private static List<String> ids(State.Order order) {
        List<String> ids = new ArrayList<>();
        for (State.Item i : order.maintainItemList) ids.add(i.itemId);
        return ids;
    }

    @Test
    public void repairItemsArePickedRemovedAndSubmitted() {
        WeixiuActivity activity = open(WeixiuActivity.class, "D1002", "5");
        assertEquals("三菱", ((TextView) activity.findViewById(R.id.pinpaiTV)).getText().toString());
        // Before any item is added the total reads a bare 0, not 0.00.
        assertEquals("0", total(activity));
        add(activity, "门系统", "更换门刀");
        add(activity, "曳引系统", "更换导靴");
        ListView rows = activity.findViewById(R.id.weixiuServiceListView);
        assertEquals(2, rows.getCount());
        // Two items give 270.00; removing the first leaves 150.00, the price of the remaining
        // item, whose id 202 is the one submitted.
        assertEquals("270.00", total(activity));
        remove(activity, 0);
        assertEquals(1, rows.getCount());
        assertEquals("150.00", total(activity));

        activity.findViewById(R.id.payBtn).performClick();
        // The success dialog is the one with a yseTV button; by then the server holds the single
        // item, the fee and status 7.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.yseTV) != null);
        State.Order order = server.state.order("D1002");
        assertEquals(List.of("202"), ids(order));
        assertEquals("150.00", order.maintainFee);
        assertEquals("7", order.orderStatus);
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) done.findViewById(R.id.contentTV)).getText().toString().startsWith("提交成功"));
        done.findViewById(R.id.yseTV).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void quickRepairAddsToTheOrdersItemsAndSubmits() {
        QuickWeixiuActivity activity = open(QuickWeixiuActivity.class, "D1004", "6");
        // D1004 starts with one item at 45.00; the new item adds 90.00 and both ids, 301 and 302,
        // are submitted.
        assertEquals(1, ((ListView) activity.findViewById(R.id.weixiuServiceListView)).getCount());
        assertEquals("45.00", total(activity));
        add(activity, "电气系统", "更换继电器");
        assertEquals("135.00", total(activity));
        activity.findViewById(R.id.payBtn).performClick();
        waitFor(activity::isFinishing);
        State.Order order = server.state.order("D1004");
        assertEquals(List.of("301", "302"), ids(order));
        assertEquals("135.00", order.maintainFee);
        assertEquals("7", order.orderStatus);
    }

    @Test
    public void repairTotalKeepsTheLargestScaleAndCountsRepeats() {
        // Prices with different scales (12.5, 30, 0.125) test how the total is formatted.
        server.state.maintainItems.get(0).details.get(0).itemPrice = "12.5";
        server.state.maintainItems.get(0).details.get(1).itemPrice = "30";
        server.state.maintainItems.get(1).details.get(0).itemPrice = "0.125";
        WeixiuActivity activity = open(WeixiuActivity.class, "D1002", "5");
        add(activity, "门系统", "更换门刀");
        // 12.5 shows as 12.50, so the total keeps at least two places; adding 30 gives 42.50,
        // picking the same item again counts it twice (55.00), and 0.125 raises the scale to three
        // places: 55.125.
        assertEquals("12.50", total(activity));
        add(activity, "门系统", "调整门锁");
        assertEquals("42.50", total(activity));
        add(activity, "门系统", "更换门刀");
        assertEquals("55.00", total(activity));
        add(activity, "曳引系统", "更换曳引绳");
        assertEquals("55.125", total(activity));
        for (int i = 0; i < 4; i++) remove(activity, 0);
        // With all four rows gone the total reads 0.00, keeping two places unlike the first 0;
        // submitting with no items only shows a toast.
        assertEquals("0.00", total(activity));
        activity.findViewById(R.id.payBtn).performClick();
        assertEquals("请选择维修项", ShadowToast.getTextOfLatestToast());
    }
}
