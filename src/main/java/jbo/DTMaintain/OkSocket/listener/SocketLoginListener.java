/*
 * Callback that receives the text content of a socket login reply.
 */
package jbo.DTMaintain.OkSocket.listener;

/**
 * socket登录消息返回的回调
 */
public interface SocketLoginListener {
    void callBack(String content);
}
