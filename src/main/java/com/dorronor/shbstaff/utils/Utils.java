/*
 * Static helpers the screens share. They cover lenient parsing that falls back to 0 or "", date,
 * pixel and bitmap conversions, network and phone state checks, dialing, a crash log in app
 * storage, and the return to login when the session ends. None keeps state of its own. goLogin and
 * saveCrashInfo2File rely on BaseApplication.context, which is set in the Application's onCreate.
 */
package com.dorronor.shbstaff.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.dorronor.shbstaff.BuildConfig;
import com.dorronor.shbstaff.activity.NewLoginActivity;
import com.dorronor.shbstaff.model.Api;
import com.dorronor.shbstaff.widget.BaseApplication;
import com.google.android.gms.maps.model.LatLng;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers the screens share.
 */
public class Utils {
    private static final String TAG = "Utils";

    /**
     * Appends the error and its stack to crash.log in the app's files.
     */
    public static void saveCrashInfo2File(Throwable ex) {
        // The error is logged first so it reaches logcat even when the file can't be written.
        Log.e(TAG, "saveCrashInfo2File", ex);
        // Until the Application has set its context there is no files dir to write to.
        if (BaseApplication.context == null) {
            return;
        }
        // The second argument to FileWriter makes it append, so crash.log grows with each error.
        // try-with-resources closes the writer on both the success and the failure path.
        try (PrintWriter writer = new PrintWriter(new FileWriter(new File(BaseApplication.context.getFilesDir(), "crash.log"), true))) {
            writer.println(new Date());
            ex.printStackTrace(writer);
        } catch (Exception e) {
            Log.e(TAG, "saveCrashInfo2File", e);
        }
    }

    /**
     * Any failure gives 0: null, blank or non-numeric text, or a value beyond int range. Callers
     * therefore can't tell "0" from bad input. The trim lets " 12 " parse to 12.
     */
    public static int parseInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Uses the same fallback as parseInt: null or unparsable text gives 0.0.
     */
    public static double parseDouble(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * A unix time in seconds in the given pattern; "" when it isn't a number.
     */
    public static String convertDate(String dateline, String pattern) {
        // The seconds are multiplied by 1000 because Date takes milliseconds. Locale.CHINA fixes
        // the month and day names whatever the device language; the time zone is the device's
        // default.
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(Long.parseLong(dateline.trim()) * 1000));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The cancel button only closes the dialog. ACTION_DIAL opens the dialer with the number
     * filled in and needs no call permission, so the user still presses call there.
     */
    public static void showCallPhoneDialog(final Context context, String title, final String phone) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(phone)
                .setNegativeButton("取消", null)
                .setPositiveButton("呼叫", (dialog, which) ->
                        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone))))
                .show();
    }

    /**
     * The result is a square whose side is the shorter edge. The shader has no offset, so the
     * circle shows the top-left square of the source; a 300x200 source gives a 200x200 circle of
     * the left 200 columns.
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap round = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // Centre and radius are all size/2, so the circle touches all four edges.
        new Canvas(round).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return round;
    }

    public static String getVersion() {
        return BuildConfig.VERSION_NAME;
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel. For example, 3dp at density 1.5
     * is 4.5 + 0.5 = 5.0, giving 5, and 10dp at 2.625 is 26.25 + 0.5, giving 26.
     */
    public static int dipToPx(Context context, int dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The Directions request for the route from origin to dest.
     */
    public static String getDirectionsUrl(LatLng origin, LatLng dest) {
        // The travel mode is fixed to driving, and each point is written as latitude,longitude.
        return Api.url("https://maps.googleapis.com/maps/api/directions/json?origin=" + origin.latitude + "," + origin.longitude
                + "&destination=" + dest.latitude + "," + dest.longitude + "&mode=driving");
    }

    /**
     * Whether mobile data is switched on.
     */
    public static boolean getMobileDataState(Context context, Object[] arg) {
        // Any exception from the lookup or the call reads as data being off.
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).isDataEnabled();
        } catch (Exception e) {
            return false;
        }
    }

    public static int getScreenW(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Besides null and "", the four letters "null" also count as empty.
     */
    public static boolean isEmpty(String value) {
        return TextUtils.isEmpty(value) || "null".equals(value);
    }

    /**
     * getActiveNetworkInfo returns null when there is no network. isConnected requires an
     * established connection, not one still connecting.
     */
    public static boolean isHasNet(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The session has ended on the server: forget it and open the login screen.
     */
    public static void goLogin(Activity activity) {
        // Clears the in-memory token that the requests read, and replaces the saved one that
        // BaseApplication reads at start.
        Api.TOKEN = "";
        Hawk.put("token", null);
        // With no activity the application context is used. That context can only start an
        // activity in a new task, which the flag below supplies.
        Context context = activity == null ? BaseApplication.context : activity;
        Intent intent = new Intent(context, NewLoginActivity.class);
        // Combined with NEW_TASK, CLEAR_TASK wipes the existing back stack, so Back from the login
        // screen can't return to screens of the ended session.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * matches requires the whole string to fit: 11 digits, a 1 and then 3 to 9. For example,
     * 13900000000 passes and 12900000000 fails.
     */
    public static boolean isMobileNumber(String mobile) {
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    /**
     * Whether a phone call is ringing or going on.
     */
    public static boolean isTelphone(Context context) {
        // Ringing and off-hook both count; only the idle state returns false.
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getCallState() != TelephonyManager.CALL_STATE_IDLE;
    }
}
