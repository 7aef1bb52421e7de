/*
 * Builds a handshake message carrying the given admin client id under command 54;
 * DefaultSendBean.parse frames the resulting JSON text for sending.
 */
package jbo.DTMaintain.OkSocket.data;

import org.json.JSONException;
import org.json.JSONObject;

public class AdminHandShakeBean extends DefaultSendBean {

    public AdminHandShakeBean(String adminClientId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("cmd", 54);
            obj.put("handshake", adminClientId);
            content = obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
