package jbo.DTMaintain.config;

public class AppConfig {
    public static boolean enabled = false;

    public static int packetHeader = -642466055;

    public static String apiUrl = "http://api2.service.example";
    public static String apiBackupUrl = "http://api2.service.example";

    //关于我们
    public static String aboutUrl = "http://h5.service.example/about.html";

    //注册协议
    public static String registerUrl = "http://h5.service.example/registerWx.html";

    //隐私政策
    public static String privacyUrl = "http://h5.service.example/privacyWx.html";

}
