/*
 * Reads the session values and last known coordinates from the private "app_config"
 * SharedPreferences. Each getter returns an empty string when its key was never written, so
 * callers must test for "" rather than null.
 */
package jbo.DTMaintain.user;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 读取AppConfig保存的用户信息
 */
public class UserInfo {

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
    }

    public static String getUserUuid(Context context) {
        return getSp(context).getString("userUuid", "");
    }

    public static String getSession(Context context) {
        return getSp(context).getString("sessionId", "");
    }

    //经度
    public static String getX(Context context) {
        return getSp(context).getString("longitude", "");
    }

    //纬度
    public static String getY(Context context) {
        return getSp(context).getString("latitude", "");
    }
}
