package com.dorronor.shbstaff.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.dorronor.shbstaff.AppTestBase;
import com.dorronor.shbstaff.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** Rider 1001 signed in, the phone's position, and the dialogs the order screens confirm with. */
public abstract class OrderTestBase extends AppTestBase {
    /**
     * Signs rider 1001 in and gives the phone a GPS fix timed now, with the GPS provider on and
     * both location permissions granted.
     */
    protected void riderAt(double lat, double lng) throws Exception {
        signIn("13800000001", "123456");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = app.getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** Opens an order's detail screen as the lists do and waits for the order to show. */
    protected <T extends Activity> T detail(Class<T> type, String orderId, int status) {
        T screen = launch(type, new Intent().putExtra("order_id", orderId).putExtra("status", status));
        // The order id shows only after the detail reply is handled, so this waits for the load
        // and not just the layout.
        await(() -> shows(screen.getWindow().getDecorView(), orderId));
        return screen;
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Taps a button once it is enabled, as a finger can, then lets the main looper run: ButterKnife's
     * click debouncer (static) allows the next click only after its posted reset.
     */
    protected static void tap(Activity screen, int id) {
        await(() -> screen.findViewById(id).isEnabled());
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Confirms the yes/no question (RejectReceivingDialog) showing the text. */
    protected static void confirm(String question) {
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), question));
        // The yes button of this dialog is btn_reject_confirm for every question, not only
        // rejections.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_reject_confirm).performClick();
    }

    /** Presses the positive button of the latest alert. */
    protected static void alertOk() {
        // Alerts may be the framework or the AppCompat kind. getButton is declared separately on
        // each, so the cast picks the right one.
        Dialog d = ShadowDialog.getLatestDialog();
        (d instanceof android.app.AlertDialog ? ((android.app.AlertDialog) d).getButton(Dialog.BUTTON_POSITIVE)
                : ((androidx.appcompat.app.AlertDialog) d).getButton(Dialog.BUTTON_POSITIVE)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected String order(String orderId, String key) {
        // A key the record lacks reads as "", so a cleared field and an absent one compare the
        // same.
        return server.order(orderId).has(key) ? server.order(orderId).get(key).getAsString() : "";
    }
}
