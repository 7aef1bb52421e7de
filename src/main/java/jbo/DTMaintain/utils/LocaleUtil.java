/*
 * Turns the stored "language" tag into a Locale, so "zh-CN" becomes Chinese with region CN; a
 * missing or empty tag gives null.
 */
package jbo.DTMaintain.utils;

import android.content.Context;

import java.util.Locale;

/**
 * 应用语言：SharedPreferences "app_config" 里 "language"（如 "zh-CN"）；没有设置时返回 null，沿用系统语言
 */
public class LocaleUtil {

    public static Locale getLocale(Context context) {
        String tag = context.getSharedPreferences("app_config", Context.MODE_PRIVATE).getString("language", null);
        return tag == null || tag.isEmpty() ? null : Locale.forLanguageTag(tag);
    }
}
