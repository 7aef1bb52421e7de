/*
 * Reads TextView text with or without trimming and tests for blank input; whitespace-only text
 * counts as empty in every check.
 */
package jbo.DTMaintain.utils;

import android.widget.TextView;

/**
 * 输入框取值与判空
 */
public class EditTextUtils {

    /**
     * 去掉首尾空格后的文字
     */
    public static String getText(TextView view) {
        // Surrounding whitespace is dropped, so " ab " gives "ab".
        return view.getText().toString().trim();
    }

    /**
     * 原样输入的文字
     */
    public static String getInputText(TextView view) {
        return view.getText().toString();
    }

    public static boolean isEmpty(TextView view) {
        return getText(view).length() == 0;
    }

    public static boolean isEmpty(String text) {
        return isNullOrEmpty(text);
    }

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }
}
