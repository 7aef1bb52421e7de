/*
 * Drives MainActivity against the server started by AppTest. It checks that the home screen's rows
 * change the server state and start the expected intents. home() prepares a logged-in engineer who
 * is taking orders at a fixed location, builds the activity and waits for both the order button
 * label and the balance. Every test starts there, and closeHome tears down each activity it built.
 * shown, started and dialed search the shown dialogs and the started intents, skipping any that
 * socket pushes raised in between.
 */
package jbo.DTMaintain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.function.Predicate;

import jbo.DTMaintain.config.AppConfig;
import jbo.DTMaintain.util.CryptoUtil;
import jbo.DTMaintain.view.activitys.FeedBackActivity;
import jbo.DTMaintain.view.activitys.IDAuthenticationActivity;
import jbo.DTMaintain.view.activitys.LoginActivity;
import jbo.DTMaintain.view.activitys.MainActivity;
import jbo.DTMaintain.view.activitys.WebViewActivity;
import jbo.DTMaintain.view.widget.ServiceChooserDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Tests change fields of the first seeded user, server.state.users.get(0), before calling home().
 */
public class HomeTest extends AppTest {

    /**
     * Every controller made by home(), since one test may open the home screen twice. All of them
     * are destroyed after the test.
     */
    private final List<ActivityController<MainActivity>> opened = new ArrayList<>();
    /**
     * The latest controller, used to pause and resume the current screen.
     */
    private ActivityController<MainActivity> controller;

    /** Logs in at a fix in Hangzhou, opens the home screen (engineer taking orders) and waits until it is loaded. */
    private MainActivity home() {
        // Set before login so the screen loads with the stop label that the wait below expects.
        server.state.users.get(0).takingOrders = true;
        login();
        // Set after login and before the activity starts. startAndStopTakingOrders later expects
        // the server to hold these as 120.14 and 30.28, with no trailing zeros.
        setLocation(30.2800, 120.1400);
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        opened.add(controller);
        MainActivity main = controller.get();
        // Waiting on both labels means the order-state request and the balance request have both
        // answered.
        waitFor(() -> "停止接单".equals(text(main, R.id.startJiedan)) && "500.00".equals(text(main, R.id.accountAmountTV)));
        return main;
    }

