/*
 * Drives the identity-verification form under Robolectric against the server whose state each test
 * edits before logging in. openForm sets the first user's engineer status, then waits for the
 * title the server reply fills in. shoot launches a capture screen from the intent the form
 * started, fires its surface callbacks and presses the shutter. photo builds a JPEG whose comment
 * segment carries card text, and the form reads field values from that text. Capture results reach
 * the form through ActivityController.newIntent. Camera uploads are seen through EventBus, so a
 * Catcher must be registered before its shot and unregistered after it.
 */
package jbo.DTMaintain;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import jbo.DTMaintain.config.AppConfig;
import jbo.DTMaintain.view.activitys.CameraActivity;
import jbo.DTMaintain.view.activitys.IDAuthenticationActivity;
import jbo.DTMaintain.view.activitys.ocrSdk.SampleIdcardCaptorMainActivity;
import jbo.DTMaintain.view.event.ImageCaptureEvent;
import jbo.DTMaintain.view.widget.CameraSurfaceView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import standin.server.State;

public class IdentityTest extends AppTest {

    public static class Catcher {
        public ImageCaptureEvent event;
        @Subscribe public void on(ImageCaptureEvent e) { event = e; }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The status is set before login so the form's load reflects it: 2 gives the reviewed,
     * read-only form and 0 the editable one. It returns once the title is no longer empty, which
     * is the first sign that the server reply has been applied.
     */
    private ActivityController<IDAuthenticationActivity> openForm(int status) {
        server.state.users.get(0).statusEngineer = status;
        login();
        ActivityController<IDAuthenticationActivity> c = Robolectric.buildActivity(IDAuthenticationActivity.class).setup();
        waitFor(() -> !text(c.get(), R.id.title_center).isEmpty());
        return c;
    }

    /** Starts a camera screen as the host does, the surface appears, the shutter is pressed. */
    private Activity shoot(Intent start, int surface, int shutter) throws Exception {
        // The target class is taken from the intent's component, so this one helper drives both
        // the ID-card captor and the plain camera screen, with whatever extras the form put in the
        // intent.
        Activity s = Robolectric.buildActivity(Class.forName(start.getComponent().getClassName()).asSubclass(Activity.class), start).setup().get();
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf((CameraSurfaceView) s.findViewById(surface))).getFakeSurfaceHolder();
        // Robolectric never creates a real surface, so every registered callback gets
        // surfaceCreated by hand; without this, the screen's surface setup would not run before
        // the shutter is pressed.
        for (SurfaceHolder.Callback cb : holder.getCallbacks()) cb.surfaceCreated(holder);
        s.findViewById(shutter).performClick();
        // It returns only after the screen finishes, so the caller can read the intent the screen
        // started on its way out, as the ID-card loop does.
        waitFor(s::isFinishing);
        return s;
    }

