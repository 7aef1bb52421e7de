// Stand-in for JsBridge's CallBackFunction (the answer to a page's message).
package com.hjhrq1991.library;

public interface CallBackFunction {
    void onCallBack(String data);
}
