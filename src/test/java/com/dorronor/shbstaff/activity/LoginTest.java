/*
 * Signs riders in through the login screens against the test server. It covers password and
 * SMS-code logins, a phone number refused for its length, a wrong password and the captcha round
 * the server asks for when codes are requested again too soon. It also covers the older login
 * screen, the privacy link, and what OkHttp's client logger records. A login counts as done when
 * the screen finishes and starts the main screen. The token prefix ("1001-", "1002-", "1003-")
 * tells which seeded rider got the session.
 */
package com.dorronor.shbstaff.activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ImageView;


import com.dorronor.shbstaff.AppTestBase;
import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.model.Api;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {
    @Test
    public void passwordLoginOpensMainWithTheSession() {
        NewLoginActivity login = launch(NewLoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.cet_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.cet_passwd)).setText("123456");
        ((CheckBox) login.findViewById(R.id.checkBox)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        // A successful login finishes the screen, so waiting on that waits for the server's reply.
        await(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(Api.TOKEN.startsWith("1001-"));
        // The same token is also written to Hawk.
        assertEquals(Api.TOKEN, Hawk.get("token"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        NewLoginActivity login = launch(NewLoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.cet_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.cet_passwd)).setText("000000");
        ((CheckBox) login.findViewById(R.id.checkBox)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        // The server's message must appear in a visible text view of the window, where the screen
        // shows it.
        await(() -> shows(login.getWindow().getDecorView(), "手机号或密码错误"));
        assertNull(shadowOf(login).getNextStartedActivity());
        // No session is kept: the token stays the empty string.
        assertEquals("", Api.TOKEN);
    }

    @Test
    public void invalidPhoneIsRefusedBeforeAnyRequest() {
        NewLoginActivity login = launch(NewLoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.cet_phone)).setText("1380000");
        // Asks for a code with only seven digits.
        login.findViewById(R.id.text_code).performClick();
        assertEquals(login.getString(R.string.手机号长度为11位), toast());
        // The number is refused on the device with a toast, and the server never recorded a code
        // for it.
        assertNull(server.smsCode("1380000"));
    }

    @Test
    public void smsCodeLoginWithTheCaptchaRound() {
        NewLoginActivity login = launch(NewLoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.cet_phone)).setText("13800000002");
        login.findViewById(R.id.text_code).performClick();
        await(() -> server.smsCode("13800000002") != null);
        String first = server.smsCode("13800000002");
        // Asked again too soon: the server wants the image code first.
        login.findViewById(R.id.text_code).performClick();
        // One-element array so the lambda can store the window it finds.
        View[] popup = new View[1];
        await(() -> {
            // The captcha popup is its own window, so every window root is searched for the image
            // view.
            for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
                if (window.findViewById(R.id.imagecode) != null) {
                    popup[0] = window;
                }
            }
            // Waits until the image view also has a drawable, not only until the popup exists.
            return popup[0] != null && ((ImageView) popup[0].findViewById(R.id.imagecode)).getDrawable() != null;
        });
        ((EditText) popup[0].findViewById(R.id.ImagecodeEd)).setText(server.captcha());
        popup[0].findViewById(R.id.trueButton).performClick();
        // A code different from the first shows the second request got through with the image
        // code.
        await(() -> !first.equals(server.smsCode("13800000002")));
        // After the countdown the same image code asks again.
        String second = server.smsCode("13800000002");
        // Advancing the main looper 61 s lets the countdown end, so the code button can be tapped
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        login.findViewById(R.id.text_code).performClick();
        // No popup is handled this time; a new code shows the image code entered before was
        // accepted again.
        await(() -> !second.equals(server.smsCode("13800000002")));
        ((EditText) login.findViewById(R.id.cet_passwd)).setText(server.smsCode("13800000002"));
        ((CheckBox) login.findViewById(R.id.checkBox)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        await(login::isFinishing);
        // The SMS-code login gives the session of rider 1002.
        assertTrue(Api.TOKEN.startsWith("1002-"));
    }

    @Test
    public void olderLoginScreenSignsIn() {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.login_user_name)).setText("13800000003");
        ((EditText) login.findViewById(R.id.login_user_pwd)).setText("654321");
        // The older screen has no agreement checkbox to tick.
        login.findViewById(R.id.login_btn).performClick();
        await(login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // It opens the main screen with rider 1003's session.
        assertTrue(Api.TOKEN.startsWith("1003-"));
    }

    @Test
    public void loginLeavesThePasswordAndTheSessionOutOfTheLog() {
        List<String> log = new ArrayList<>();
        // Collects the message of every record logged through the handler.
        Handler handler = new Handler() {
            @Override public void publish(LogRecord record) { log.add(record.getMessage()); }
            @Override public void flush() { }
            @Override public void close() { }
        };
        // OkHttp's client logs through this java.util.logging logger.
        Logger okhttp = Logger.getLogger("okhttp3.OkHttpClient");
        okhttp.addHandler(handler);
        try {
            // Runs the password login test so the same requests are logged.
            passwordLoginOpensMainWithTheSession();
        } finally {
            // Removed in finally so later tests don't add to this list.
            okhttp.removeHandler(handler);
        }
        String all = String.join("\n", log);
        // The log must not be empty, or the check below would pass with nothing logged.
        assertFalse(log.isEmpty());
        // The token checked is the one this login just received.
        assertFalse(all, all.contains("123456") || all.contains(Api.TOKEN));
    }

    @Test
    public void privacyLinkOpensTheServersPolicy() {
        NewLoginActivity login = launch(NewLoginActivity.class, new Intent());
        // The protocol address reaches Api.protocol only after launch; once it matches the
        // server's page, the policy address is in place too.
        await(() -> (server.baseUrl() + "/files/protocol.html").equals(Api.protocol));
        login.findViewById(R.id.p_yinsi).performClick();
        // The policy link opens a screen given the policy page in its "url" extra.
        assertEquals(server.baseUrl() + "/files/privacy_policy.html", shadowOf(login).getNextStartedActivity().getStringExtra("url"));
    }
}
