/*
 * Holds app-wide state in statics: the application context, the chosen map, the push dialog, one
 * shared MediaPlayer, and an in-memory cookie jar keyed by host that HTTP clients get from
 * getCookieJar. onCreate fills these at process start and copies the saved session from Hawk into
 * Api and Global: token, from, push id, and the speech and vibration switches. Cookies live only
 * in memory and are gone when the process ends.
 */
package com.dorronor.shbstaff.widget;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.media.MediaPlayer;

import com.dorronor.shbstaff.model.Api;
import com.dorronor.shbstaff.model.Global;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * The app's Application: shared context, the session cookies every client sends, and the saved
 * session restored from Hawk at start.
 */
public class BaseApplication extends Application {
    public static Context context;
    public static String cookieStore;
    public static String useAgent;
    /**
     * The map the route screens use: Api.GAODE in China, else Api.GOOGLE.
     */
    public static String MAP;
    public static String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * The push dialog that repeated pushes update; IsNullInintConfirmDialog lets the next push make a new one.
     */
    public static CallDialog confirmDialog;
    private static MediaPlayer mediaPlayer;
    private static final Map<String, List<Cookie>> cookies = new HashMap<>();
    /**
     * Stores cookies per host. A response's cookies replace stored ones of the same name and the
     * others stay, so stored {sid, lang} followed by a response with {sid} leaves {lang, new sid}.
     * Both methods lock the jar because requests may run on several threads.
     */
    private static final CookieJar cookieJar = new CookieJar() {
        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> list) {
            List<Cookie> kept = new ArrayList<>();
            List<Cookie> old = cookies.get(url.host());
            if (old != null) {
                for (Cookie cookie : old) {
                    boolean replaced = false;
                    for (Cookie fresh : list) {
                        replaced |= fresh.name().equals(cookie.name());
                    }
                    if (!replaced) {
                        kept.add(cookie);
                    }
                }
            }
            kept.addAll(list);
            cookies.put(url.host(), kept);
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> list = cookies.get(url.host());
            // Returns a copy so the caller's list can't change the store; a host with nothing
            // stored gets an empty list.
            return list == null ? new ArrayList<Cookie>() : new ArrayList<>(list);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first because helpers such as Utils read it; it is the application context, which
        // outlives any screen.
        context = getApplicationContext();
        // Hawk must be built before the get calls below.
        Hawk.init(this).build();
        Logger.addLogAdapter(new AndroidLogAdapter());
        UMConfigure.preInit(this, null, null);
        // Compares only the country of the device's default locale with China's; the language is
        // not considered.
        MAP = Locale.CHINA.getCountry().equals(Locale.getDefault().getCountry()) ? Api.GAODE : Api.GOOGLE;
        // The defaults apply on first start, or when a value is not stored.
        Api.TOKEN = Hawk.get("token", "");
        Api.FROM = Hawk.get("from", "");
        Api.registrationID = Hawk.get("register_id", "");
        Global.speech = Hawk.get("speech", false);
        Global.vibrator = Hawk.get("vibrator", false);
    }

    public static Context getContext() {
        return context;
    }

    public static CookieJar getCookieJar() {
        return cookieJar;
    }

    /**
     * The one player the push sounds share, so a new sound cuts off the one still playing.
     */
    public static MediaPlayer InitMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        return mediaPlayer;
    }

    public static void IsNullInintConfirmDialog() {
        confirmDialog = null;
    }
}