    @After
    public void closeHome() {
        // Runs pause, stop and destroy in lifecycle order for every screen this test opened.
        for (ActivityController<MainActivity> c : opened) c.pause().stop().destroy();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The newest dialog still showing whose message is content. */
    private static Dialog shown(String content) {
        List<Dialog> all = ShadowDialog.getShownDialogs();
        // Walks from newest to oldest, so a reopened dialog with the same message is found before
        // an earlier one.
        for (int i = all.size() - 1; i >= 0; i--) {
            TextView message = all.get(i).findViewById(R.id.dialog_content);
            // Dialogs that were already closed are skipped through isShowing.
            if (all.get(i).isShowing() && message != null && content.equals(message.getText().toString())) return all.get(i);
        }
        return null;
    }

    /** The next started intent that matches (pushes from the socket may start others meanwhile). */
    private static Intent started(Activity a, Predicate<Intent> match) {
        // Consumes intents while it searches. Intents before the match are dropped, and a later
        // call cannot find them.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) if (match.test(i)) return i;
        return null;
    }

    private static Intent dialed(Activity a) {
        return started(a, i -> Intent.ACTION_DIAL.equals(i.getAction()));
    }

    @Test
    public void homeShowsBalanceCardsServicePhoneAndOrderState() {
        MainActivity main = home();
        // The card count comes from the seeded server state. The service phone loads in the
        // background, hence the wait before checking it.
        assertEquals("1", text(main, R.id.bankCardNumTV));
        assertEquals("停止接单", text(main, R.id.startJiedan));
        waitFor(() -> AppConfig.getServicePhone(app) != null);
        assertEquals("4008001234", AppConfig.getServicePhone(app));

        main.findViewById(R.id.shopping).performClick();
        Intent shop = started(main, i -> i.getComponent() != null && i.getComponent().getClassName().equals(WebViewActivity.class.getName()));
        assertEquals("配件商城", shop.getStringExtra("title"));
        // The shop link carries a p parameter: MIME Base64 of CryptoUtil-encrypted JSON that must
        // contain the user's id and mobile.
        Uri url = Uri.parse(shop.getStringExtra("webUrl"));
        assertTrue(url.toString().startsWith(AppConfig.shopUrl + "?p="));
        String p = new String(CryptoUtil.decrypt(Base64.getMimeDecoder().decode(url.getQueryParameter("p")), "SHOPPING_AES_KEY"), StandardCharsets.UTF_8);
        assertTrue(p, p.contains("\"id\":\"" + server.state.users.get(0).userUuid + "\""));
        assertTrue(p, p.contains("\"mobile\":\"" + PHONE + "\""));
    }

    @Test
    public void startAndStopTakingOrdersFlipTheServerState() {
        MainActivity main = home();
        // The first tap stops taking orders and the second restarts it. Each tap is awaited
        // through the button label before the server flag is checked.
        main.findViewById(R.id.startJiedan).performClick();
        waitFor(() -> "开始接单".equals(text(main, R.id.startJiedan)));
        assertFalse(server.state.users.get(0).takingOrders);
        main.findViewById(R.id.startJiedan).performClick();
        waitFor(() -> "停止接单".equals(text(main, R.id.startJiedan)));
        assertTrue(server.state.users.get(0).takingOrders);
        // Restarting also sends the location as strings, longitude as lbsX and latitude as lbsY.
        assertEquals("120.14", server.state.users.get(0).lbsX);
        assertEquals("30.28", server.state.users.get(0).lbsY);
    }

    @Test
    public void unverifiedEngineerGetsTheRealNameDialog() {
        // statusEngineer 0 marks the engineer as unverified before home() loads.
        server.state.users.get(0).statusEngineer = 0;
        MainActivity main = home();
        main.findViewById(R.id.startJiedan).performClick();
        Dialog dialog = shown("您还没有实名认证");
        assertNotNull(dialog);
        // The tap only shows the dialog, and the server flag stays true.
        assertTrue(server.state.users.get(0).takingOrders);
        // Confirming leads to IDAuthenticationActivity as the next intent with a component.
        dialog.findViewById(R.id.dialog_confirm).performClick();
        Intent next = started(main, i -> i.getComponent() != null);
        assertEquals(IDAuthenticationActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void manualUpdateCheckJoinLinkAndServiceDialogsDial() {
        String link = server.state.appLink;
        // Cleared here, then restored so the second home screen gets the real link.
        server.state.appLink = ""; // no join link yet: tapping join opens nothing
        MainActivity early = home();
        // Activity checking is on only around the empty-link tap and is turned off before the real
        // link is opened.
        shadowOf(app).checkActivities(true);
        early.findViewById(R.id.comeInLin).performClick();
        assertNull(started(early, i -> Intent.ACTION_VIEW.equals(i.getAction())));
        shadowOf(app).checkActivities(false);
        server.state.appLink = link;
        // A second login and home screen, now with the link restored. closeHome destroys both
        // screens.
        MainActivity main = home();
        main.findViewById(R.id.updateVersionLin).performClick();
        // A manual check against the seeded version gives the up-to-date toast.
        waitFor(() -> ShadowToast.showedToast("已是最新版本"));

        main.findViewById(R.id.comeInLin).performClick();
        Intent join = started(main, i -> Intent.ACTION_VIEW.equals(i.getAction()));
        assertEquals(server.state.appLink, join.getDataString());

        // The three rows share one confirm-to-dial dialog. It cannot be cancelled, and nothing is
        // dialled until confirm is pressed.
        for (int id : new int[]{R.id.baoxian, R.id.jishuzhichi, R.id.CustomerService}) {
            main.findViewById(id).performClick();
            Dialog dialog = shown("13800000000 李明");
            assertFalse(shadowOf(dialog).isCancelable());
            assertNull(dialed(main));
            dialog.findViewById(R.id.dialog_confirm).performClick();
            assertFalse(dialog.isShowing());
            assertEquals("tel:13800000000", dialed(main).getDataString());
        }
    }

    @Test
    public void updateDialogIsForcedBelowForceBelowOtherwiseOptional() {
        // forceBelow at 1.1 makes this update forced: the dialog has no cancel button and is not
        // cancellable.
        server.state.version.versionNo = "1.1";
        server.state.version.forceBelow = "1.1";
        String content = server.state.version.updateContent;
        MainActivity main = home();
        // The check runs by itself when the screen loads, with no tap needed.
        waitFor(() -> shown(content) != null);
        Dialog forced = shown(content);
        assertEquals(View.GONE, forced.findViewById(R.id.dialog_cancel).getVisibility());
        assertFalse(shadowOf(forced).isCancelable());
        forced.findViewById(R.id.dialog_confirm).performClick();
        Intent download = started(main, i -> Intent.ACTION_VIEW.equals(i.getAction()));
        assertEquals(server.state.version.downloadAddress, download.getDataString());
        // After confirming, a pause and resume checks again and shows a new forced dialog, a
        // different instance from the one confirmed.
        controller.pause().resume();
        waitFor(() -> shown(content) != forced);
        Dialog again = shown(content);
        assertFalse(shadowOf(again).isCancelable());

        // Lowering forceBelow to 1.0 turns the same update optional for the manual check.
        server.state.version.forceBelow = "1.0";
        main.findViewById(R.id.updateVersionLin).performClick();
        waitFor(() -> shown(content) != again);
        Dialog optional = shown(content);
        assertEquals(View.VISIBLE, optional.findViewById(R.id.dialog_cancel).getVisibility());
        assertTrue(shadowOf(optional).isCancelable());
        optional.findViewById(R.id.dialog_cancel).performClick();
        assertFalse(optional.isShowing());
        // A resume still refreshes the balance but raises no new update dialog. The newest shown
        // one with this content is the forced dialog from before, which was never closed.
        server.state.users.get(0).accountNum = new BigDecimal("600.00");
        controller.pause().resume();
        waitFor(() -> "600.00".equals(text(main, R.id.accountAmountTV)));
        assertEquals(again, shown(content));
    }

    @Test
    public void feedbackRowOpensFeedbackThatReachesTheServerAndThePickedServiceNumberIsCopied() {
        MainActivity main = home();
        main.findViewById(R.id.feedbackLin).performClick();
        Intent open = started(main, i -> i.getComponent() != null && i.getComponent().getClassName().equals(FeedBackActivity.class.getName()));
        // Robolectric does not launch started activities itself, so FeedBackActivity is built from
        // the captured intent.
        FeedBackActivity a = Robolectric.buildActivity(FeedBackActivity.class, open).setup().get();
        ((EditText) a.findViewById(R.id.AkunWhatapp)).setText("8123");
        ((EditText) a.findViewById(R.id.edt_feedback)).setText("hi");
        a.findViewById(R.id.CustomerService).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ServiceChooserDialog);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list_view);
        // The server offers two service numbers. Picking the second copies its dicItemName to the
        // clipboard and shows a toast.
        assertEquals(2, list.getAdapter().getCount());
        // A freshly made row view is passed in, since the list has not been laid out.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("13900001111", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Sukses menyalin", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.confirm_feedback).performClick();
        waitFor(a::isFinishing);
        // The app joins the number field and the text into one content string before sending it,
        // and the server ties it to the logged-in user.
        assertEquals("whatsApp:8123,hi", server.state.feedbacks.get(0).content);
        assertEquals(server.state.users.get(0).userUuid, server.state.feedbacks.get(0).userUuid);
    }

    @Test
    public void logoutRowEndsTheServerSessionDropsTheSavedOneAndReturnsToLogin() {
        MainActivity main = home();
        String session = AppConfig.getSessionId(app);
        // The saved session has to exist on the server before logout.
        assertTrue(server.state.sessions.containsKey(session));
        main.findViewById(R.id.logoutLin).performClick();
        waitFor(main::isFinishing);
        assertFalse(server.state.sessions.containsKey(session));
        // Logout leaves an empty session id, removes the saved login bean and opens LoginActivity.
        assertEquals("", AppConfig.getSessionId(app));
        assertNull(AppConfig.getLoginBean(app));
        assertNotNull(started(main, i -> i.getComponent() != null && i.getComponent().getClassName().equals(LoginActivity.class.getName())));
    }
}
