/*
 * Robolectric tests of push handling. Messages reach JPushBroadcast with the push library's action
 * and extras, either through a direct onReceive call or through app.sendBroadcast. Depending on
 * the JSON type, the app refreshes the order list, shows or updates a CallDialog kept in
 * BaseApplication.confirmDialog, plays the player from BaseApplication.InitMediaPlayer, posts a
 * notification or speaks the alert. Other tests cover keeping the registration ID through
 * RegisterService and Hawk, and the connectivity broadcast posted under the EventBus tag
 * network_connected, with NetTipDialogActivity sending the user to wireless settings.
 */
package com.dorronor.shbstaff.utils;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.dorronor.shbstaff.AppTestBase;
import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.activity.MainActivity;
import com.dorronor.shbstaff.activity.NetTipDialogActivity;
import com.dorronor.shbstaff.activity.TakeOutFoodOrderDetailActivity;
import com.dorronor.shbstaff.model.Api;
import com.dorronor.shbstaff.model.Global;
import com.dorronor.shbstaff.service.RegisterService;
import com.dorronor.shbstaff.widget.BaseApplication;
import com.dorronor.shbstaff.widget.CallDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaPlayer.State.STARTED;

public class PushTest extends AppTestBase {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // ShadowMediaPlayer needs media info for a data source before that source can be used, so
        // a default MediaInfo for every source lets the app's sound play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        BaseApplication.IsNullInintConfirmDialog(); // a new process has no push dialog yet
    }

    /** The broadcast the push service sends for a message. */
    private Intent message(String action, String extra, String alert) {
        // setPackage limits the broadcast to this app's own receivers.
        return new Intent(action).setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.ALERT", alert).putExtra("cn.jpush.android.EXTRA", extra);
    }

    /** Delivered to a new receiver, as Android does for a receiver of the manifest. */
    private void push(String extra, String alert) {
        // A new instance per message matches how a manifest receiver is created. Idling the main
        // looper afterwards runs whatever the receiver posted.
        new JPushBroadcast().onReceive(app, message("cn.jpush.android.intent.NOTIFICATION_RECEIVED", extra, alert));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void push(String type, String orderId, String alert) {
        // For example, push("newOrder", "20015", alert) sends
        // {"type":"newOrder","order_id":"20015","from":"waimai"} as the extra.
        push("{\"type\":\"" + type + "\",\"order_id\":\"" + orderId + "\",\"from\":\"waimai\"}", alert);
    }

    private static CallDialog dialog() {
        // This throws ClassCastException if the newest dialog is not a CallDialog.
        return (CallDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Returns true only when every text appears in the dialog's window and the dialog is still
     * showing. With no texts it just reports isShowing.
     */
    private static boolean says(CallDialog d, String... texts) {
        for (String t : texts) {
            if (!shows(d.getWindow().getDecorView(), t)) {
                return false;
            }
        }
        return d.isShowing();
    }

    private ShadowMediaPlayer.State sound() {
        return shadowOf(BaseApplication.InitMediaPlayer()).getState();
    }

    private NotificationManager notifications() {
        return app.getSystemService(NotificationManager.class);
    }

    @Test
    public void registrationKeepsTheIdThroughRegisterService() {
        JPushInterface.init(app); // the service answers with the id
        shadowOf(Looper.getMainLooper()).idle();
        String id = JPushInterface.getRegistrationID(app);
        // The ID the push library hands out must already be copied into Api.registrationID once
        // the main looper has run.
        assertEquals(id, Api.registrationID);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(RegisterService.class.getName(), start.getComponent().getClassName());
        // The recorded start is run by hand, because Robolectric does not run a started service.
        // Afterwards Hawk must hold the same ID under register_id, and the service must have
        // stopped itself.
        RegisterService service = Robolectric.buildService(RegisterService.class, start).create().startCommand(0, 1).get();
        assertEquals(id, Hawk.get("register_id"));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void newOrderPushRefreshesTheListAndShowsTheDialog() throws Exception {
        signIn("13800000001", "123456");
        TabLayout tabs = launch(MainActivity.class, new Intent()).findViewById(R.id.tabs);
        // This waits until the new-order tab shows a count before taking the baseline.
        await(() -> String.valueOf(tabs.getTabAt(0).getText()).startsWith("新订单("));
        String before = String.valueOf(tabs.getTabAt(0).getText());
        JsonObject o = server.order("20015"); // delivered by another rider until it is offered again
        // Clearing the rider and setting status "1" should make the list refreshed by the push
        // count one more order.
        o.addProperty("staff_id", "0");
        o.addProperty("order_status", "1");
        push("newOrder", "20015", "您有新的外卖订单");
        await(() -> !before.equals(String.valueOf(tabs.getTabAt(0).getText())));
        // Keeping only the digits turns, for example, "新订单(4)" into 4, and the tab must then read
        // 新订单(5).
        int n = Integer.parseInt(before.replaceAll("\\D", ""));
        assertEquals("新订单(" + (n + 1) + ")", String.valueOf(tabs.getTabAt(0).getText()));
        CallDialog d = dialog();
        assertTrue(says(d, "骑手来单啦", "您有新的外卖订单", "取消", "查看"));
        assertEquals(STARTED, sound());
        // This push shows a dialog and starts the sound but posts no notification.
        assertEquals(0, shadowOf(notifications()).size());
        d.findViewById(R.id.btn_call_positive).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("newOrder", next.getStringExtra("type"));
        // The positive button dismisses the dialog and also clears the static reference.
        assertFalse(d.isShowing());
        assertNull(BaseApplication.confirmDialog);
    }

    @Test
    public void dispatchedOrderPushNotifiesAndItsDialogTakesTheOrder() throws Exception {
        signIn("13800000001", "123456");
        push("paiOrder", "20002", "系统给您派了一单");
        CallDialog d = dialog();
        push("paiOrder", "20002", "派单即将超时");
        assertSame(d, dialog()); // a repeated push updates the dialog on screen
        assertTrue(says(d, "系统派单", "派单即将超时", "查看", "接单"));
        Notification n = shadowOf(notifications()).getNotification(273);
        assertEquals(app.getString(R.string.快去接单吧), n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(app.getString(R.string.app_name), n.extras.getString(Notification.EXTRA_TITLE));
        d.findViewById(R.id.btn_call_positive).performClick();
        // Here the positive button takes the order: the server assigns it to rider 1001, and the
        // 抢单成功2 toast appears.
        await(() -> "1001".equals(server.order("20002").get("staff_id").getAsString()));
        await(() -> app.getString(R.string.抢单成功2).equals(toast()));
        assertEquals("paiOrder", shadowOf(app).getNextStartedActivity().getStringExtra("type"));
    }

    @Test
    public void urgePushViewOpensTheOrderDetail() {
        // Unlike push, this goes through the broadcast system rather than a direct onReceive call,
        // using the MESSAGE_RECEIVED action.
        app.sendBroadcast(message("cn.jpush.android.intent.MESSAGE_RECEIVED",
                "{\"type\":\"cuiOrder\",\"order_id\":\"20005\",\"from\":\"waimai\"}", "顾客正在催单"));
        shadowOf(Looper.getMainLooper()).idle();
        CallDialog d = dialog();
        assertTrue(says(d, "用户正在催单", "顾客正在催单"));
        d.findViewById(R.id.btn_call_positive).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(TakeOutFoodOrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("20005", next.getStringExtra("order_id"));
        // The start comes from a non-activity context, which Android allows only with
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void noSoundDuringACallOrWithoutATypeButTheAlertIsSpoken() {
        // Speech is switched on so the push without a type, sent below, can be checked for its
        // spoken alert.
        Global.speech = true;
        // While a call is off-hook, the newMsg push must not start the sound.
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        push("newMsg", "", "新消息");
        assertFalse(sound() == STARTED);
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_IDLE);
        // A push whose extra has no type plays no sound, yet its alert is still spoken through
        // TextToSpeech.
        push("{}", "没有类型的推送");
        assertFalse(sound() == STARTED);
        await(() -> "没有类型的推送".equals(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText()));
        // With the call state idle again, the same newMsg push starts the sound, showing that the
        // call was what held it back.
        push("newMsg", "", "新消息");
        assertEquals(STARTED, sound());
        // None of these pushes leaves a dialog behind.
        assertNull(BaseApplication.confirmDialog);
    }

    @Test
    public void connectivityBroadcastPostsNetworkConnectedAndTheTipOpensSettings() {
        // A one-element array lets the anonymous subscriber record the posted value for the
        // assertion below.
        boolean[] got = {false};
        Object subscriber = new Object() {
            @Subscriber(tag = "network_connected")
            void connected(boolean on) {
                got[0] = on;
            }
        };
        // Unregistering in finally keeps a failed assertion from leaving the subscriber on the
        // default bus for later tests.
        EventBus.getDefault().register(subscriber);
        try {
            // A connectivity broadcast must post true under the tag network_connected.
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(got[0]);
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }
        // goPage only records a start, so the test launches that intent itself.
        NetTipDialogActivity.goPage(app);
        NetTipDialogActivity tip = launch(NetTipDialogActivity.class, shadowOf(app).getNextStartedActivity());
        tip.findViewById(R.id.tvCheck).performClick();
        // tvCheck opens the wireless settings and finishes the tip screen.
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertTrue(tip.isFinishing());
    }
}
