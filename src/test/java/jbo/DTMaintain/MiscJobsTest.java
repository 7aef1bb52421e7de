package jbo.DTMaintain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.time.Duration;

import jbo.DTMaintain.config.AppConfig;
import jbo.DTMaintain.model.user.LogoutBean;
import jbo.DTMaintain.network2.LogoutPresenter;
import jbo.DTMaintain.receiver.EpochDataSyncReceiver;
import jbo.DTMaintain.view.activitys.FBaiDuMapActivity;
import jbo.DTMaintain.view.activitys.FeedBackActivity;
import jbo.DTMaintain.view.widget.ServiceChooserDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class MiscJobsTest extends AppTest {

    @Test
    public void feedbackReachesTheServerAndThePickedServiceNumberIsCopied() {
        login();
        FeedBackActivity a = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.AkunWhatapp)).setText("8123");
        ((EditText) a.findViewById(R.id.edt_feedback)).setText("hi");
        a.findViewById(R.id.CustomerService).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ServiceChooserDialog);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list_view);
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("13900001111", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Sukses menyalin", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.confirm_feedback).performClick();
        waitFor(a::isFinishing);
        assertEquals("whatsApp:8123,hi", server.state.feedbacks.get(0).content);
        assertEquals(server.state.users.get(0).userUuid, server.state.feedbacks.get(0).userUuid);
    }

    @Test
    public void logoutEndsTheServerSession() {
        login();
        String session = AppConfig.getSessionId(app);
        assertTrue(server.state.sessions.containsKey(session));
        final boolean[] done = {false};
        LogoutPresenter presenter = new LogoutPresenter(app);
        presenter.setCallback(new LogoutPresenter.LogoutCallback() {
            @Override public void onSuccess(LogoutBean bean) { done[0] = true; }
            @Override public void onFailure() { }
        });
        presenter.logout();
        waitFor(() -> done[0]);
        assertFalse(server.state.sessions.containsKey(session));
    }

    @Test
    public void syncReceiverLogsItsExtras() {
        app.sendBroadcast(new Intent(app, EpochDataSyncReceiver.class).putExtra("SyncedType", "order")
                .putExtra("SyncedMsg", "ok").putExtra("SyncedState", true).putExtra("SyncedCode", 7));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("DTMaintain").stream().anyMatch(l ->
                l.msg.equals("SyncedType: order,  同步状态: true,  code: 7,   msg: ok")));
    }

    @Test
    public void bottomSheetBarFadesInNearTheTopAndTapCollapses() {
        FBaiDuMapActivity a = Robolectric.buildActivity(FBaiDuMapActivity.class).setup().get();
        View bar = a.findViewById(R.id.design_bottom_sheet_bar);
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(a.findViewById(R.id.design_bottom_sheet));
        assertEquals(View.INVISIBLE, bar.getVisibility());
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, behavior.getState());
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertTrue(bar.getAlpha() > 0.9f);
        bar.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, behavior.getState());
        assertEquals(View.INVISIBLE, bar.getVisibility());
    }
}
