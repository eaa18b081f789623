/*
 * Keeps one static Toast and reuses it, so quick calls replace the visible text instead of
 * queueing separate toasts. The context passed is used only when the toast is first created; later
 * calls ignore it.
 */
package com.dorronor.shbstaff.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    static Toast mToast;

    public static void show(Context context, int info){
        if (mToast==null) {
            mToast = Toast.makeText(context, info, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(info);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    public static void show(Context context, String info){
        if (mToast==null) {
            mToast = Toast.makeText(context, info, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(info);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }
}
