/*
 * Sets the status bar color and switches between dark and light icons, and does nothing before
 * Android M, where the light-status-bar flag does not exist.
 */
package jbo.DTMaintain.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏颜色与图标深浅
 */
public class StatusBarUtil {

    public static int getStatusBarColor(Activity activity) {
        // Returns 0 on versions without a readable status bar color.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? activity.getWindow().getStatusBarColor() : 0;
    }

    /**
     * 深色图标（用于浅色状态栏）
     */
    public static void setDarkTheme(Activity activity, int color) {
        setTheme(activity, color, true);
    }

    /**
     * 浅色图标（用于深色状态栏）
     */
    public static void setLightTheme(Activity activity, int color) {
        setTheme(activity, color, false);
    }

    private static void setTheme(Activity activity, int color, boolean darkIcons) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        Window window = activity.getWindow();
        // Without this flag the window does not draw the bar background, so setStatusBarColor
        // would have no visible effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-status-bar bit changes; the other visibility flags read from the decor
        // view are kept.
        flags = darkIcons ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }
}
