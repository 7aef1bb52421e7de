/*
 * Static settings for the app: server endpoints, the socket host and port, and the packet header
 * value used to frame socket messages. It also has helpers that persist login and user data in the
 * private app_config SharedPreferences file. Every helper opens that same file, so keys written by
 * one helper are read by another.
 */
package jbo.DTMaintain.config;

import android.content.Context;
import android.content.SharedPreferences;

import jbo.DTMaintain.model.user.LoginBean;
import jbo.DTMaintain.utils.JsonUtils;

public class AppConfig {
    public static boolean enabled = false;

    /**
     * Written as the first four header bytes of every id-100 and id-102 socket frame, so changing
     * it changes every such frame.
     */
    public static int packetHeader = -642466055;

    public static String apiUrl = "http://api2.service.example";
    public static String apiBackupUrl = "http://api2.service.example";

    //关于我们
    public static String aboutUrl = "http://h5.service.example/about.html";

    //注册协议
    public static String registerUrl = "http://h5.service.example/registerWx.html";

    //隐私政策
    public static String privacyUrl = "http://h5.service.example/privacyWx.html";

    //配件商城
    public static String shopUrl = "http://203.0.113.10/h5";

    //socket服务
    public static String socketHost = "api2.service.example";
    public static int socketPort = 9501;

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
    }

    /**
     * Stores the whole bean as JSON and its session id separately in one apply. If bean.getData()
     * is null, this throws before apply runs and nothing is saved.
     */
    public static void saveLoginBean(Context context, LoginBean bean) {
        getSp(context).edit().putString("loginBean", JsonUtils.toJson(bean))
                .putString("sessionId", bean.getData().getSessionId()).apply();
    }

    public static LoginBean getLoginBean(Context context) {
        String json = getSp(context).getString("loginBean", null);
        // Returns null when nothing was saved or after clearLogin.
        return json == null ? null : JsonUtils.fromJson(json, LoginBean.class);
    }

    public static String getSessionId(Context context) {
        // Defaults to an empty string, not null, when no session is stored.
        return getSp(context).getString("sessionId", "");
    }

    //退出登录：登录时保存的会话作废
    public static void clearLogin(Context context) {
        getSp(context).edit().remove("loginBean").remove("sessionId").apply();
    }

    public static void saveSmsCodeKey(Context context, String smsCodeKey) {
        getSp(context).edit().putString("smsCodeKey", smsCodeKey).apply();
    }

    public static void saveUserUuid(Context context, String userUuid) {
        getSp(context).edit().putString("userUuid", userUuid).apply();
    }

    public static void saveMobile(Context context, String mobile) {
        getSp(context).edit().putString("mobile", mobile).apply();
    }

    public static void saveLongitude(Context context, String longitude) {
        getSp(context).edit().putString("longitude", longitude).apply();
    }

    public static void saveLatitude(Context context, String latitude) {
        getSp(context).edit().putString("latitude", latitude).apply();
    }

    //客服电话
    public static void saveCsTel(Context context, String csTel) {
        getSp(context).edit().putString("csTel", csTel).apply();
    }

    public static String getServicePhone(Context context) {
        // Returns null until saveCsTel has stored a number.
        return getSp(context).getString("csTel", null);
    }

}
