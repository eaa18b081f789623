package com.dorronor.shbstaff.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * Leaves the app for the phone's home screen, keeping it running behind.
 */
public class JumpToUtils {
    public static void jumpToHome(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // Home lives in another task, so NEW_TASK is needed. This app's screens stay in place and
        // are not finished.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
