/*
 * Callback that receives the text content of a terminal event report.
 */
package jbo.DTMaintain.OkSocket.listener;

/**
 *  终端事件上报
 */
public interface SocketNoticeZDEveEvent {
    void callBack(String content);
}
