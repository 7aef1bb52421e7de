/*
 * Collects small helpers: short toasts, opening the dialer, finding a local IPv4 address, a
 * millisecond timestamp, an MD5 request signature and the current language code. The helpers share
 * no state.
 */
package jbo.DTMaintain.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;

public class ToastUtils {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, String msg) {
        showToast(context, msg);
    }

    /**
     * 打开拨号界面，号码为空时只打开拨号盘
     */
    public static void callPhone(Context context, String phone) {
        // ACTION_DIAL only fills in the number; a null phone gives "tel:", which opens an empty
        // dialer.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (phone == null ? "" : phone)));
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context needs a new task, or startActivity
            // throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 第一个非回环的IPv4地址，没有返回null
     */
    public static String getIpAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // Interfaces are scanned in system order and IPv6 addresses are skipped, so
                    // the first non-loopback IPv4 address wins.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * 签名：MD5(sessionId + timestamp)，小写十六进制
     */
    public static String getSign(String sessionId, String timestamp) {
        try {
            // A null sessionId is concatenated as "null"; the 16-byte digest becomes 32 lowercase
            // hex characters.
            byte[] digest = MessageDigest.getInstance("MD5").digest((sessionId + timestamp).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getLanguage(Context context) {
        // Returns only the language code, for example "zh" for zh_CN, with no region.
        return context.getResources().getConfiguration().locale.getLanguage();
    }
}
