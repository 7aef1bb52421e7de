/*
 * Shows a titleless loading dialog whose show and hide calls are idempotent, so repeated calls
 * never stack or dismiss twice.
 */
package jbo.DTMaintain.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import jbo.DTMaintain.R;

/**
 * 加载中弹框，点外面不消失
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        // Outside taps are ignored, but the back key can still cancel, because setCancelable is
        // left at its default.
        setCanceledOnTouchOutside(false);
    }

    public void showLoading() {
        if (!isShowing()) {
            show();
        }
    }

    public void hideLoading() {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Behaves exactly like hideLoading.
     */
    public void dismissLoading() {
        hideLoading();
    }
}
