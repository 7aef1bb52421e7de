/*
 * Base sendable message holding a text payload that subclasses fill in their constructors. parse
 * frames that payload as a four-byte big-endian length followed by the payload bytes.
 */
package jbo.DTMaintain.OkSocket.data;

import com.xuhao.didi.core.iocore.interfaces.ISendable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

public class DefaultSendBean implements ISendable {
    protected String content = "";

    /**
     * 设置发送内容
     * @param content 要发送的消息
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * 获取发送的内容
     * @return 发送内容
     */
    public String getContent() {
        return content;
    }

    /**
     * 重写解析方法，满足实际需求
     * @return 返回解析数据
     */
    @Override
    public final byte[] parse() {
        byte[] body = content.getBytes(Charset.defaultCharset());
        // The length counts bytes in the default charset, not characters. Example: a 10-byte body
        // gives a 14-byte array whose first four bytes are 0, 0, 0, 10.
        ByteBuffer bb = ByteBuffer.allocate(body.length + 4);
        bb.order(ByteOrder.BIG_ENDIAN);
        bb.putInt(body.length);
        bb.put(body);
        return bb.array();
    }
}
