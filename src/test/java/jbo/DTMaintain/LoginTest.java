/*
 * Checks the login screen: the launch routing and fixed text size, the SMS-code flow that stores a
 * session and opens the main screen, and the order of its input checks. Robolectric does not
 * answer runtime permission requests itself. So after each button press the test calls
 * onRequestPermissionsResult with a granted result and the request code that button's flow waits
 * on. The SMS code is read back from the server state.
 */
package jbo.DTMaintain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import jbo.DTMaintain.config.AppConfig;
import jbo.DTMaintain.view.activitys.LoginActivity;
import jbo.DTMaintain.view.activitys.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

    /**
     * A dummy permission list and its granted result, paired index for index as
     * onRequestPermissionsResult expects.
     */
    private static final String[] PERMS = {"p"};
    private static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED};

    @Test
    public void appStartsAtTheLauncherLoginScreen() {
        // The manifest's application class is in use, and BaseApplication.getContext() returns it.
        assertTrue(app instanceof BaseApplication);
        assertEquals(app, BaseApplication.getContext());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        RuntimeEnvironment.setFontScale(2f); // a large system text size is ignored by the pages
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertTrue(activity.findViewById(R.id.login_btn).isShown());
        float density = activity.getResources().getDisplayMetrics().density;
        // At font scale 2, a scaled 16sp text would measure 32 * density; expecting 16 * density
        // shows the scale is not applied.
        assertEquals(16 * density, ((TextView) activity.findViewById(R.id.login_btn)).getTextSize(), 0.01f);
    }

    @Test
    public void smsLoginSavesTheSessionAndOpensMain() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) activity.findViewById(R.id.agree)).setChecked(true);
        ((EditText) activity.findViewById(R.id.login_userphone)).setText(PHONE);
        activity.findViewById(R.id.phone_code_tv).performClick();
        // The grant is delivered for the code button's flow, and only then is the countdown
        // awaited.
        activity.onRequestPermissionsResult(202, PERMS, GRANTED);
        TextView countDown = activity.findViewById(R.id.CountDownTV);
        waitFor(() -> countDown.getText().toString().endsWith("S"));
        // Both 60S and 59S are accepted, since a tick may pass before the text is read.
        assertEquals("60S", countDown.getText().toString().replace("59S", "60S"));

        ((EditText) activity.findViewById(R.id.login_phone_code)).setText(server.state.lastSmsCode(PHONE));
        activity.findViewById(R.id.login_btn).performClick();
        // The login press needs its own grant before the request goes out.
        activity.onRequestPermissionsResult(201, PERMS, GRANTED);
        waitFor(activity::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The saved session id must be one the server holds.
        assertTrue(server.state.sessions.containsKey(AppConfig.getSessionId(app)));
    }

    @Test
    public void loginChecksToastAndAWrongCodeFails() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The checks run in order: agreement box, then phone number, then code. Each toast appears
        // at once on click, with no request sent.
        activity.findViewById(R.id.login_btn).performClick();
        assertEquals("请先阅读并同意注册协议和隐私协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) activity.findViewById(R.id.agree)).setChecked(true);
        activity.findViewById(R.id.login_btn).performClick();
        assertEquals("请填写手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.login_userphone)).setText(PHONE);
        activity.findViewById(R.id.login_btn).performClick();
        assertEquals("请填写验证码", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.login_phone_code)).setText("000000");
        activity.findViewById(R.id.login_btn).performClick();
        activity.onRequestPermissionsResult(201, PERMS, GRANTED);
        // A code that does not match brings an error toast from the reply; the screen stays open
        // and the stored session id stays empty.
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertEquals("", AppConfig.getSessionId(app));
    }
}
