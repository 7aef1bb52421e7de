/*
 * Shows simple one- or two-button tip dialogs, built from dialog_tip with the title hidden, and
 * keeps the most recently shown one in a static field. setCancelable and setCallback act on that
 * field, so they must be called right after a show call: before any show they do nothing, and the
 * next show replaces their target. Cancel only dismisses, while confirm dismisses and then runs
 * the callback if one is set.
 */
package jbo.DTMaintain.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import jbo.DTMaintain.R;

/**
 * 提示框。setCancelable / setCallback 作用于刚显示的那个框
 */
public class DialogHelper {

    public interface DialogCallback {
        void onConfirm();
    }

    /**
     * Replaced on every show and never cleared, so it can still point to an already dismissed
     * dialog.
     */
    private static TipDialog lastDialog;

    /**
     * 一个按钮的提示框
     */
    public static void showTipDialog(Context context, String confirmText, String content) {
        show(context, null, confirmText, content);
    }

    /**
     * 取消 + 确认两个按钮
     */
    public static void showConfirmDialog(Context context, String cancelText, String confirmText, String content) {
        show(context, cancelText, confirmText, content);
    }

    public static void showDialog(Context context, String content) {
        // Uses the app's confirm string as the label of the single button.
        show(context, null, context.getString(R.string.ui_confirm), content);
    }

    public static void setCancelable(boolean cancelable) {
        if (lastDialog != null) {
            lastDialog.setCancelable(cancelable);
        }
    }

    public static void setCallback(DialogCallback callback) {
        if (lastDialog != null) {
            // The click listener reads this field at click time, so setting it after show still
            // takes effect.
            lastDialog.callback = callback;
        }
    }

    private static void show(Context context, String cancelText, String confirmText, String content) {
        lastDialog = new TipDialog(context, cancelText, confirmText, content);
        lastDialog.show();
    }

    private static class TipDialog extends Dialog {
        DialogCallback callback;

        TipDialog(Context context, String cancelText, String confirmText, String content) {
            super(context);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_tip);
            findViewById(R.id.dialog_title).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.dialog_content)).setText(content);
            TextView cancelView = findViewById(R.id.dialog_cancel);
            TextView confirmView = findViewById(R.id.dialog_confirm);
            // A null cancelText is how the single-button form hides the cancel button.
            if (cancelText == null) {
                cancelView.setVisibility(View.GONE);
            } else {
                cancelView.setText(cancelText);
            }
            confirmView.setText(confirmText);
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            confirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before onConfirm runs, so a callback that shows
                    // another dialog does not stack it on this one.
                    dismiss();
                    if (callback != null) {
                        callback.onConfirm();
                    }
                }
            });
        }
    }
}
