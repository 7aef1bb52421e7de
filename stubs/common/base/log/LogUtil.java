// Stand-in for the app's tagged logger library (common.base.log.LogUtil), on android.util.Log.
package common.base.log;

import android.util.Log;

public class LogUtil {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}
