/*
 * Shows plain toasts through one shared static Toast built on BaseApplication.context, and builds
 * custom toasts from R.layout.layout_toast with an optional image and text. showToast reuses the
 * shared instance and changes only its text, so repeated calls do not stack. imgToast creates a
 * new toast on every call and keeps the latest in the imgToast field. makeImgText returns its
 * toast unshown, leaving the duration and when to show it to the caller.
 */
package com.dorronor.shbstaff.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.widget.BaseApplication;

public class ToastUtils {
    public static Toast toast = null;
    public static Toast imgToast = null;

    public static void showToast(String text) {
        if (toast == null) {
            toast = Toast.makeText(BaseApplication.context, text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        toast.show();
    }

    public static void showToast(int resId) {
        if (toast == null) {
            toast = Toast.makeText(BaseApplication.context, resId, Toast.LENGTH_SHORT);
        } else {
            toast.setText(resId);
        }
        toast.show();
    }


    public static Toast makeImgText(Context context, int resId, CharSequence text, int duration) {

        //定义一个Toast对象
        Toast result = new Toast(context);

        //获取LayoutInflater对象
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);

        //由layout文件创建一个View对象
        View layout = inflater.inflate(R.layout.layout_toast, null);

        //实例化ImageView和TextView对象
        ImageView imageView = layout.findViewById(R.id.img);
        TextView  textView = layout.findViewById(R.id.message);

        // A resId of 0 means no image: the ImageView is hidden and only the text shows.
        if (0==resId){
            imageView.setVisibility(View.GONE);
        }else {
            imageView.setImageResource(resId);
        }

        textView.setText(text);

        result.setView(layout);
        //设置Toast居中显示
        result.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        result.setDuration(duration);

        return result;
    }

    public static void imgToast(Context context, int resId, String text) {
        imgToast = makeImgText(context, resId, text, 100);
        imgToast.show();
    }

}
