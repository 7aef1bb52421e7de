/*
 * Gathers device and app facts from system services, package metadata and display metrics. Each
 * getter works on its own, and most return null instead of throwing when the information is
 * unavailable, so callers must handle null.
 */
package jbo.DTMaintain.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * 设备信息
 */
public class DeviceInfoUtil {

    /**
     * 网络类型，如WIFI、MOBILE；无网络返回null
     */
    public static String getNetType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Returns null when there is no active network or it is not yet connected; otherwise
        // returns the type name, for example WIFI.
        return info == null || !info.isConnected() ? null : info.getTypeName();
    }

    /**
     * @param type 1:设备id 2:系统版本 4:应用版本名
     */
    public static String getDeviceInfo(Context context, int type) {
        // Only codes 1, 2 and 4 are handled; 3 or any other value returns null.
        switch (type) {
            case 1:
                return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            case 2:
                return Build.VERSION.RELEASE;
            case 4:
                try {
                    return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    return null;
                }
            default:
                return null;
        }
    }

    //渠道号，取自manifest的meta-data
    public static String getChannelSn(Context context) {
        return getMetaData(context, "CHANNEL_SN");
    }

    public static String getChannelName(Context context) {
        return getMetaData(context, "UMENG_CHANNEL");
    }

    private static String getMetaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Returns null when the manifest has no meta-data or no such key. A value the manifest
            // stores as a number is not a String, so getString yields null for it as well.
            return info.metaData == null ? null : info.metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * @param type "w":屏幕宽 "h":屏幕高
     */
    public static int getScreenSize(Context context, String type) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Any type other than "w", including null, returns the height.
        return "w".equals(type) ? dm.widthPixels : dm.heightPixels;
    }

    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? null : tm.getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }
}
