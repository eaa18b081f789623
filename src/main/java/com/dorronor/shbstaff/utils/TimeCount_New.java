/*
 * Runs a countdown on the get-code button getValidate: each tick shows the whole seconds left and
 * disables the button, and finish restores the retry text and re-enables it.
 */
package com.dorronor.shbstaff.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

public class TimeCount_New extends CountDownTimer {
    TextView getValidate;
    Context context;
    public TimeCount_New(long millisInFuture, long countDownInterval, TextView getValidate, Context context) {
        super(millisInFuture, countDownInterval);
        this.getValidate = getValidate;
        this.context = context;
    }

    @Override
    public void onFinish() {
        getValidate.setText("重新获取");
        getValidate.setPadding(40,23,40,23);
        getValidate.setEnabled(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59,999 ms left shows "59秒". The padding widens by 30 on
        // each side while counting.
        getValidate.setText((millisUntilFinished / 1000) + "秒");
        getValidate.setPadding(40+30,23,40+30,23);
        getValidate.setEnabled(false);
    }

}
