/*
 * Posts a new-order status-bar notification on each broadcast, such as the one JPushBroadcast
 * sends for paiOrder pushes. Tapping the notification opens MainActivity and clears it. It plays
 * the raw "sound" resource and vibrates only when Global.vibrator is set.
 */
package com.dorronor.shbstaff.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.activity.MainActivity;
import com.dorronor.shbstaff.model.Global;

public class NewOrderBroadcastReceiver extends BroadcastReceiver {

    NotificationManager notificationManager;
    String appName = "";

    @Override
    public void onReceive(Context context, Intent intent) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        appName = context.getResources().getString(R.string.app_name);

        // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with request code 0 for this
        // intent before creating the new one.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class),
                PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                .setTicker(context.getString(R.string.来新订单啦))
                .setContentText(context.getString(R.string.快去接单吧))
                .setContentTitle(appName)
                .setSmallIcon(R.mipmap.notification_small_icon)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .setSound(Uri.parse("android.resource://" +context.getPackageName() + "/raw/sound"))
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.launcher));
        if (Global.vibrator) {
            // Timings are in ms, alternating off and on: start at once, vibrate 500, pause 200,
            // vibrate 500.
            notificationBuilder.setVibrate(new long[]{0, 500, 200, 500});
        }
        // The id is fixed, so a new notification replaces the previous one instead of stacking.
        notificationManager.notify(273, notificationBuilder.build());
    }
}
