package com.dorronor.shbstaff.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.dorronor.shbstaff.R;

/**
 * Holds one shared loading dialog for the whole app.
 */
public class CustomLoadingIndicatorDialog {
    private static Dialog dialog;

    /**
     * Each call first closes a dialog shown earlier and not yet dismissed, so the static reference
     * always holds the one on screen and dismiss() can close it.
     */
    public static void showProgressDialog(Context context) {
        dismiss();
        // With a null root the layout's own size attributes are dropped, hence the explicit
        // MATCH_PARENT params below.
        View view = LayoutInflater.from(context).inflate(R.layout.progress_avld, null);//loading的xml文件
        // context must be an Activity. Showing a Dialog from the application context fails for
        // lack of a window token.
        dialog = new Dialog(context, R.style.CustomDialog);//dialog样式
        dialog.setCanceledOnTouchOutside(false);//点击dialog外部不取消
        dialog.setContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.dialogAnim);       //添加动画
        dialog.show();
    }

    /**
     * 关闭对话框
     */
    public static void dismiss() {
        // Safe to call repeatedly; it only acts while a dialog is showing, and clears the
        // reference afterwards.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            // Cleared so the static field stops holding the dialog and its Activity.
            dialog = null;
        }
    }
}
