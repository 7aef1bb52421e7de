/*
 * Robolectric base for the app's end-to-end tests. Before each test it starts StandInServer on
 * ports the system picks and points AppConfig's HTTP, shop and socket settings at it. After each
 * test it stops the server and drops the SocketClient singleton. waitFor pumps the main looper
 * until a condition holds, which lets callbacks from the app's network threads get delivered.
 * setLocation and login prepare a located, logged-in user through the app's own presenters.
 */
package jbo.DTMaintain;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import jbo.DTMaintain.common.SocketClient;
import jbo.DTMaintain.config.AppConfig;
import jbo.DTMaintain.model.user.LoginBean;
import jbo.DTMaintain.network2.LoginPresenter;
import jbo.DTMaintain.network2.SmsPresenter;
import jbo.DTMaintain.model.user.SmsCodeBean;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import standin.server.StandInServer;

/** Base of the job tests: the stand-in server on free ports, the app's settings pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String PHONE = "13800138000";
    protected StandInServer server;
    protected Application app;

    @Before
    public void startServer() {
        server = StandInServer.start(0, 0);
        // The main and the backup API URL both point at the same local server.
        AppConfig.apiUrl = AppConfig.apiBackupUrl = "http://127.0.0.1:" + server.httpPort();
        AppConfig.shopUrl = AppConfig.apiUrl + "/h5";
        AppConfig.socketHost = "127.0.0.1";
        AppConfig.socketPort = server.socketPort();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Each test is a new app process: the socket singleton (holding this test's Application) goes with it. */
    @After
    public void dropSocketClient() {
        // instance is read and cleared by reflection so that the next test's Application builds a
        // new client.
        SocketClient client = ReflectionHelpers.getStaticField(SocketClient.class, "instance");
        if (client != null) client.disconnect();
        ReflectionHelpers.setStaticField(SocketClient.class, "instance", null);
    }

    /** Runs the main looper until the condition holds, while the app's network threads work. */
    protected static void waitFor(BooleanSupplier condition) {
        // Ten seconds in all, after which the test fails with only a timeout message.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            // Idling runs queued main-thread work, such as posted network callbacks, before the
            // condition is checked again.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep gives background threads time between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Sets the platform's last known GPS fix, which the LocationClient stand-in reads. */
    protected void setLocation(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
    }

    /** Logs the seed engineer in through the app's own presenters, as LoginActivity does. */
    protected void login() {
        // One-element arrays let the anonymous callbacks store results that the waitFor lambdas
        // then read.
        final boolean[] sent = {false};
        SmsPresenter sms = new SmsPresenter(app);
        sms.setCallback(new SmsPresenter.SmsCallback() {
            @Override public void onSmsSent(SmsCodeBean bean) { sent[0] = true; }
            @Override public void onSmsError() { }
        });
        // The SMS has to be sent first, because login submits the server's last code for this
        // number.
        sms.sendSms(PHONE);
        waitFor(() -> sent[0]);
        final LoginBean[] done = {null};
        LoginPresenter presenter = new LoginPresenter(app);
        presenter.setCallback(new LoginPresenter.LoginCallback() {
            @Override public void onSuccess(LoginBean bean) { done[0] = bean; }
            @Override public void onFailure() { }
        });
        // The code comes straight from the server state rather than from any message.
        presenter.login(PHONE, server.state.lastSmsCode(PHONE));
        waitFor(() -> done[0] != null);
    }
}
