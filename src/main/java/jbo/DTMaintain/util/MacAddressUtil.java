/*
 * Finds a hardware address by walking the network interfaces in the order the system lists them.
 */
package jbo.DTMaintain.util;

import android.content.Context;

import java.net.NetworkInterface;
import java.util.Collections;

public class MacAddressUtil {

    /**
     * 取第一个非回环网卡的MAC地址，取不到返回null
     */
    public static String getMacAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                // Loopback interfaces and interfaces with no hardware address are skipped, so the
                // first remaining interface wins.
                if (ni.isLoopback() || mac == null || mac.length == 0) continue;
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) sb.append(':');
                    // Each byte becomes two uppercase hex digits, joined by colons; for example,
                    // bytes 0x0A and 0xBC give "0A:BC".
                    sb.append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            // Any failure falls through to the null return below.
            e.printStackTrace();
        }
        return null;
    }
}
