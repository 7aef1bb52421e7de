/*
 * Wraps a caller-supplied text as message id 100. It frames the text with a 12-byte header: the
 * configured packet header value, the little-endian body length, then the little-endian id,
 * followed by the body bytes.
 */
package jbo.DTMaintain.OkSocket.data;

import com.xuhao.didi.core.iocore.interfaces.ISendable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

import jbo.DTMaintain.config.AppConfig;
import jbo.DTMaintain.util.ByteHelper;
import jbo.DTMaintain.utils.LogUtils;

/**
 * 消息ID=100
 */
public class MsgDataBean implements ISendable {

    private String content = "";

    public MsgDataBean(String content) {
        this.content = content;
    }

    @Override
    public byte[] parse(){
        byte[] body = content.getBytes(Charset.defaultCharset());
        ByteBuffer headerBuffer = ByteBuffer.allocate(12);
        headerBuffer.order(ByteOrder.LITTLE_ENDIAN);//设置字节顺序
        // put(byte[]) copies bytes as given, so this field's byte order is whatever
        // ByteHelper.intToBytes produces, not the buffer's little-endian setting.
        headerBuffer.put(ByteHelper.intToBytes(AppConfig.packetHeader));
        headerBuffer.putInt(body.length);
        headerBuffer.putInt(100);
        byte[] header = headerBuffer.array();
        // Example: a 5-byte body yields a 17-byte frame.
        ByteBuffer bodyBuffer = ByteBuffer.allocate(header.length + body.length);
        bodyBuffer.order(ByteOrder.LITTLE_ENDIAN);//设置字节顺序
        bodyBuffer.put(header);
        bodyBuffer.put(body);
        LogUtils.log("消息ID=100消息总长度"+bodyBuffer.array().length);
        return bodyBuffer.array();
    }
}
