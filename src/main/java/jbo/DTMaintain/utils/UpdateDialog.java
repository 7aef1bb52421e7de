/*
 * Shows an update prompt with a title, a message and two buttons, and forces the update when type
 * is "1". show builds and stores a new dialog each time, so setCancelable works only after show.
 * setCallback may be called before or after show, because the click listeners read the callback
 * when clicked.
 */
package jbo.DTMaintain.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import jbo.DTMaintain.R;

/**
 * 版本更新弹框。type 为 "1" 时强制更新：不能取消，也没有取消按钮
 */
public class UpdateDialog {

    public interface UpdateDialogCallback {
        void onCancel(Dialog dialog);

        void onConfirm(Dialog dialog);
    }

    private Dialog dialog;
    private UpdateDialogCallback callback;

    public void show(String type, Context context, String content, String title, String leftText, String rightText) {
        final boolean force = "1".equals(type);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_tip);
        ((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.dialog_content)).setText(content);
        TextView leftView = dialog.findViewById(R.id.dialog_cancel);
        TextView rightView = dialog.findViewById(R.id.dialog_confirm);
        leftView.setText(leftText);
        rightView.setText(rightText);
        leftView.setVisibility(force ? View.GONE : View.VISIBLE);
        // A forced dialog also ignores the back key and outside taps, which leaves the confirm
        // button as the only way out.
        dialog.setCancelable(!force);
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a callback set, the callback decides whether to dismiss; without one, the
                // left button just closes the dialog.
                if (callback != null) {
                    callback.onCancel(dialog);
                } else {
                    dialog.dismiss();
                }
            }
        });
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm never dismisses by itself and does nothing when no callback is set.
                if (callback != null) {
                    callback.onConfirm(dialog);
                }
            }
        });
        dialog.show();
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void setCallback(UpdateDialogCallback callback) {
        this.callback = callback;
    }
}
