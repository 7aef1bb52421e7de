// Stand-in for JsBridge's BridgeWebView: a WebView whose page reaches the registered handlers through the "WebViewJavascriptBridge" JS object.
package com.hjhrq1991.library;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BridgeHandler defaultHandler = new DefaultHandler();

    public BridgeWebView(Context context) {
        this(context, null);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        // Here the page calls callHandler itself through this JS interface. In JsBridge it runs
        // the other way: Java's callHandler sends messages to handlers registered in the page, and
        // the page's messages reach Java as URL loads that the WebView client catches.
        addJavascriptInterface(this, "WebViewJavascriptBridge");
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    /**
     * Called by the page (on the JS thread): hands data to the handler named handlerName, or the
     * default handler, on the main thread. The answer calls the page's function callbackName, if given,
     * with the answer as a string.
     */
    @JavascriptInterface
    public void callHandler(final String handlerName, final String data, final String callbackName) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                BridgeHandler handler = handlerName != null && handlers.containsKey(handlerName)
                        ? handlers.get(handlerName) : defaultHandler;
                if (handler == null) {
                    return;
                }
                handler.handler(data, new CallBackFunction() {
                    @Override
                    public void onCallBack(String answer) {
                        if (callbackName != null && !callbackName.isEmpty()) {
                            loadUrl("javascript:" + callbackName + "(" + JSONObject.quote(answer) + ")");
                        }
                    }
                });
            }
        });
    }
}
