package com.dorronor.shbstaff.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.dorronor.shbstaff.model.Api;
import com.orhanobut.hawk.Hawk;

/**
 * Started by JPushBroadcast once the push registration id is known (Api.registrationID): keeps it
 * in Hawk "register_id", where the app start reads it back, then stops.
 */
public class RegisterService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // An empty id is not stored, so an id saved earlier survives.
        if (!TextUtils.isEmpty(Api.registrationID)) {
            Hawk.put("register_id", Api.registrationID);
        }
        // Stops only if no newer start request has arrived since this one.
        stopSelf(startId);
        // The work finishes within the call, so there is nothing to redo after the process is
        // killed.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
