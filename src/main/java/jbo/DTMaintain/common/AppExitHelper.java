/*
 * Each instance keeps the time of the last back press. A press less than 2000 ms after the stored
 * time calls finishAffinity; otherwise the time is stored and a hint is shown. The stored time
 * starts at 0, so the first press only shows the hint.
 */
package jbo.DTMaintain.common;

import android.app.Activity;

import jbo.DTMaintain.utils.ToastUtils;

/**
 * 连按两次返回键退出：第一次提示，2 秒内再按一次结束应用的所有页面
 */
public class AppExitHelper {

    private static final long EXIT_INTERVAL = 2000;
    private long lastPressTime;

    public void exit(Activity activity) {
        long now = System.currentTimeMillis();
        if (now - lastPressTime < EXIT_INTERVAL) {
            activity.finishAffinity();
        } else {
            lastPressTime = now;
            ToastUtils.showToast(activity, "再按一次退出程序");
        }
    }
}
