/*
 * Robolectric tests of SplashActivity's two start paths. When the shared preference "key" in file
 * "name" has not been set, gaining window focus shows a consent popup. The popup's spans open
 * WhatSpeechActivity, and its submit_no button stores false and opens NewLoginActivity. When "key"
 * is already false, focus starts a delay on the main looper that ends in NewLoginActivity, or in
 * MainActivity for a saved session. The tests call onWindowFocusChanged(true) by hand, move the
 * looper clock forward with idleFor and read each started activity from the shadow's queue.
 */
package com.dorronor.shbstaff.activity;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.dorronor.shbstaff.AppTestBase;
import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.interfaces.QMUITouchableSpan;
import com.dorronor.shbstaff.model.Api;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SplashTest extends AppTestBase {
    /**
     * Gaining focus is what brings up the popup. The newest root in the window manager's list is
     * taken to be that popup, so any window added after it would be picked instead.
     */
    private View popup(SplashActivity splash) {
        splash.onWindowFocusChanged(true);
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        return windows.get(windows.size() - 1);
    }

    @Test
    public void firstStartAsksConsentAndAcceptGoesToLogin() {
        SplashActivity splash = launch(SplashActivity.class, new Intent());
        View popup = popup(splash);
        popup.findViewById(R.id.submit_no).performClick();
        assertEquals(NewLoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The default of true means this passes only if the click actually wrote false to "key".
        assertFalse(splash.getSharedPreferences("name", 0).getBoolean("key", true));
    }

    @Test
    public void consentLinksOpenTheServersPages() {
        SplashActivity splash = launch(SplashActivity.class, new Intent());
        TextView text = popup(splash).findViewById(R.id.textli);
        // The links are checked only once Api.protocol points at the test server, since the URLs
        // compared below are built from server.baseUrl().
        await(() -> (server.baseUrl() + "/files/protocol.html").equals(Api.protocol));
        QMUITouchableSpan[] spans = ((Spanned) text.getText()).getSpans(0, text.length(), QMUITouchableSpan.class);
        spans[0].onClick(text);
        spans[1].onClick(text);
        Set<String> urls = new HashSet<>();
        // Every queued start is drained until null, so a start of any other screen fails the class
        // check. Collecting into a set makes the order of the two URLs irrelevant.
        for (Intent page; (page = shadowOf(splash).getNextStartedActivity()) != null; ) {
            assertEquals(WhatSpeechActivity.class.getName(), page.getComponent().getClassName());
            urls.add(page.getStringExtra("url"));
        }
        assertEquals(new HashSet<>(Arrays.asList(server.baseUrl() + "/files/protocol.html",
                server.baseUrl() + "/files/privacy_policy.html")), urls);
    }

    @Test
    public void secondStartGoesToLoginAfterTheTimer() {
        // Writing false to "key" first makes this a second start, so no popup appears.
        RuntimeEnvironment.getApplication().getSharedPreferences("name", 0).edit().putBoolean("key", false).commit();
        SplashActivity splash = launch(SplashActivity.class, new Intent());
        splash.onWindowFocusChanged(true);
        // Focus alone must not start anything, because the screen waits for its delay first.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Advancing the main looper clock by three seconds runs the delayed work that the focus
        // change posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(NewLoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void savedSessionGoesToMain() throws Exception {
        // Signing in stores a session. Clearing Api.TOKEN and re-running Application.onCreate then
        // makes the splash rely on what was stored rather than on the token held in memory.
        signIn("13800000001", "123456");
        Api.TOKEN = "";
        RuntimeEnvironment.getApplication().onCreate();
        RuntimeEnvironment.getApplication().getSharedPreferences("name", 0).edit().putBoolean("key", false).commit();
        SplashActivity splash = launch(SplashActivity.class, new Intent());
        splash.onWindowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The token restored into Api.TOKEN must equal the one Hawk keeps under "token".
        assertEquals(Hawk.get("token"), Api.TOKEN);
    }

    @Test
    public void backBeforeTheTimerOpensNoScreen() {
        RuntimeEnvironment.getApplication().getSharedPreferences("name", 0).edit().putBoolean("key", false).commit();
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        controller.get().onWindowFocusChanged(true);
        // Back is pressed and the activity is destroyed before the three seconds pass, so the
        // pending delay must not start any screen afterwards.
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void focusRegainedDuringTheTimerOpensLoginOnce() {
        RuntimeEnvironment.getApplication().getSharedPreferences("name", 0).edit().putBoolean("key", false).commit();
        SplashActivity splash = launch(SplashActivity.class, new Intent());
        splash.onWindowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Losing focus and regaining it one second in gives the splash a second chance to schedule
        // its delay.
        splash.onWindowFocusChanged(false);
        splash.onWindowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(NewLoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // A second queued start here would mean the delay ran twice.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
