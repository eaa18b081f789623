/*
 * Reports whether the app may draw overlay windows, which the overlay-typed dialogs in
 * JPushBroadcast need; Settings.canDrawOverlays exists from API 23.
 */
package com.dorronor.shbstaff.utils;

import android.content.Context;
import android.provider.Settings;

public class PermissionsUtils {
    public static boolean canUseOverlays(Context context) {
        return Settings.canDrawOverlays(context);
    }
}
