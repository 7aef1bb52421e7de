/*
 * Tests WebViewActivity: the title and URL it loads from its extras, the JavaScript interface it
 * registers as "wv", closing by the back button or by a page, and the file chooser that hands a
 * gallery pick or a camera photo back to the page. open starts the screen with the webUrl and
 * title extras; js runs an interface call on its own thread, as a page would, then drains the main
 * looper.
 */
package jbo.DTMaintain;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import jbo.DTMaintain.config.AppConfig;
import jbo.DTMaintain.view.activitys.WebViewActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class WebViewTest extends AppTest {

    private WebViewActivity open(String url, String title) {
        Intent intent = new Intent(app, WebViewActivity.class).putExtra("webUrl", url).putExtra("title", title);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    /** Runs a page's call of the "wv" interface on a JS thread, then the main looper. */
    private static void js(Runnable call) throws InterruptedException {
        Thread t = new Thread(call);
        t.start();
        // join makes the call finish first, so whatever it posted is already queued when the
        // looper is idled.
        t.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pageShowsTitleAnswersJsCallsAndCloses() throws Exception {
        WebViewActivity activity = open(AppConfig.aboutUrl, "关于我们");
        assertEquals("关于我们", ((TextView) activity.findViewById(R.id.title_center)).getText().toString());
        WebView web = activity.findViewById(R.id.webview);
        assertEquals(AppConfig.aboutUrl, shadowOf(web).getLastLoadedUrl());
        WebViewActivity wv = (WebViewActivity) shadowOf(web).getJavascriptInterface("wv");

        // The answer is sent by loading a javascript: URL that calls the callback named in the
        // request with a JSON object of event and value.
        js(() -> wv.getPackageName("{\"callback\":\"onPkg\"}"));
        String answer = shadowOf(web).getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:onPkg({"));
        // Strips "javascript:onPkg(" and the closing ")" to leave the JSON argument.
        JSONObject json = new JSONObject(answer.substring("javascript:onPkg(".length(), answer.length() - 1));
        assertEquals("getPackageName", json.getString("event"));
        assertEquals("jbo.DTMaintain", json.getString("value"));

        // setPageTitleHide hides the title bar without closing the screen; gotoPage with an empty
        // object then closes it.
        js(() -> wv.setPageTitleHide("{}"));
        assertEquals(View.GONE, activity.findViewById(R.id.title_linearlayout).getVisibility());
        assertFalse(activity.isFinishing());
        js(() -> wv.gotoPage("{}"));
        assertTrue(activity.isFinishing());

        WebViewActivity back = open(AppConfig.aboutUrl, "关于我们");
        back.findViewById(R.id.title_left).performClick();
        assertTrue(back.isFinishing());

        WebViewActivity closing = open(AppConfig.shopUrl, "配件商城");
        WebView page = closing.findViewById(R.id.webview);
        // A finished load of any other page leaves the screen open; only a finished load of
        // close.html closes it.
        page.loadUrl("http://h5.service.example/order.html");
        shadowOf(page).performSuccessfulPageLoadClientCallbacks();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(closing.isFinishing());
        page.loadUrl("http://h5.service.example/close.html");
        shadowOf(page).performSuccessfulPageLoadClientCallbacks();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(closing.isFinishing());
    }

    @Test
    public void fileChooserHandsThePickedImageOrTheCameraPhotoToThePage() {
        WebViewActivity activity = open(AppConfig.shopUrl, "配件商城");
        WebView web = activity.findViewById(R.id.webview);
        final Uri[][] got = {null};
        // The callback stores whatever URIs the screen hands back, so the test can read them after
        // the result arrives.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, value -> got[0] = value, null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser wraps a gallery request for images.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent gallery = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        assertEquals("image/*", gallery.getType());

        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        // A gallery result passes its data URI through as a one-element array.
        assertArrayEquals(new Uri[]{picked}, got[0]);

        // a camera app that saved the photo may still answer with an empty intent
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, value -> got[0] = value, null);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        assertEquals(1, got[0].length);
        // With no data in the result, the screen hands back the photo file it set up for the
        // camera, named IMG_, digits and .jpg.
        assertTrue(got[0][0].toString(), got[0][0].getLastPathSegment().matches("IMG_\\d+\\.jpg"));
    }
}
