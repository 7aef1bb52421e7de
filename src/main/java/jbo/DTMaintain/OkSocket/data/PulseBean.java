/*
 * Heartbeat message: each parse call rebuilds a JSON body from the user's stored uuid and x/y
 * values. It then frames that body as id 102, with the same 12-byte header layout as the id-100
 * beans.
 */
package jbo.DTMaintain.OkSocket.data;

import android.content.Context;

import com.xuhao.didi.core.iocore.interfaces.IPulseSendable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

import jbo.DTMaintain.config.AppConfig;
import jbo.DTMaintain.user.UserInfo;
import jbo.DTMaintain.util.ByteHelper;
import jbo.DTMaintain.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 心跳
 */
public class PulseBean implements IPulseSendable {
    Context context;
    private String content = "";

    public PulseBean(Context context) {
        this.context = context;
    }

    @Override
    public byte[] parse() {
        // The body is rebuilt on every call, so each heartbeat carries the current UserInfo
        // values. If JSON building fails, content keeps its previous value, initially empty, and
        // that is sent.
        JSONObject obj = new JSONObject();
        try {
            obj.put("useruuid", UserInfo.getUserUuid(context));
            obj.put("x",UserInfo.getX(context));
            obj.put("y",UserInfo.getY(context));
            content = obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        byte[] body = content.getBytes(Charset.defaultCharset());
        ByteBuffer headerBuffer = ByteBuffer.allocate(12);
        headerBuffer.order(ByteOrder.LITTLE_ENDIAN);//设置字节顺序
        headerBuffer.put(ByteHelper.intToBytes(AppConfig.packetHeader));
        headerBuffer.putInt(body.length);
        headerBuffer.putInt(102);
        byte[] header = headerBuffer.array();
        // Example: a 40-byte body yields a 52-byte frame.
        ByteBuffer bodyBuffer = ByteBuffer.allocate(header.length + body.length);
        bodyBuffer.order(ByteOrder.LITTLE_ENDIAN);//设置字节顺序
        bodyBuffer.put(header);
        bodyBuffer.put(body);
        LogUtils.log("消息ID=102消息总长度"+bodyBuffer.array().length);
        return bodyBuffer.array();
    }
}
