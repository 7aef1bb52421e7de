/*
 * Covers two standalone pieces: the sync broadcast receiver, which logs the extras it is handed
 * under the DTMaintain tag, and the map screen's bottom sheet, whose top bar and title swap as the
 * sheet expands and collapses. Both tests idle the main looper, because broadcast delivery and the
 * sheet's settling run there.
 */
package jbo.DTMaintain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.time.Duration;

import jbo.DTMaintain.receiver.EpochDataSyncReceiver;
import jbo.DTMaintain.view.activitys.FBaiDuMapActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class MiscJobsTest extends AppTest {

    @Test
    public void syncReceiverLogsItsExtras() {
        app.sendBroadcast(new Intent(app, EpochDataSyncReceiver.class).putExtra("SyncedType", "order")
                .putExtra("SyncedMsg", "ok").putExtra("SyncedState", true).putExtra("SyncedCode", 7));
        // The broadcast is dispatched on the main looper, so the looper is idled before the log is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // The expected line joins type, state, code and message in that fixed format.
        assertTrue(ShadowLog.getLogsForTag("DTMaintain").stream().anyMatch(l ->
                l.msg.equals("SyncedType: order,  同步状态: true,  code: 7,   msg: ok")));
    }

    @Test
    public void bottomSheetBarFadesInNearTheTopTitleHidesAndTapCollapses() {
        FBaiDuMapActivity a = Robolectric.buildActivity(FBaiDuMapActivity.class).setup().get();
        View bar = a.findViewById(R.id.design_bottom_sheet_bar);
        View title = a.findViewById(R.id.bottom_sheet_tv);
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(a.findViewById(R.id.design_bottom_sheet));
        assertEquals(View.INVISIBLE, bar.getVisibility());
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        // Two seconds covers the settle animation; once the sheet is expanded the bar has faded in
        // (alpha above 0.9) and the title is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, behavior.getState());
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertTrue(bar.getAlpha() > 0.9f);
        assertEquals(View.GONE, title.getVisibility());
        // Tapping the bar collapses the sheet, which makes the bar invisible and the title visible
        // again.
        bar.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, behavior.getState());
        assertEquals(View.INVISIBLE, bar.getVisibility());
        assertEquals(View.VISIBLE, title.getVisibility());
    }
}
