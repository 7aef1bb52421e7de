/*
 * Holds a single static, mutable version number that starts at 1.
 */
package jbo.DTMaintain.network;

public class NetworkConfig {
    public static int version = 1;

}
