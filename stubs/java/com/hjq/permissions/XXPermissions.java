package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for XXPermissions (com.hjq.permissions), which no registry serves: asks Android for
 * runtime permissions. Those already granted are reported at once; the missing ones are requested
 * from the activity through a headless fragment, which reports the user's answer.
 */
public final class XXPermissions {
    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public void request(OnPermissionCallback callback) {
        List<String> granted = new ArrayList<>(), missing = new ArrayList<>();
        for (String p : permissions) {
            boolean ok = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || context.checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED;
            (ok ? granted : missing).add(p);
        }
        Activity activity = findActivity(context);
        if (missing.isEmpty()) {
            callback.onGranted(granted, true);
        } else if (activity == null) {
            if (!granted.isEmpty()) callback.onGranted(granted, false);
            callback.onDenied(missing, false);
        } else {
            RequestFragment fragment = new RequestFragment();
            fragment.granted = granted;
            fragment.missing = missing;
            fragment.callback = callback;
            activity.getFragmentManager().beginTransaction().add(fragment, "XXPermissions").commitAllowingStateLoss();
        }
    }

    /** Opens the app's page in the system settings, where its permissions can be changed. */
    public static void startPermissionActivity(Context context, List<String> permissions) {
        // The permissions argument is ignored here and the app's details page always opens, unlike
        // XXPermissions, which picks a settings page suited to special permissions such as overlay
        // or all-files access.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (findActivity(context) == null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Requests the missing permissions once, reports the answer and removes itself. */
    public static class RequestFragment extends Fragment {
        List<String> granted, missing;
        OnPermissionCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (callback == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            } else {
                requestPermissions(missing.toArray(new String[0]), 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            List<String> denied = new ArrayList<>();
            boolean never = false;
            if (permissions.length == 0) denied.addAll(missing); // the request was interrupted
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permissions[i]);
                } else {
                    denied.add(permissions[i]);
                    never |= !shouldShowRequestPermissionRationale(permissions[i]);
                }
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (denied.isEmpty()) {
                callback.onGranted(granted, true);
                return;
            }
            if (!granted.isEmpty()) callback.onGranted(granted, false);
            callback.onDenied(denied, never);
        }
    }
}
