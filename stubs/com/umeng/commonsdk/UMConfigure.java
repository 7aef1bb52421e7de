// Stand-in for Umeng's UMConfigure: init only marks the SDK as initialised.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static boolean isInit = false;

    public static void init(Context context, int deviceType, String pushSecret) {
        isInit = true;
        Log.i("UMConfigure", "init deviceType=" + deviceType + " package=" + context.getPackageName());
    }
}
