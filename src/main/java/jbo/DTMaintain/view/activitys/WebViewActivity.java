/*
 * Hosts a bridge-enabled WebView that loads the URL and title passed in the launching Intent, and
 * gives the page a small native API through the "wv" JavaScript interface and the bridge's
 * registered handlers. Page file inputs go through onShowFileChooser, which stores the WebView's
 * callback and opens a camera/gallery chooser. onActivityResult then answers that callback once
 * the picked or captured image comes back. The page can also start a WeChat payment, ask for the
 * package name through a named JavaScript callback, hide the native title bar, or close the screen
 * by calling gotoPage or by navigating to a close.html URL. The back key and the title's back
 * button both finish the activity rather than stepping back through web history.
 */
package jbo.DTMaintain.view.activitys;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hjhrq1991.library.BridgeWebView;
import com.hjhrq1991.library.BridgeHandler;
import com.hjhrq1991.library.CallBackFunction;
import com.hjhrq1991.library.DefaultHandler;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jbo.DTMaintain.R;
import jbo.DTMaintain.utils.LogUtils;
import jbo.DTMaintain.util.UriUtils;
import jbo.DTMaintain.view.BaseNewActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends BaseNewActivity {

    /**
     * Read from the "webUrl" and "title" Intent extras in readArguments; either may be null, and a
     * null or empty URL means nothing is loaded.
     */
    private String webUrl;
    private String title;

    private BridgeWebView webView;
    private LinearLayout titleLayout;
    private TextView titleCenterView;

    private ImageView backButton;
    private ValueCallback<Uri> fileChooserCallback;
    /**
     * Multi-URI callback handed over by onShowFileChooser; it is answered once and then cleared,
     * so a later result cannot reach a callback that was already answered.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Request code shared by startActivityForResult in openImageChooser and the checks in both
     * result handlers.
     */
    private static final int FILECHOOSER_RESULTCODE = 1;
    /**
     * Target file for a camera capture, set fresh on every chooser launch; it is the fallback
     * answer when the returned Intent has no data, which is how a capture written to EXTRA_OUTPUT
     * comes back.
     */
    private Uri cameraImageUri;

    private IWXAPI wxApi;
    private Handler handler = new Handler();

    /**
     * Creates the API object and registers the given app id on every call, then sends a PayReq
     * built from the page's fields on a new background thread.
     */
    private void startWeChatPay(String appId, String partnerId, String prepayId, String nonceStr, String timeStamp, String sign) {
        wxApi = WXAPIFactory.createWXAPI(context, null);
        wxApi.registerApp(appId);

        // 构建支付请求参数
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayReq request = new PayReq();
                request.appId = appId;
                request.partnerId = partnerId;
                request.prepayId = prepayId;
                request.packageValue = "Sign=WXPay"; // 固定值
                request.nonceStr = nonceStr;
                request.timeStamp = timeStamp;
                request.sign = sign;

                wxApi.sendReq(request);
            }
        };

        new Thread(payRunnable).start(); // 执行支付操作
    }

    @Override
    public boolean readArguments() {
        Intent intent = getIntent();
        webUrl = intent.getStringExtra("webUrl");
        title = intent.getStringExtra("title");
        LogUtils.info("webUrl" + webUrl);
        return true;
    }

    /**
     * Returns null instead of throwing when the string is not valid JSON, so callers must check
     * for null.
     */
    private JSONObject parseJson(String json) {
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_webview);
    }

    @Override
    public void initPresenter() {
    }

    private WebChromeClient createChromeClient() {
        return new WebChromeClient() {

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                WebViewActivity.this.filePathCallback = filePathCallback;
                LogUtils.info("1");
                openImageChooser();
                return true;
            }
        };
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILECHOOSER_RESULTCODE || filePathCallback == null) {
            return;
        }

        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent == null || (intent.getDataString() == null && intent.getClipData() == null)) {
                results = new Uri[]{cameraImageUri};
            } else {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }

        filePathCallback.onReceiveValue(results != null ? results : null);
        // Clearing after answering keeps a later activity result from answering this callback a
        // second time.
        filePathCallback = null;
    }

    /**
     * Registers the bridge handler "getSid", which logs the data the page sends.
     */
    private void registerJsHandlers() {
        webView.registerHandler("getSid", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtils.info("JS调本地方法 = getSid:" + data);
            }
        });
    }

    private void bindClickListeners() {
        backButton.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode != FILECHOOSER_RESULTCODE || (fileChooserCallback == null && filePathCallback == null)) {
            return;
        }
        // Null for a cancelled chooser or an Intent without data, so a cancel in the single-URI
        // branch also answers with cameraImageUri.
        Uri result = intent != null && resultCode == RESULT_OK
                ? intent.getData() : null;
        if (filePathCallback != null) {
            handleFileChooserResult(requestCode, resultCode, intent);
        } else if (fileChooserCallback != null) {
            LogUtils.info("result" + result);
            if (result == null) {
                fileChooserCallback.onReceiveValue(cameraImageUri);
                fileChooserCallback = null;
                LogUtils.info("imageUri" + cameraImageUri);

            } else {
                LogUtils.info("result2" + result);
                String path = UriUtils.getPath(getApplicationContext(), result);
                LogUtils.info("path" + path);
                File file = new File(path);
                result = Uri.fromFile(file);
                fileChooserCallback.onReceiveValue(result);
                fileChooserCallback = null;
            }
        }
    }

    /**
     * Prepares a timestamped JPEG path under the public Pictures/MyApp directory and builds one
     * capture intent per installed camera activity, each writing to that path. It then offers
     * these alongside a GET_CONTENT image picker in one chooser, started for
     * FILECHOOSER_RESULTCODE.
     */
    private void openImageChooser() {

        LogUtils.info("开始选文件");

        File imageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MyApp");
        if (!imageDir.exists()) {
            imageDir.mkdirs();
        }
        // The current millisecond time gives each launch a new file name, so one capture never
        // overwrites another.
        File imageFile = new File(imageDir + File.separator + "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
        cameraImageUri = Uri.fromFile(imageFile);

        List<Intent> cameraIntents = new ArrayList<>();
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        PackageManager packageManager = getPackageManager();
        List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
        // Each camera activity gets its own explicit intent so it shows as a separate chooser
        // entry; all of them share the same EXTRA_OUTPUT target.
        for (ResolveInfo res : listCam) {
            String packageName = res.activityInfo.packageName;
            Intent intent = new Intent(captureIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(packageName);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
            cameraIntents.add(intent);
        }

        Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
        galleryIntent.setType("image/*");
        Intent chooser = Intent.createChooser(galleryIntent, "Image Chooser");
        // EXTRA_INITIAL_INTENTS puts the camera intents in the chooser ahead of the gallery
        // targets resolved for galleryIntent.
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[0]));
        startActivityForResult(chooser, FILECHOOSER_RESULTCODE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left:
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void initViews() {
        titleCenterView = findViewById(R.id.title_center);
        titleCenterView.setText(title);
        backButton = findViewById(R.id.title_left);
        backButton.setVisibility(View.VISIBLE);
        webView = findViewById(R.id.webview);
        titleLayout = findViewById(R.id.title_linearlayout);


        // The bridge's DefaultHandler receives messages the page sends without naming a registered
        // handler.
        webView.setDefaultHandler(new DefaultHandler());
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        // Wide viewport with overview mode lays pages out at their declared width and then zooms
        // out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // setInitialScale takes a percentage, so 25 asks for a quarter-size starting scale.
        webView.setInitialScale(25);
        webView.setWebChromeClient(createChromeClient());
        webView.setWebViewClient(new PageWebViewClient());
        // Downloads are not handled in the WebView; the URL is handed to whatever activity handles
        // ACTION_VIEW, and startActivity throws ActivityNotFoundException if none does.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        // Exposes this activity's @JavascriptInterface methods to page scripts as window.wv, for
        // example wv.gotoPage("") or wv.callWeChatPay(json).
        webView.addJavascriptInterface(this, "wv");

        // 绑定点击事件
        bindClickListeners();
        // The settings and clients above are in place before the first load, so that load uses
        // them; an empty URL leaves a blank WebView.
        if (!TextUtils.isEmpty(webUrl)) {
            LogUtils.info(webUrl);
            webView.loadUrl(webUrl);
        }
        registerJsHandlers();
    }

    @JavascriptInterface
    public void gotoPage(String p) {
        LogUtils.info("call gotoPage");
        finish();
    }

    @JavascriptInterface
    public void callWeChatPay(String jsonObjectString) {
        LogUtils.info("call callWeChatPay" + jsonObjectString);
        JSONObject payInfo = null;
        try {
            payInfo = new JSONObject(jsonObjectString);
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.info("call callWeChatPay error json");
            return;
        }

        try {
            // 执行微信支付操作
            startWeChatPay(payInfo.getString("appid"),
                    payInfo.getString("partnerid"),
                    payInfo.getString("prepayid"),
                    payInfo.getString("noncestr"),
                    payInfo.getString("timestamp"),
                    payInfo.getString("sign"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void getPackageName(String p) {
        LogUtils.debug("js Call Java=getPackageName p=" + p);
        JSONObject jsonObject = parseJson(p);
        if (jsonObject == null) {
            return;
        }
        final String callbackName = jsonObject.optString("callback");
        // JavaScript interface calls arrive off the main thread, but WebView.loadUrl must run on
        // the UI thread, hence runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> hashMap = new HashMap<>();
                try {
                    hashMap.put("event", "getPackageName");
                    hashMap.put("value", "jbo.DTMaintain");
                    LogUtils.debug("hashMap=" + hashMap.toString());
                    webView.loadUrl("javascript:" + callbackName + "(" + new Gson().toJson(hashMap) + ")");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void setPageTitleHide(String p) {
        runOnUiThread(() -> {
            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            int statusBarHeight = rect.top;
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) webView.getLayoutParams();
            params.setMargins(params.leftMargin, statusBarHeight, params.rightMargin, params.bottomMargin);
            webView.setLayoutParams(params);
            titleLayout.setVisibility(View.GONE);
        });
    }

    /**
     * Lets the page close the screen: any navigation whose URL contains close.html finishes the
     * activity as soon as loading starts.
     */
    private class PageWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (url.contains("close.html")) {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.removeAllViews();
            try {
                webView.destroy();
            } catch (Throwable ex) {

            }
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
