/*
 * Callback that receives the text content of a socket order notice.
 */
package jbo.DTMaintain.OkSocket.listener;

/**
 * socket订单通知的回调
 */
public interface SocketNoticeOrderListener {
    void callBack(String content);
}
