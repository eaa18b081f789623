/*
 * Shows a short Snackbar anchored on view, first hiding the soft keyboard when needHideKeyboard is
 * given. That view only supplies the window token, and the input method manager comes from
 * BaseApplication.context.
 */
package com.dorronor.shbstaff.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.android.material.snackbar.Snackbar;
import com.dorronor.shbstaff.widget.BaseApplication;

public class SnackUtils {

    /**
     * 显示提示消息
     *
     * @param view
     * @param message
     */
    public static void show(View view, String message, View needHideKeyboard) {

        if (needHideKeyboard != null) {
            InputMethodManager imm = (InputMethodManager) BaseApplication.context.getApplicationContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(needHideKeyboard.getWindowToken(), 0);
        }
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();


    }


}
