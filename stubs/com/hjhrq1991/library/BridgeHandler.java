// Stand-in for JsBridge's BridgeHandler (answers one message a page sends).
package com.hjhrq1991.library;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
