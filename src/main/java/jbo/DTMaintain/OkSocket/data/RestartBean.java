/*
 * Builds a command-911 JSON message carrying port 8080, sent through DefaultSendBean's
 * length-prefixed big-endian framing.
 */
package jbo.DTMaintain.OkSocket.data;

import org.json.JSONException;
import org.json.JSONObject;

public class RestartBean extends DefaultSendBean {

    public RestartBean() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("cmd", 911);
            obj.put("port", 8080);
            content = obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
