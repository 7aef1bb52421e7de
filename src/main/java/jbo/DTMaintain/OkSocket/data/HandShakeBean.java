/*
 * Builds the fixed handshake message: command 54 with a constant handshake value, framed by
 * DefaultSendBean.parse like the admin variant.
 */
package jbo.DTMaintain.OkSocket.data;

import org.json.JSONException;
import org.json.JSONObject;

public class HandShakeBean extends DefaultSendBean {

    public HandShakeBean() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("cmd", 54);
            obj.put("handshake", "dd");
            content = obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
