package com.dorronor.shbstaff;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorronor.shbstaff.model.Api;
import com.dorronor.shbstaff.model.Data;
import com.dorronor.shbstaff.model.StaffResponse;
import com.dorronor.shbstaff.utils.ToastUtil;
import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test gets its own replacement server, with the app pointed at it, and the screens it
 * launched destroyed after it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ApiServer server;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // A new process would start without the toast the last test's screen kept.
        Field toast = ToastUtil.class.getDeclaredField("mToast");
        toast.setAccessible(true);
        toast.set(null, null);
        // The rider let the app draw its push dialogs over other apps.
        ShadowSettings.setCanDrawOverlays(true);
        // Port 0 lets the system pick a free port, so tests never collide on a fixed one. baseUrl
        // carries the chosen port.
        server = ApiServer.start(0);
        // The app takes its host from this property, so it must be set before any screen is
        // launched.
        System.setProperty("shbstaff.host", server.baseUrl());
    }

    @After
    public void stopServer() {
        // Runs what the screens still posted (ButterKnife re-enables clicks this way).
        shadowOf(Looper.getMainLooper()).idle();
        // Screens are torn down in the order they were launched, after the looper has drained.
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
        server.stop();
        // Cleared so that nothing from this test's host reaches the next test, which sets its own.
        System.clearProperty("shbstaff.host");
    }

    /** Creates, starts, resumes and shows the screen, as the system does for an intent. */
    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        return control(type, intent).get();
    }

    /** Launches the screen and answers its controller, to move it through its lifecycle. */
    protected <T extends Activity> ActivityController<T> control(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller;
    }

    /** Runs the main looper until the condition holds (the app's requests answer on it). */
    protected static void await(BooleanSupplier condition) {
        // The deadline is 30 s. The 20 ms sleep gives the server and network threads time to
        // answer between idles.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            // Idling before the check counts replies that are already posted to the main looper.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not reached in 30 s");
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Signs a seeded rider in through the server, as the login screen leaves the session. */
    protected void signIn(String mobile, String passwd) throws Exception {
        // This uses its own client, so no screen takes part. The JSON is built by concatenation,
        // so mobile and passwd must hold no quotes or backslashes.
        String body = new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "/api.php")
                .post(new FormBody.Builder().add("API", "staff/entry/smslogin")
                        .add("data", "{\"mobile\":\"" + mobile + "\",\"passwd\":\"" + passwd + "\"}").build())
                .build()).execute().body().string();
        StaffResponse reply = new Gson().fromJson(body, StaffResponse.class);
        // A message of "0" means success. On failure, the server's error text becomes the
        // assertion message.
        assertEquals(reply.message, "0", reply.error);
        Data data = reply.data;
        // Both the static fields and Hawk get the session, as the login screen leaves it.
        Api.TOKEN = data.token;
        Api.FROM = data.from;
        Hawk.put("user", data);
        Hawk.put("token", Api.TOKEN);
        Hawk.put("from", Api.FROM);
    }

    /** Whether a visible view under root shows the text. */
    protected static boolean shows(View root, String text) {
        // An invisible view hides its whole subtree, so the search stops there. GONE and INVISIBLE
        // both count as hidden.
        if (root.getVisibility() != View.VISIBLE) {
            return false;
        }
        // This is a substring match, so a short text such as "较远" finds a longer message.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private ServerSocket dropping;

    /** Points the app at a local port that drops every connection, as a lost network does. */
    protected void loseTheNetwork() throws Exception {
        // The socket is bound to loopback only, with a backlog of 50. Port 0 picks any free port.
        dropping = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try {
                // Each connection is accepted and closed at once, so every request fails after
                // reaching a socket. The loop ends when closeDropping closes the socket and accept
                // throws.
                while (true) {
                    dropping.accept().close();
                }
            } catch (IOException e) {
                // closed after the test
            }
        }).start();
        // This replaces the stub server's host for the rest of the test, until stopServer clears
        // it.
        System.setProperty("shbstaff.host", "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + dropping.getLocalPort());
    }

    @After
    public void closeDropping() throws IOException {
        if (dropping != null) {
            dropping.close();
        }
    }
}
