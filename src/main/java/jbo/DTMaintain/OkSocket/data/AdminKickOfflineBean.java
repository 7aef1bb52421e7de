/*
 * Builds a command-912 JSON message naming who to take offline; if JSON building fails, content
 * stays the inherited empty string.
 */
package jbo.DTMaintain.OkSocket.data;

import org.json.JSONException;
import org.json.JSONObject;

public class AdminKickOfflineBean extends DefaultSendBean {

    public AdminKickOfflineBean(String who) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("cmd", 912);
            obj.put("who", who);
            content = obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
