/*
 * Keeps one TCP connection to AppConfig.socketHost and socketPort for order pushes. connect()
 * starts a reader thread that connects, sends the login message, schedules a pulse and then reads
 * framed messages until the stream fails. Writes and pulses run on one scheduler thread and reads
 * run on the reader thread; decoded bodies are posted to the main thread for the login, new-order
 * or assigned-order listener. The socket field marks the current connection, and close compares
 * against it so that a stale reader never tears down a newer one. Nothing here reconnects after a
 * drop, so connect() must be called again.
 */
package jbo.DTMaintain.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xuhao.didi.core.iocore.interfaces.ISendable;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import jbo.DTMaintain.OkSocket.data.PulseBean;
import jbo.DTMaintain.OkSocket.data.SocketLoginBean;
import jbo.DTMaintain.OkSocket.listener.SocketLoginListener;
import jbo.DTMaintain.OkSocket.listener.SocketNoticeOrderListener;
import jbo.DTMaintain.OkSocket.listener.SocketNoticeZDEveEvent;
import jbo.DTMaintain.config.AppConfig;
import jbo.DTMaintain.utils.LogUtils;

/**
 * 订单推送的socket连接：消息头12字节小端序（包头标识、消息体长度、消息ID），消息体为JSON
 */
public class SocketClient {

    /**
     * These ids are the header's third field. dispatch forwards only 100, 103 and 104, so pulse
     * replies (102) and unknown ids are logged and then dropped.
     */
    public static final int MSG_LOGIN = 100;
    public static final int MSG_PULSE = 102;
    public static final int MSG_NEW_ORDER = 103;
    public static final int MSG_ASSIGNED_ORDER = 104;

    //心跳间隔，毫秒
    private static final long PULSE_PERIOD = 30 * 1000;

    /**
     * Built lazily by getInstance with the application context, so keeping it for the whole
     * process never holds on to the activity that was passed in.
     */
    private static SocketClient instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    //发送和心跳都在这个线程
    private final ScheduledExecutorService sender = Executors.newSingleThreadScheduledExecutor();
    /**
     * Set in connect before the reader starts and cleared only in close. Volatile so that send,
     * called from any thread, sees the latest connection.
     */
    private volatile Socket socket;
    private volatile boolean connected;
    /**
     * Guarded by this object's lock; it is cancelled in close so pulses stop with the connection.
     */
    private ScheduledFuture<?> pulseFuture;

    /**
     * The listeners are read on the main thread when a message is delivered, so whichever listener
     * is set at that moment receives it, and a null listener drops it.
     */
    private SocketLoginListener loginListener;
    private SocketNoticeOrderListener noticeOrderListener;
    private SocketNoticeZDEveEvent noticeZDEveListener;

    private SocketClient(Context context) {
        this.context = context;
    }

    /**
     * A later call ignores its context argument and returns the first instance.
     */
    public static synchronized SocketClient getInstance(Context context) {
        if (instance == null) {
            instance = new SocketClient(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Does nothing while a socket exists, so repeated calls start no second reader. Because the
     * field is set before the thread starts, a disconnect during connecting closes this socket and
     * the reader's connect then fails into its cleanup.
     */
    public synchronized void connect() {
        if (socket != null) return;
        final Socket s = new Socket();
        socket = s;
        new Thread(new Runnable() {
            @Override
            public void run() {
                readLoop(s);
            }
        }, "SocketClient").start();
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Drops the message when there is no socket. The write runs later against the socket captured
     * here; if that socket is not yet connected or is already closed, the write throws and is only
     * logged. The reader, not send, notices a broken link.
     */
    public void send(final ISendable sendable) {
        final Socket s = socket;
        if (s == null) return;
        sender.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    OutputStream out = s.getOutputStream();
                    out.write(sendable.parse());
                    out.flush();
                } catch (IOException e) {
                    LogUtils.log("socket发送失败" + e);
                }
            }
        });
    }

    /**
     * Closing a null socket does nothing, so calling this twice, or before connect, is harmless.
     */
    public synchronized void disconnect() {
        close(socket);
    }

    /**
     * Ignores a socket that is no longer current, which keeps a late reader's finally from closing
     * a newer connection. Closing the socket makes the reader's blocking read throw, which ends
     * its loop.
     */
    private synchronized void close(Socket s) {
        if (s == null || s != socket) return;
        socket = null;
        connected = false;
        if (pulseFuture != null) {
            pulseFuture.cancel(false);
            pulseFuture = null;
        }
        try {
            s.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void readLoop(Socket s) {
        try {
            // Blocks the reader thread for at most 10000 ms. A timeout or a refused connection is
            // an IOException and goes straight to the finally cleanup.
            s.connect(new InetSocketAddress(AppConfig.socketHost, AppConfig.socketPort), 10000);
            // Holding the lock stops a disconnect from slipping in between the identity check and
            // scheduling the pulse. The login is queued on the single sender thread before the
            // first pulse, which comes 30 s later, so the login is always written first.
            synchronized (this) {
                if (s != socket) return;
                connected = true;
                LogUtils.log("socket连接成功");
                send(new SocketLoginBean(context));
                pulseFuture = sender.scheduleAtFixedRate(new Runnable() {
                    @Override
                    public void run() {
                        send(new PulseBean(context));
                    }
                }, PULSE_PERIOD, PULSE_PERIOD, TimeUnit.MILLISECONDS);
            }
            // Each frame is a 12-byte little-endian header of mark, body length and message id,
            // followed by the body. For example, the header bytes 01 00 00 00 05 00 00 00 67 00 00
            // 00 mean mark 1, a 5-byte body and id 103.
            DataInputStream in = new DataInputStream(s.getInputStream());
            byte[] header = new byte[12];
            while (true) {
                in.readFully(header);
                ByteBuffer buffer = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
                int mark = buffer.getInt();
                byte[] body = new byte[buffer.getInt()];
                int msgId = buffer.getInt();
                // The body is read even when the mark does not match, so the next read begins at
                // the next header and not inside this body.
                in.readFully(body);
                if (mark == AppConfig.packetHeader) {
                    dispatch(msgId, new String(body, StandardCharsets.UTF_8));
                }
            }
        } catch (IOException e) {
            LogUtils.log("socket断开" + e);
        } finally {
            close(s);
        }
    }

    /**
     * Logs on the reader thread, then hands the id and the text to the main thread, where at most
     * one listener is called.
     */
    private void dispatch(final int msgId, final String content) {
        LogUtils.log("socket收到消息ID=" + msgId + " " + content);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (msgId == MSG_LOGIN && loginListener != null) {
                    loginListener.callBack(content);
                } else if (msgId == MSG_NEW_ORDER && noticeOrderListener != null) {
                    noticeOrderListener.callBack(content);
                } else if (msgId == MSG_ASSIGNED_ORDER && noticeZDEveListener != null) {
                    noticeZDEveListener.callBack(content);
                }
            }
        });
    }

    public void setLoginListener(SocketLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public void setNoticeOrderListener(SocketNoticeOrderListener noticeOrderListener) {
        this.noticeOrderListener = noticeOrderListener;
    }

    public void setNoticeZDEveListener(SocketNoticeZDEveEvent noticeZDEveListener) {
        this.noticeZDEveListener = noticeZDEveListener;
    }
}
