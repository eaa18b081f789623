/*
 * Tests the settings screen against the test server and Robolectric shadows: the work and push
 * switches, vibrate, voice, volume, links, the update check, log out, account deletion and an
 * ended token. State is shared through the static fields of Global and Api and through Hawk
 * storage; tests set these before opening the screen and read them after clicks. open signs in,
 * launches MainActivity and then SettingActivity, and waits for the work status text, which stays
 * empty until the account reply arrives. errorFor calls the server directly to see whether a token
 * is still accepted.
 */
package com.dorronor.shbstaff.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.speech.tts.TextToSpeech;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;

import com.dorronor.shbstaff.AppTestBase;
import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.model.Api;
import com.dorronor.shbstaff.model.Global;
import com.dorronor.shbstaff.widget.DownloadTTSDialog;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;

import cn.jpush.android.api.JPushInterface;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingTest extends AppTestBase {
    private SettingActivity open(String mobile, String passwd) throws Exception {
        signIn(mobile, passwd);
        launch(MainActivity.class, new Intent());
        SettingActivity s = launch(SettingActivity.class, new Intent());
        await(() -> !((TextView) s.findViewById(R.id.work_status)).getText().toString().isEmpty());
        return s;
    }

    private static boolean on(Activity a, int id) {
        return ((ToggleButton) a.findViewById(id)).isChecked();
    }

    private void click(Activity a, int id) {
        a.findViewById(id).performClick();
        await(() -> true); // lets the click debouncer take the next click
    }

    /** What the server answers for a token, as any request carrying it gets. */
    private String errorFor(String api, String token) throws Exception {
        // The regex keeps only the digits of the "error" field; if the body has no such field,
        // replaceAll finds no match and the whole body comes back unchanged.
        return new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "/api.php")
                .post(new FormBody.Builder().add("API", api).add("TOKEN", token).add("data", "").build())
                .build()).execute().body().string().replaceAll("(?s).*\"error\":\"(\\d+)\".*", "$1");
    }

    @Test
    public void openingShowsTheAccountAndTheSavedSettings() throws Exception {
        // The saved level must reach the slider, the percentage label and the music stream volume
        // of the audio manager.
        Hawk.put("volume", 9);
        Global.vibrator = true;
        Global.speech = true;
        SettingActivity s = open("13800000001", "123456");
        assertTrue(shows(s.getWindow().getDecorView(), "工作"));
        assertTrue(on(s, R.id.remind) && on(s, R.id.xiaoxi) && on(s, R.id.vibrator) && on(s, R.id.speech));
        assertEquals("V1.0.20230422", ((TextView) s.findViewById(R.id.version)).getText().toString());
        assertEquals(9, ((SeekBar) s.findViewById(R.id.setting_seekbar)).getProgress());
        assertEquals("54%", ((TextView) s.findViewById(R.id.volume_num)).getText().toString());
        assertEquals(9, ((AudioManager) s.getSystemService(AudioManager.class)).getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void eachSwitchIsSavedOnTheServerAndShownOnReopening() throws Exception {
        // With a registration id set, the push switch sends it, and the server stores it as
        // _register_id.
        Api.registrationID = "reg-1";
        SettingActivity s = open("13800000001", "123456");
        click(s, R.id.xiaoxi);
        click(s, R.id.remind);
        ((SeekBar) s.findViewById(R.id.setting_seekbar)).setProgress(3);
        // Turning the push switch off stores jpush "0", and turning the work switch off stores
        // status "0".
        await(() -> "0".equals(server.staff("1001").get("jpush").getAsString())
                && "0".equals(server.staff("1001").get("status").getAsString()));
        assertEquals("reg-1", server.staff("1001").get("_register_id").getAsString());
        assertEquals(false, Hawk.get("remind"));
        SettingActivity again = launch(SettingActivity.class, new Intent());
        // The reopened screen shows the rest label, so it read the server's work status.
        await(() -> shows(again.getWindow().getDecorView(), "休息"));
        assertFalse(on(again, R.id.remind) || on(again, R.id.xiaoxi));
        assertEquals(3, ((SeekBar) again.findViewById(R.id.setting_seekbar)).getProgress());
        click(again, R.id.remind);
        await(() -> "1".equals(server.staff("1001").get("status").getAsString()));
    }

    @Test
    public void vibrateIsOnlyAllowedWhileWorking() throws Exception {
        // Account 13800000003 starts out resting, so the first vibrate click is refused.
        SettingActivity s = open("13800000003", "654321"); // resting
        click(s, R.id.vibrator);
        assertFalse(on(s, R.id.vibrator) || Global.vibrator);
        click(s, R.id.remind);
        click(s, R.id.vibrator);
        assertTrue(on(s, R.id.vibrator) && Global.vibrator && Hawk.get("vibrator", false));
        click(s, R.id.remind); // going to rest turns vibrate off
        assertFalse(on(s, R.id.vibrator) || Global.vibrator || Hawk.get("vibrator", true));
    }

    @Test
    public void voiceNeedsAnEngineThatSpeaksChinese() throws Exception {
        SettingActivity s = open("13800000001", "123456");
        // The first pass has no engine language for Chinese, the second adds one. Each pass clicks
        // voice, calls the engine's init listener by hand with SUCCESS, and answers the voice-data
        // check with PASS.
        for (boolean chinese : new boolean[]{false, true}) {
            if (chinese) {
                ShadowTextToSpeech.addLanguageAvailability(Locale.CHINA);
            }
            click(s, R.id.speech);
            shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
            Intent check = shadowOf(s).getNextStartedActivityForResult().intent;
            assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.getAction());
            shadowOf(s).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, new Intent());
            assertEquals(chinese, on(s, R.id.speech));
            assertEquals(chinese, Global.speech);
            assertEquals(chinese, Hawk.get("speech", false));
            // The count covers both passes and stays 1, so the download dialog appears only in the
            // pass without Chinese.
            assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof DownloadTTSDialog).count());
        }
    }

    @Test
    public void linksAndTheUpdateCheck() throws Exception {
        SettingActivity s = open("13800000001", "123456");
        // The protocol link comes from a server reply, so the rows are clicked only after
        // Api.protocol is set.
        await(() -> (server.baseUrl() + "/files/protocol.html").equals(Api.protocol));
        // rows and urls are parallel arrays; each row opens WhatSpeechActivity with the base URL
        // plus its path.
        int[] rows = {R.id.r_protocol, R.id.r_yinsi, R.id.what_speech};
        String[] urls = {"/files/protocol.html", "/files/privacy_policy.html", "/wap/news/help-596.html"};
        for (int i = 0; i < rows.length; i++) {
            click(s, rows[i]);
            Intent next = shadowOf(s).getNextStartedActivity();
            assertEquals(WhatSpeechActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(server.baseUrl() + urls[i], next.getStringExtra("url"));
        }
        click(s, R.id.check_update);
        await(() -> "已是最新版本".equals(toast()));
    }

    @Test
    public void logOutEndsTheSession() throws Exception {
        SettingActivity s = open("13800000001", "123456");
        // The token is kept before logging out so it can be tried against the server afterwards.
        String token = Api.TOKEN;
        Hawk.put("register_id", "reg-1");
        click(s, R.id.exit_login);
        await(s::isFinishing);
        assertEquals(NewLoginActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", Api.TOKEN);
        assertNull(Hawk.get("token"));
        assertNull(Hawk.get("user"));
        assertNull(Hawk.get("register_id"));
        assertTrue(JPushInterface.isPushStopped(s));
        // The server now refuses the old token with the error code asserted here.
        assertEquals("101", errorFor("staff/account/index", token));
    }

    @Test
    public void deletingTheAccountAfterConfirmingLogsOutForGood() throws Exception {
        SettingActivity s = open("13800000001", "123456");
        click(s, R.id.r_zhuxiao);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(s::isFinishing);
        assertEquals(NewLoginActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        assertNull(server.staff("1001"));
        assertEquals("", Api.TOKEN);
        String login = new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "/api.php")
                .post(new FormBody.Builder().add("API", "staff/entry/login")
                        .add("data", "{\"mobile\":\"13800000001\",\"passwd\":\"123456\"}").build())
                .build()).execute().body().string();
        // Signing in with the old credentials now fails, because the number is no longer
        // registered.
        assertTrue(login.contains("该手机号未注册"));
    }

    @Test
    public void anEndedTokenSendsTheAppToLogin() throws Exception {
        SettingActivity s = open("13800000001", "123456");
        // The token is ended straight on the server, so the app still holds it when the next click
        // sends a request.
        assertEquals("0", errorFor("staff/entry/logout", Api.TOKEN)); // ended elsewhere
        click(s, R.id.exit_login);
        await(() -> "登录已失效，请重新登录".equals(toast()));
        Intent next = shadowOf(s).getNextStartedActivity();
        assertEquals(NewLoginActivity.class.getName(), next.getComponent().getClassName());
        // The login screen is started with CLEAR_TASK, and the stored token is wiped.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("", Api.TOKEN);
        assertNull(Hawk.get("token"));
    }

    @Test
    public void voiceEnginesAreShutDownWhenReplacedAndWhenTheScreenCloses() throws Exception {
        signIn("13800000001", "123456");
        // A controller is kept so the screen can be destroyed at the end.
        ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class, new Intent()).setup();
        click(c.get(), R.id.speech);
        TextToSpeech first = ShadowTextToSpeech.getLastTextToSpeechInstance();
        click(c.get(), R.id.speech);
        click(c.get(), R.id.speech);
        // By the third click the latest engine differs from the first, and the first must already
        // be shut down.
        TextToSpeech second = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertTrue(shadowOf(first).isShutdown());
        // Destroying the screen must shut down the engine it still holds.
        c.pause().stop().destroy();
        assertTrue(shadowOf(second).isShutdown());
    }

    @Test
    public void aWorkStatusChangeLostOnTheNetworkIsTurnedBack() throws Exception {
        SettingActivity s = open("13800000001", "123456"); // working
        // The network is lost after loading, so the work switch change fails and the switch
        // returns to on, with Hawk and the label still on working.
        loseTheNetwork();
        click(s, R.id.remind);
        await(() -> on(s, R.id.remind));
        assertEquals(true, Hawk.get("remind"));
        assertEquals("工作", ((TextView) s.findViewById(R.id.work_status)).getText().toString());
    }

    @Test
    public void aFailedVoiceDownloadClosesItsProgress() throws Exception {
        SettingActivity s = open("13800000001", "123456");
        // The dialog is built and shown directly instead of through the voice switch.
        DownloadTTSDialog download = new DownloadTTSDialog(s);
        download.show();
        loseTheNetwork();
        download.findViewById(R.id.xunfei).performClick();
        await(() -> "下载失败".equals(toast()));
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog));
        // A progress dialog was shown for the download and is closed after the failure.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }
}