    private void tap(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** A small JPEG photo whose comment segment (0xFFFE) carries the card's text, or none when text is null. */
    private static byte[] photo(String text) throws IOException {
        // The first stream receives the encoder's output and the second the spliced result.
        ByteArrayOutputStream jpg = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(16, 10, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
        byte[] plain = jpg.toByteArray();
        if (text == null) return plain;
        byte[] comment = text.getBytes(StandardCharsets.UTF_8);
        // The two-byte start-of-image marker is copied first, so the comment segment lands right
        // after it and before the encoder's own segments.
        out.write(plain, 0, 2);
        // This writes marker 0xFFFE, then a big-endian 16-bit length that counts its own two
        // bytes: a 30-byte comment gives 32, written as 0x00 0x20. Text longer than 65533 UTF-8
        // bytes does not fit this field.
        out.write(new byte[] {(byte) 0xFF, (byte) 0xFE, (byte) ((comment.length + 2) >> 8), (byte) (comment.length + 2)});
        out.write(comment);
        out.write(plain, 2, plain.length - 2);
        return out.toByteArray();
    }

    @Test
    public void verifiedEngineerSeesStatusAndReadOnlyForm() {
        IDAuthenticationActivity a = openForm(2).get();
        assertEquals("审核通过", text(a, R.id.title_center));
        assertEquals("张伟", text(a, R.id.userNameEt));
        assertEquals("2018.05.01-2038.05.01", text(a, R.id.userValidDateET));
        assertFalse(a.findViewById(R.id.userNameEt).isEnabled());
        assertFalse(a.findViewById(R.id.IDcardFrontLin).isEnabled());
        assertEquals(View.GONE, a.findViewById(R.id.uploadInfo).getVisibility());
    }

    @Test
    public void unverifiedEngineerCapturesIdCardAndPhotosThenSubmitsForReview() throws Exception {
        State.User u = server.state.users.get(0);
        // Clearing the stored identity fields makes the form open blank, so every field value
        // checked later must come from the captured photos.
        u.userName = u.idNumber = u.idAddress = u.idPeriod = null;
        ActivityController<IDAuthenticationActivity> c = openForm(0);
        IDAuthenticationActivity a = c.get();
        assertEquals("个人信息认证", text(a, R.id.title_center));
        assertEquals("", text(a, R.id.userNameEt));
        tap(a, R.id.IDcardFrontLin);
        // The first tile tap only asks for storage permission. Any activity it started is drained
        // next, so the loop below reads the captor intent and not a leftover.
        assertEquals(WRITE_EXTERNAL_STORAGE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(a).getNextStartedActivity();
        // With the permissions granted up front, later tile taps go straight to the capture
        // screens.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, CAMERA);

        int[] sides = {R.id.IDcardFrontLin, R.id.IDcardBackLin};
        String[] cards = {"中华人民共和国居民身份证\n姓名 李娜\n公民身份号码 110101199203034567\n住址 北京市东城区东长安街1号", "有效期限 2020.03.01-2030.03.01"};
        for (int i = 0; i < 2; i++) {
            tap(a, sides[i]);
            Intent captor = shadowOf(a).getNextStartedActivity();
            assertEquals(SampleIdcardCaptorMainActivity.class.getName(), captor.getComponent().getClassName());
            // The front and back requests differ only in the card_type extra; the capture mode and
            // duration extras are asserted as the form sends them.
            assertEquals(i == 0 ? 0x110 : 0x111, captor.getIntExtra("card_type", 0));
            assertEquals(0x10, captor.getIntExtra("capture_mode", 0));
            assertEquals(10, captor.getIntExtra("duration_time", 0));
            // The captor returns by starting the form again. The test delivers that intent through
            // newIntent, adding a photo whose comment holds this side's card text.
            Intent result = shadowOf(shoot(captor, R.id.captor_surface, R.id.captor_capture)).getNextStartedActivity();
            assertEquals(IDAuthenticationActivity.class.getName(), result.getComponent().getClassName());
            c.newIntent(result.putExtra("image", photo(cards[i])));
            // The front fills the ID number and the back fills the valid dates, so waiting on that
            // field shows the side has been read.
            int filled = i == 0 ? R.id.userIdEt : R.id.userValidDateET;
            waitFor(() -> !text(a, filled).isEmpty());
        }
        assertEquals("李娜", text(a, R.id.userNameEt));
        assertEquals("110101199203034567", text(a, R.id.userIdEt));
        assertEquals("北京市东城区东长安街1号", text(a, R.id.userAddressET));
        assertEquals("2020.03.01-2030.03.01", text(a, R.id.userValidDateET));

        // The qualification and insurance tiles open the plain camera, and its uploads give the
        // URLs ending in zizhi.jpg and baodan.jpg that are checked after submission.
        for (int tile : new int[] {R.id.zizhiLin, R.id.baodanLin}) {
            tap(a, tile);
            Intent camera = shadowOf(a).getNextStartedActivity();
            assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
            shoot(camera, R.id.cameraSurfaceView, R.id.photograph_img);
        }
        // Four stored files: both ID sides and the two tile photos.
        assertEquals(4, server.state.files.size());

        tap(a, R.id.uploadInfo);
        // Submitting finishes the form. The user record then shows status 1, the read ID number
        // and the image URLs, and the last path segment of the front image URL is a key of the
        // stored files.
        waitFor(a::isFinishing);
        assertEquals(1, u.statusEngineer);
        assertEquals("110101199203034567", u.idNumber);
        assertTrue(u.qualification.endsWith("zizhi.jpg"));
        assertTrue(u.insurancePolicy.endsWith("baodan.jpg"));
        assertTrue(server.state.files.containsKey(u.idFrontImage.substring(u.idFrontImage.lastIndexOf('/') + 1)));
    }

    @Test
    public void idPhotoWithoutCardTextIsNotRecognizedAndTheFormToastsTheFirstMissingField() throws Exception {
        ActivityController<IDAuthenticationActivity> c = openForm(0);
        IDAuthenticationActivity a = c.get();
        // With nothing captured, the first check is for the front photo.
        tap(a, R.id.uploadInfo);
        assertEquals("请上传身份证正面照", ShadowToast.getTextOfLatestToast());
        // A photo with no comment segment is not recognised, so the form toasts a failure and
        // leaves the fields empty. The next prompt still asks for the back, which means a failed
        // front capture counts as uploaded.
        c.newIntent(new Intent().putExtra("image", photo(null)));
        waitFor(() -> "身份证识别失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(a, R.id.userNameEt));
        tap(a, R.id.uploadInfo);
        assertEquals("请上传身份证背面照", ShadowToast.getTextOfLatestToast());
        // Permissions are granted before the back tile is tapped, so the tap selects the back side
        // and the next photo is applied to it; on failure the date field stays empty.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, CAMERA);
        tap(a, R.id.IDcardBackLin);
        c.newIntent(new Intent().putExtra("image", photo(null)));
        waitFor(() -> "身份证识别失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(a, R.id.userValidDateET));
        int[] fields = {R.id.userNameEt, R.id.userIdEt, R.id.userAddressET, R.id.userValidDateET};
        // With all four fields typed by hand and both ID sides present, the next prompt is for the
        // qualification photo.
        for (int id : fields) ((EditText) a.findViewById(id)).setText("手填");
        tap(a, R.id.uploadInfo);
        assertEquals("请上传维修资质证", ShadowToast.getTextOfLatestToast());
        tap(a, R.id.zizhiLin);
        // The qualification tile is tapped first, so this posted event counts as its photo; the
        // next prompt moves on to the insurance policy.
        EventBus.getDefault().post(new ImageCaptureEvent("/q.jpg", "http://h/files/q.jpg"));
        tap(a, R.id.uploadInfo);
        assertEquals("请上传保险单", ShadowToast.getTextOfLatestToast());

        String[] toasts = {"请填写姓名", "请填写身份证号", "请填写户籍地址", "请填写有效期"};
        // Each field is blanked in turn while the insurance photo is still missing, and each time
        // that field's prompt appears. So name, ID number, address and valid date are checked in
        // that order, before the insurance photo. Each field is restored before the next one is
        // blanked.
        for (int i = 0; i < fields.length; i++) {
            EditText field = a.findViewById(fields[i]);
            String kept = field.getText().toString();
            field.setText("");
            tap(a, R.id.uploadInfo);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            field.setText(kept);
        }
        // No submission got through, so the stored status stays 0.
        assertEquals(0, server.state.users.get(0).statusEngineer);
    }

    @Test
    public void cameraUploadsThePhotoAndHandsItsUrlBackByEvent() throws Exception {
        login();
        Catcher catcher = new Catcher();
        // EventBus.getDefault() is shared by the whole process, so the catcher is unregistered in
        // the finally block; otherwise it would keep collecting events in later tests.
        EventBus.getDefault().register(catcher);
        try {
            // The filename extra ends up as the suffix of the uploaded URL.
            shoot(new Intent(app, CameraActivity.class).putExtra("filename", "zizhi.jpg"), R.id.cameraSurfaceView, R.id.photograph_img);
            waitFor(() -> catcher.event != null);
        } finally {
            EventBus.getDefault().unregister(catcher);
        }
        String url = catcher.event.getUrl();
        // The URL points at the local server's file route, its last path segment is a stored file
        // key, and the event's local path is a .jpg.
        assertTrue(url, url.startsWith("http://127.0.0.1:" + server.httpPort() + "/files/"));
        assertTrue(server.state.files.containsKey(url.substring(url.lastIndexOf('/') + 1)));
        assertTrue(url.endsWith("zizhi.jpg"));
        assertTrue(catcher.event.getPath().endsWith(".jpg"));
    }
}
