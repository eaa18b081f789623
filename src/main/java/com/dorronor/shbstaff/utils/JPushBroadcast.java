/*
 * Handles JPush broadcasts for the staff app. A registration broadcast stores the registration ID
 * in Api.registrationID and starts RegisterService; every other broadcast is treated as a pushed
 * message. For a message, onReceive prepares a TextToSpeech engine and the shared MediaPlayer,
 * then receivingNotification parses the JSON extras, plays an asset sound chosen by "type" and,
 * for some types, shows an overlay dialog. The newOrder and paiOrder dialogs reuse one CallDialog
 * held in BaseApplication.confirmDialog, while cuiOrder builds a fresh one. Dialog buttons either
 * open MainActivity or call requestqiangOrder / requestCancelOrder, whose callbacks use the
 * context saved in onReceive.
 */
package com.dorronor.shbstaff.utils;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.activity.MainActivity;
import com.dorronor.shbstaff.listener.HttpRequestCallback;
import com.dorronor.shbstaff.model.Api;
import com.dorronor.shbstaff.model.Global;
import com.dorronor.shbstaff.model.StaffResponse;
import com.dorronor.shbstaff.service.RegisterService;
import com.dorronor.shbstaff.widget.BaseApplication;
import com.dorronor.shbstaff.widget.CallDialog;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class JPushBroadcast extends BroadcastReceiver implements TextToSpeech.OnInitListener {
    private static final String TAG = "MyReceiver";
    /**
     * Asset for the sound of the current message type; a type that matches no branch opens no
     * asset here.
     */
    AssetFileDescriptor fileDescriptor = null;
    /**
     * Parsed push fields: type picks the sound and dialog, while order_id and from feed the
     * dialogs and HTTP requests. An empty type means nothing is played or shown.
     */
    String type = "";
    String order_id;
    String from;
    private MediaPlayer mp;
    private CallDialog dialog;
    private Context context;

    /**
     * Alert text of the push, used as the dialog message and as the spoken text.
     */
    private String message;
    private NotificationManager nm;
    private TextToSpeech textToSpeech;

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            Api.registrationID = intent.getExtras().getString("cn.jpush.android.REGISTRATION_ID");
            Intent i = new Intent(context, RegisterService.class);
            context.startService(i);
        } else {
            // A new engine is created for each message on the application context, with this
            // receiver as init listener. onInit sets the Chinese locale once the engine is ready,
            // and the speech in receivingNotification runs 1000 ms later.
            textToSpeech=new TextToSpeech(BaseApplication.context.getApplicationContext(),this);

            if (nm == null) {
                nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            // Saved for the dialog builders, button listeners and HTTP callbacks, which run after
            // onReceive returns and read this field rather than a parameter.
            this.context = context;
            Bundle bundle = intent.getExtras();
            mp = BaseApplication.InitMediaPlayer();
            receivingNotification(context, bundle);


        }
    }



    /**
     * 接收通知
     *
     * @param context The Context
     * @param bundle  推送信息
     */
    private void receivingNotification(final Context context, Bundle bundle) {
        message = bundle.getString("cn.jpush.android.ALERT");
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        // Posted for every message before the extras are parsed, whatever its type, so "new_order"
        // subscribers are notified even when no sound plays.
        EventBus.getDefault().post("0", "new_order");
        if (!TextUtils.isEmpty(extras)) {
            Log.e(TAG, "extras: " + extras);
            Log.e(TAG, "message: " + message);
            try {
                // getString throws JSONException when a key is missing, but keys read before it
                // keep their new values. For example, extras without "from" still set type and
                // order_id, so the sound below still plays.
                JSONObject jsonObject = new JSONObject(extras);
                type = jsonObject.getString("type");
                order_id = jsonObject.getString("order_id");
                from = jsonObject.getString("from");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            if (!TextUtils.isEmpty(type)) {

                // MediaPlayer must be back in its Idle state before setDataSource; stop and then
                // reset get it there whether or not an earlier sound is still playing.
                if (mp.isPlaying()) {
                    mp.stop();
                }
                mp.reset();

                Log.e(TAG, "type: " + type);

                if ("newOrder".equals(type)) {
                    // newOrder passes false, so no status-bar notification is posted; paiOrder
                    // passes true, which also triggers NewOrderBroadcastReceiver.
                    dealwithDialog(type, order_id, false, context.getString(R.string.骑手来单啦), context.getString(R.string.取消), context.getString(R.string.查看));
                    fileDescriptor = context.getAssets().openFd("neworder.mp3");
                } else if ("newMsg".equals(type)) {
                    fileDescriptor = context.getAssets().openFd("newmsg.mp3");
                } else if ("cancelOrder".equals(type)) {
                    fileDescriptor = context.getAssets().openFd("cancelorder.mp3");
                } else if ("cuiOrder".equals(type)) {
                    showCuidanDialog(order_id, from, context);
                    fileDescriptor = context.getAssets().openFd("cuiorder.mp3");
                } else if ("paiOrder".equals(type)) {
                    dealwithDialog(type, order_id, true, context.getString(R.string.系统派单), context.getString(R.string.查看), context.getString(R.string.接单));
                    fileDescriptor = context.getAssets().openFd("paiorder.mp3");
                } else if ("platagree".equals(type)) {
                    fileDescriptor = context.getAssets().openFd("platagree.mp3");
                } else if ("shopagree".equals(type)) {
                    fileDescriptor = context.getAssets().openFd("shopagree.mp3");
                } else if ("timeoutOrder".equals(type)) {
                    fileDescriptor = context.getAssets().openFd("timeoutOrder.mp3");
                } else if ("transferOrder".equals(type)) {
                    fileDescriptor = context.getAssets().openFd("transferOrder.mp3");
                } else if ("tuiOrder".equals(type)) {
                    fileDescriptor = context.getAssets().openFd("tuiOrder.mp3");
                } else if ("ycOrder".equals(type)) {
                    fileDescriptor = context.getAssets().openFd("ycOrder.mp3");
                }
                if (fileDescriptor != null) {
                    // Playback is skipped when Utils.isTelphone returns true; the log lines mark
                    // that branch as an ongoing call.
                    if (!Utils.isTelphone(context)) {
                        Log.d(TAG, "receivingNotification: 不在通话中....");
                        // Assets sit inside the APK file, so the player needs the descriptor
                        // together with this start offset and length.
                        mp.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                        // prepare blocks until the player is ready. An IOException here or from
                        // openFd lands in the catch, which skips the sound but not the speech
                        // below.
                        mp.prepare();
                        mp.start();
                    } else {
                        Log.d(TAG, "receivingNotification: 通话中....");
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Speech does not depend on type: with Global.speech on, the alert is spoken even when
        // type is empty.
        if (Global.speech){
            // A new Timer for each message runs speak once, after 1000 ms, on its own thread.
            // QUEUE_FLUSH drops any text still being spoken from an earlier message.
            Timer timer=new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (textToSpeech!=null) {
                        textToSpeech.setPitch(1.0f);
                        textToSpeech.speak(message,TextToSpeech.QUEUE_FLUSH,null);

                    }
                }
            },1000);
        }
    }

    /**
     * Builds a fresh overlay CallDialog for a cuiOrder push. With an empty order_id or from it
     * returns without a dialog, though the caller still plays the sound. The positive button opens
     * the order detail through MainActivity.getToOrderDetailIntent.
     */
    private void showCuidanDialog(final String order_id, final String from, final Context context) {
        if (TextUtils.isEmpty(order_id) || TextUtils.isEmpty(from)) {
            return;
        }
        final  CallDialog callDialog = new CallDialog(context);
        callDialog.setTipTitle(context.getString(R.string.用户正在催单));
        callDialog.setMessage(message);
        callDialog.setNegativeButton(context.getString(R.string.取消), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callDialog.dismiss();
            }
        });
        callDialog.setPositiveButton(context.getString(R.string.查看), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent toOrderDetailIntent = MainActivity.getToOrderDetailIntent(context, order_id, from);
                // NEW_TASK is needed because this is a receiver context, not an Activity.
                toOrderDetailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(toOrderDetailIntent);
            }
        });
        // From Android O, overlay windows must use TYPE_APPLICATION_OVERLAY, and TYPE_SYSTEM_ALERT
        // serves older versions. Both need the draw-over-apps permission that PermissionsUtils
        // checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            callDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            callDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        callDialog.show();
    }

    /**
     * Fills the shared dialog with the current message, title and button texts, wires the buttons
     * by type and shows the dialog. dealwithDialog must set dialog first; if it is null, nothing
     * happens. Both listeners dismiss the dialog and call BaseApplication.IsNullInintConfirmDialog
     * before acting.
     */
    private void initDialog(final String type, final String order_id, String titleText, String negative, String positive) {
        if (dialog != null) {
            dialog.setMessage(message)
                    .setTipTitle(titleText)
                    .setNegativeButton(negative, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                                BaseApplication.IsNullInintConfirmDialog();
                            }
                            if (type.equals("paiOrder")) {
                                requestCancelOrder("staff/waimai/order/cancel", order_id);
                            }
                        }
                    })
                    .setPositiveButton(positive, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                                BaseApplication.IsNullInintConfirmDialog();
                            }
                            // paiOrder grabs the order through requestqiangOrder, and newOrder
                            // opens MainActivity with type "newOrder"; other types only dismiss.
                            if (type.equals("paiOrder")) {
                                requestqiangOrder("staff/waimai/order/qiang", order_id);
                            } else if (type.equals("newOrder")) {
                                Intent intent = new Intent();
                                intent.setClass(context, MainActivity.class);
                                intent.putExtra("type", "newOrder");
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                        }
                    });
            // For paiOrder the negative button is set a second time, with the 查看 text and a
            // listener that opens MainActivity with type "newOrder".
            if ("paiOrder".equals(type)) {
                dialog.setNegativeButton(context.getString(R.string.查看), v -> {

                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        BaseApplication.IsNullInintConfirmDialog();
                        Intent intent = new Intent();
                        intent.setClass(context, MainActivity.class);
                        intent.putExtra("type", "newOrder");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });
            }
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            // The dialog is shared across pushes, so a visible one just gets its text and buttons
            // replaced; show runs only while it is hidden.
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /**
     * Creates BaseApplication.confirmDialog on first use, with this push's context and an overlay
     * window type, and reuses it for every later newOrder or paiOrder push. When
     * isShowNotification is true, it also broadcasts to NewOrderBroadcastReceiver.
     */
    private void dealwithDialog(final String type, final String order_id, boolean isShowNotification, String titleText, final String negative, String positive) {
        if (BaseApplication.confirmDialog == null) {
            BaseApplication.confirmDialog = new CallDialog(context);
            BaseApplication.confirmDialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        dialog = BaseApplication.confirmDialog;
        initDialog(type, order_id, titleText, negative, positive);
        if (isShowNotification) {
            context.sendBroadcast(new Intent(context, NewOrderBroadcastReceiver.class));
        }
    }

    /**
     * Posts {"order_id": order_id} to action through HttpUtils. An error of "0" opens MainActivity
     * with type "paiOrder" and shows the success toast; any other value shows the server message.
     * The catch covers the JSONException from put.
     */
    private void requestqiangOrder(String action, String order_id) {
        try {
            JSONObject object = new JSONObject();
            object.put("order_id", order_id);
            HttpUtils.httpRequest(action, object.toString(), new HttpRequestCallback() {
                @Override
                public void onSuccess(StaffResponse staffResponse) {
                    if (staffResponse.error.equals("0")) {
                        Intent intent = new Intent();
                        intent.setClass(context, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("type", "paiOrder");
                        context.startActivity(intent);
                        ToastUtil.show(BaseApplication.getContext(), R.string.抢单成功2);
                    } else {
                        ToastUtil.show(BaseApplication.getContext(), staffResponse.message);
                    }
                }

                @Override
                public void onFailure(int code, String msg) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the same request body as requestqiangOrder to the cancel action. An error of "0" shows
     * the cancel-success toast; otherwise it shows the server message.
     */
    private void requestCancelOrder(String action, String order_id) {
        try {
            JSONObject object = new JSONObject();
            object.put("order_id", order_id);
            HttpUtils.httpRequest(action, object.toString(), new HttpRequestCallback() {
                @Override
                public void onSuccess(StaffResponse staffResponse) {
                    if (staffResponse.error.equals("0")) {
                        ToastUtil.show(BaseApplication.getContext(), R.string.弃单成功2);
                    } else {
                        ToastUtil.show(BaseApplication.getContext(), staffResponse.message);
                    }
                }

                @Override
                public void onFailure(int code, String msg) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInit(int status) {
       // Locale.CHINA is set only after a successful init; otherwise the engine keeps its default
       // language.
       if (status==TextToSpeech.SUCCESS){
           textToSpeech.setLanguage(Locale.CHINA);
       }
    }

    /**
     * 检查本应用的任务是否位于最前台
     */
    public boolean isTasKrun(Context context) {
        // Returns true only when context is non-null, at least one task is reported and the first
        // task's top activity has this app's package name. Up to 20 tasks are requested, but only
        // the first is examined.
        if (context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(20);
            if (list.size() > 0) {
                ComponentName cn = list.get(0).topActivity;
                if (cn != null && cn.getPackageName().equals(context.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }

}
