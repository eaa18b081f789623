/*
 * Runs the staff settings screen: work/rest status, alert vibration, speech output, push messages,
 * media volume, agreement pages, update check, logout and account cancellation. initView inflates
 * and binds the layout and copies agreement URLs from a view model into Api statics. initData then
 * fills the controls from Global flags and Hawk storage, starts the account request and wires the
 * volume seek bar. onClick dispatches by view id; the remind and xiaoxi toggles change the local
 * state first and call a server endpoint whose callback reverts them on failure. Turning speech on
 * is a chain: onClick creates a TextToSpeech, its init callback calls checkTts, and
 * onActivityResult settles the toggle.
 */
package com.dorronor.shbstaff.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Paint;
import android.media.AudioManager;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.listener.HttpRequestCallback;
import com.dorronor.shbstaff.model.ActivityCollector;
import com.dorronor.shbstaff.model.Api;
import com.dorronor.shbstaff.model.Data;
import com.dorronor.shbstaff.model.Global;
import com.dorronor.shbstaff.model.MyProtocolViewModel;
import com.dorronor.shbstaff.model.ProtocolModel;
import com.dorronor.shbstaff.model.StaffResponse;
import com.dorronor.shbstaff.utils.CustomLoadingIndicatorDialog;
import com.dorronor.shbstaff.utils.HttpUtils;
import com.dorronor.shbstaff.utils.SnackUtils;
import com.dorronor.shbstaff.utils.ToastUtil;
import com.dorronor.shbstaff.utils.Utils;
import com.dorronor.shbstaff.widget.DownloadTTSDialog;
import com.orhanobut.hawk.Hawk;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The view fields are package-private because the ViewBinder in this package assigns them
 * directly.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "SettingActivity";
    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.remind)
    ToggleButton remind;
    @BindView(R.id.vibrator)
    ToggleButton vibrator;
    @BindView(R.id.warning_layout)
    RelativeLayout warningLayout;
    @BindView(R.id.check_update)
    RelativeLayout checkUpdate;
    @BindView(R.id.exit_login)
    TextView exitLogin;
    @BindView(R.id.setting_seekbar)
    SeekBar settingSeekbar;
    @BindView(R.id.volume_num)
    TextView volumeNum;
    @BindView(R.id.version)
    TextView version;
    @BindView(R.id.work_status)
    TextView workStatus;
    @BindView(R.id.speech)
    ToggleButton speech;
    @BindView(R.id.what_speech)
    TextView whatSpeech;
    /**
     * Horizontal, non-cancellable progress dialog configured in initData; nothing in this class
     * shows it.
     */
    ProgressDialog downloadDialog;
    @BindView(R.id.r_protocol)
    RelativeLayout rProtocol;
    @BindView(R.id.r_yinsi)
    RelativeLayout rYinsi;
    @BindView(R.id.xiaoxi)
    ToggleButton xiaoxi;
    @BindView(R.id.r_zhuxiao)
    RelativeLayout r_zhuxiao;
    /**
     * Maximum index of the music stream, read in initData; the seek bar's max equals it, so
     * progress maps one-to-one to volume steps.
     */
    int streamMaxVolume;
    /**
     * One LayoutParams object reused for the volume label; only its leftMargin changes as the bar
     * moves.
     */
    RelativeLayout.LayoutParams paramsStrength;
    DisplayMetrics displayMetrics;
    int width;
    /**
     * Pixels of label offset per volume step, computed once in initData from the screen width.
     */
    int stepWidth;
    int percentPerStep;
    /**
     * Account data from the last successful requestAccount response; null until then.
     */
    Data data;

    /**
     * Copied from the account response; they stay null until requestAccount succeeds, and
     * requestXiaoxi and requestZhuxiao send them as they are.
     */
    private String staff_id_lzd;
    private String mobile_lzd;

    /**
     * Recreated each time speech is switched on, and shut down in onDestroy.
     */
    TextToSpeech tts;

    /**
     * Request code that ties the engine data check in checkTts to its result in onActivityResult.
     */
    private static final int CHECK_CODE = 1;

    /**
     * Inflates and binds the layout, then observes the protocol view model. Each update overwrites
     * the Api URL statics, so the agreement rows open whatever URL arrived last.
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);

        // The view model is scoped to this activity, so it survives configuration changes and the
        // observer stops with the activity's lifecycle.
        MyProtocolViewModel model = ViewModelProviders.of(this).get(MyProtocolViewModel.class);
        model.getContent().observe(this, new Observer<ProtocolModel>() {
            @Override
            public void onChanged(ProtocolModel protocolModel) {
                Log.d(TAG, "initData: 数据发生变化了... "+protocolModel.getPrivacy_protocol());
                Api.privacy_protocol = protocolModel.getPrivacy_protocol();
                Api.privacy_policy = protocolModel.getPrivacy_policy();
                Api.protocol = protocolModel.getProtocol();
            }
        });
    }

    /**
     * Reads the bound views, so the ButterKnife.bind call in initView must have run before this.
     */
    @Override
    public void initData() {
        super.initData();
        titleName.setText(R.string.设置);
        // Asynchronous; the remind, work-status and xiaoxi widgets are set later in its callback,
        // after the local defaults below.
        requestAccount();

        version.setText("V" + Utils.getVersion());
        downloadDialog = new ProgressDialog(this);
        downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        downloadDialog.setCancelable(false);
        downloadDialog.setCanceledOnTouchOutside(false);
        downloadDialog.setTitle(R.string.正在下载);

        // Sets the paint flags to underline only, so the help link reads as a link.
        whatSpeech.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线

        //振动
        if (Global.vibrator) {
            vibrator.setChecked(true);
        } else {
            vibrator.setChecked(false);
        }

        //语音
        if (Global.speech) {
            speech.setChecked(true);
        } else {
            speech.setChecked(false);
        }
        // LinearLayout constants are passed here; both are the shared ViewGroup values, so this
        // gives wrap-content in both directions.
        paramsStrength = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        displayMetrics = this.getResources().getDisplayMetrics();
        width = displayMetrics.widthPixels;
        final AudioManager am = (AudioManager) this.getSystemService(AUDIO_SERVICE);
        streamMaxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Spreads the volume steps across the screen width minus a 51 dp margin. Example: 1080 px
        // wide, 153 px margin and a max of 15 give (1080 - 153) / 15 = 61 px per step. The divisor
        // must be positive.
        stepWidth = (width - Utils.dipToPx(this, 51)) / streamMaxVolume;
        settingSeekbar.setMax(streamMaxVolume);
        // With nothing saved the default is half the max, e.g. 15 / 2 = 7, which the label below
        // shows as 7 * 6 = 42%.
        settingSeekbar.setProgress(Hawk.get("volume", streamMaxVolume / 2));
        // Applies the saved level to the system music stream each time the screen opens; flag 0
        // shows no system volume UI.
        am.setStreamVolume(AudioManager.STREAM_MUSIC, Hawk.get("volume", streamMaxVolume / 2) , 0);
        paramsStrength.leftMargin = settingSeekbar.getProgress() * stepWidth;
        volumeNum.setLayoutParams(paramsStrength);
        // Integer percent per step. With a max of 15, percentPerStep is 100 / 15 = 6, so step 14
        // shows 84%. That is why the top step is special-cased to read 100% instead of 90%.
        percentPerStep = 100 / streamMaxVolume;
        if (settingSeekbar.getProgress() == settingSeekbar.getMax()) {
            volumeNum.setText("100%");
        } else {
            volumeNum.setText(settingSeekbar.getProgress() * percentPerStep + "%");
        }
        volumeNum.setLayoutParams(paramsStrength);
        // Set after setProgress, so the initial progress does not fire this listener. It ignores
        // fromUser and reacts the same to any later change.
        settingSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Saves first, so the level persists even if setting the stream volume throws.
                Hawk.put("volume", progress);
                am.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                paramsStrength.leftMargin = stepWidth * progress;
                percentPerStep = 100 / streamMaxVolume;
                volumeNum.setLayoutParams(paramsStrength);
                if (progress == seekBar.getMax()) {
                    volumeNum.setText("100%");
                } else {
                    volumeNum.setText(progress * percentPerStep + "%");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

        });
    }

    /**
     * Fetches the staff account and sets the work toggle, status label and push toggle from it. A
     * null body or a null field throws inside the try and ends in the toast and crash log; the
     * finally closes the loading dialog on every response path.
     */
    private void requestAccount() {
        CustomLoadingIndicatorDialog.showProgressDialog(this);
        HttpUtils.requestData("staff/account/index", "")
                .enqueue(new Callback<StaffResponse>() {
                    @Override
                    public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                        try {
                            StaffResponse resp = response.body();
                            if (resp.error.equals("0")) {
                                data = resp.data;
                                // Only "1" counts as working; any other status, including an
                                // unknown one, shows resting.
                                if (data.status.equals("1")) {
                                    remind.setChecked(true);
                                    workStatus.setText(R.string.工作);
                                } else {
                                    remind.setChecked(false);
                                    workStatus.setText(R.string.休息);
                                }
                                // Not working forces the vibrate toggle off on screen only;
                                // Global.vibrator and the saved "vibrator" value are left as they
                                // are.
                                if (!remind.isChecked()) {
                                    vibrator.setChecked(false);
                                }

                                //推送信息
                                if (data.jpush != null) {
                                    if (data.jpush.equals("0")) {
                                        xiaoxi.setChecked(false);
                                    } else if (data.jpush.equals("1")) {
                                        xiaoxi.setChecked(true);
                                    }
                                } else {
                                    xiaoxi.setChecked(false);
                                }

                                staff_id_lzd = data.staff_id;
                                mobile_lzd = data.mobile;
                            }
                        } catch (Exception e) {
                            ToastUtil.show(getApplicationContext(), getString(R.string.出现异常));
                            Utils.saveCrashInfo2File(e);
                        } finally {
                            CustomLoadingIndicatorDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<StaffResponse> call, Throwable t) {
                        CustomLoadingIndicatorDialog.dismiss();
                    }
                });
    }

    /**
     * Completes the speech switch-on started in onClick. Only a passing data check followed by an
     * accepted Chinese locale turns speech on and saves it; every other path leaves the toggle
     * off.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the engine data check started by checkTts.
        if (requestCode == CHECK_CODE) {
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                // setLanguage returns an availability code; only missing data and unsupported
                // language are treated as failure.
                int result = tts.setLanguage(Locale.CHINA);
                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    // With one of the recognised engines installed the user is sent to
                    // accessibility settings with a hint; otherwise a download dialog is shown.
                    if (isTTSApp()) {
                        startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
                        Toast.makeText(this, R.string.文字转语音, Toast.LENGTH_LONG).show();
                    } else {
                        DownloadTTSDialog mDownloadTTSDialog = new DownloadTTSDialog(this);
                        mDownloadTTSDialog.show();
                    }
                    speech.setChecked(false);
                } else {
                    speech.setChecked(true);
                    Global.speech = true;
                    Hawk.put("speech", true);
                }
            } else {
                // The data check did not pass, so the platform's install-voice-data screen is
                // started.
                speech.setChecked(false);
                Intent installIntent = new Intent();
                installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                startActivity(installIntent);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // tts is null if speech was never switched on here; shutting down releases the engine's
        // connection.
        if (tts != null) {
            tts.shutdown();
        }
    }

    /**
     * ToggleButtons flip their checked state before this runs, so isChecked gives the new state.
     * intent is shared by the two agreement rows only.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.exit_login:
                requestLoginOut();
                break;
            case R.id.check_update:
                MainActivity.instance.upData(this, true);
                break;
            // The URL passes through Api.url before it is sent to WhatSpeechActivity.
            case R.id.what_speech:
                Intent intent1 = new Intent(this, WhatSpeechActivity.class);
                intent1.putExtra("url", Api.url("http://www.vendor.example/wap/news/help-596.html"));
                startActivity(intent1);
                break;
            case R.id.speech:
                // The previous engine is shut down before a new one replaces it, so at most one is
                // held. If init fails, nothing else happens and the toggle stays checked.
                if (speech.isChecked()) {
                    if (tts != null) {
                        tts.shutdown();
                    }
                    tts = new TextToSpeech(SettingActivity.this, new TextToSpeech.OnInitListener() {
                        @Override
                        public void onInit(int status) {
                            if (status == TextToSpeech.SUCCESS) {
                                checkTts();
                            }
                        }
                    });
                } else {
                    Global.speech = false;
                    Hawk.put("speech", false);
                }
                break;
            case R.id.remind:
                if (remind.isChecked()) {
                    Hawk.put("remind", true);
                    workStatus.setText(R.string.工作);
                    // The local state and the order-polling event change before the server
                    // confirms. A set_status call that fails on the network turns them back.
                    EventBus.getDefault().post(true, "request_new_order");
                    requestWorkStatus("staff/account/set_status", 1);
                } else {
                    Hawk.put("remind", false);
                    workStatus.setText(R.string.休息);
                    // Going to rest also turns vibration off in the widget, in Hawk and in Global,
                    // matching the rule in the vibrator case.
                    if (vibrator.isChecked()) {
                        vibrator.setChecked(false);
                        Hawk.put("vibrator", false);
                        Global.vibrator = false;
                    }
                    EventBus.getDefault().post(false, "request_new_order");
                    requestWorkStatus("staff/account/set_status", 0);
                }
                break;
            case R.id.vibrator:
                // Vibration can be enabled only while working; otherwise the toggle is pushed back
                // off with a message, and the saved "vibrator" value is not written.
                if (remind.isChecked()) {
                    if (vibrator.isChecked()) {
                        Hawk.put("vibrator", true);
                        Global.vibrator = true;
                    } else {
                        Hawk.put("vibrator", false);
                        Global.vibrator = false;
                    }
                } else {
                    vibrator.setChecked(false);
                    Global.vibrator = false;
                    SnackUtils.show(remind, getString(R.string.都不提醒了为什么还要振动呢), null);
                }
                break;
            // Api.protocol comes from the view model observer in initView; it may not be filled
            // yet if the observer has not fired.
            case R.id.r_protocol:
                intent.setClass(this, WhatSpeechActivity.class);
                intent.putExtra("url", Api.protocol);
                startActivity(intent);
                break;
            case R.id.r_yinsi:
                intent.setClass(this, WhatSpeechActivity.class);
                intent.putExtra("url", Api.privacy_policy);
                startActivity(intent);
                break;
            case R.id.xiaoxi:
                // Sends "1" for on and "0" for off; requestXiaoxi undoes the toggle if the call
                // fails.
                if (xiaoxi.isChecked()) {
                    requestXiaoxi("client/jpush/onOff", "1");
                } else {
                    requestXiaoxi("client/jpush/onOff", "0");
                }
                break;
            case R.id.r_zhuxiao:
                // Cancellation needs a confirmation: the positive button shows the loading dialog
                // and calls requestZhuxiao, and the negative button only closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("是否注销(谨慎选择)");
                builder.setMessage("注销后账号关联的所有信息都将被注销无法自动找回，无法使用现有账号登录等。请谨慎选择！！！");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        CustomLoadingIndicatorDialog.showProgressDialog(SettingActivity.this);
                        requestZhuxiao("client/staff/staff/accountCancel");
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.show();
                break;
        }
    }

    /**
     * Logs out locally whether the server call succeeds or fails; on failure a network message is
     * also shown.
     */
    private void requestLoginOut() {
        CustomLoadingIndicatorDialog.showProgressDialog(this);
        HttpUtils.httpRequest("staff/entry/logout", "", new HttpRequestCallback() {
            @Override
            public void onSuccess(StaffResponse response) {
                try {
                    loginOut();
                } catch (Exception e) {
                    ToastUtil.show(getApplicationContext(), getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                } finally {
                    CustomLoadingIndicatorDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                CustomLoadingIndicatorDialog.dismiss();
                loginOut();
                SnackUtils.show(exitLogin, getString(R.string.网络出了点小问题), null);
            }
        });
    }
    /**
     * Switches push delivery for this device's registration id. type "3" is sent as given. On a
     * server error or a network failure the toggle goes back to what it was.
     */
    private void requestXiaoxi(String api, String status) {
        JSONObject json = new JSONObject();
        try {
            json.put("uid", staff_id_lzd);
            json.put("status", status);
            json.put("type", "3");
            json.put("register_id", Api.registrationID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.requestData(api, json.toString())
                .enqueue(new Callback<StaffResponse>() {
                    @Override
                    public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                        // A null body throws here; the catch shows the toast but does not undo the
                        // toggle.
                        try {
                            StaffResponse resp = response.body();
                            if (resp.error.equals("0")) {
                                Toast.makeText(getApplicationContext(), "操作成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getApplicationContext(), resp.message, Toast.LENGTH_SHORT).show();
                                // Inverts the toggle back to its state before the click; the two
                                // branches cover both states.
                                if (xiaoxi.isChecked()) {
                                    xiaoxi.setChecked(false);
                                } else if (!xiaoxi.isChecked()){
                                    xiaoxi.setChecked(true);
                                }
                            }
                        } catch (Exception e) {
                            ToastUtil.show(getApplicationContext(), getString(R.string.出现异常));
                            Utils.saveCrashInfo2File(e);
                        }
                    }

                    @Override
                    public void onFailure(Call<StaffResponse> call, Throwable t) {
                        xiaoxi.setChecked(!xiaoxi.isChecked());
                        SnackUtils.show(exitLogin, getString(R.string.网络出了点小问题), null);
                    }
                });
    }

    /**
     * The caller shows the loading dialog; both callbacks close it. Only success logs out, so a
     * failed cancellation keeps the session.
     */
    private void requestZhuxiao(String api) {
        JSONObject json = new JSONObject();
        try {
            json.put("staff_id", staff_id_lzd);
            json.put("mobile", mobile_lzd);
            json.put("register_id", Api.registrationID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request carries the staff id and mobile from requestAccount and the push
        // registration id.
        HttpUtils.httpRequest(api, json.toString(), new HttpRequestCallback() {
            @Override
            public void onSuccess(StaffResponse response) {
                CustomLoadingIndicatorDialog.dismiss();
                loginOut();
                ToastUtil.show(SettingActivity.this, "注销成功");
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                CustomLoadingIndicatorDialog.dismiss();
                ToastUtil.show(SettingActivity.this, "注销失败");
            }
        });
    }

    /**
     * Clears the session: finishes the tracked activities, removes the user, tokens and
     * registration id from Hawk, stops push, empties the in-memory token and opens the login
     * screen.
     */
    private void loginOut() {
        ActivityCollector.finishAll();
        Hawk.put("user", null);
        Hawk.put("token", null);
        Hawk.put("upload_token", null);
        Hawk.put("register_id", null);
        JPushInterface.stopPush(getApplicationContext());
        Api.TOKEN = "";
        // The login screen is started only after the finish call and the cleanup above.
        Intent intent = new Intent(this, NewLoginActivity.class);
        startActivity(intent);
    }

    /**
     * status is 1 for working and 0 for resting. A network failure puts the toggle, the saved
     * "remind" flag, the label and the order polling back to the status the server kept.
     */
    private void requestWorkStatus(String api, final int status) {
        JSONObject json = new JSONObject();
        try {
            json.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.requestData(api, json.toString())
                .enqueue(new Callback<StaffResponse>() {
                    @Override
                    public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                        try {
                            StaffResponse staffResponse = response.body();
                            // A non-zero error code shows nothing and keeps the local change made
                            // in onClick.
                            if (staffResponse.error.equals("0")) {
                                if (status == 1) {
                                    SnackUtils.show(exitLogin, getString(R.string.开始工作), null);
                                } else {
                                    SnackUtils.show(exitLogin, getString(R.string.休息中), null);
                                }
                            }
                        } catch (Exception e) {
                            ToastUtil.show(getApplicationContext(), getString(R.string.出现异常));
                            Utils.saveCrashInfo2File(e);
                        }
                    }

                    @Override
                    public void onFailure(Call<StaffResponse> call, Throwable t) {
                        // status != 1 restores the state before the click. Example: status 1
                        // (start work) fails, so the toggle goes off, "remind" is saved as false,
                        // the label shows rest and order polling is posted false.
                        remind.setChecked(status != 1);
                        Hawk.put("remind", status != 1);
                        workStatus.setText(status != 1 ? R.string.工作 : R.string.休息);
                        EventBus.getDefault().post(status != 1, "request_new_order");
                        SnackUtils.show(exitLogin, getString(R.string.网络出了点小问题), null);
                    }
                });
    }

    /**
     * The result comes back to onActivityResult under CHECK_CODE; tts must already be created
     * there, because that path calls tts.setLanguage.
     */
    public void checkTts() {
        Intent checkIntent = new Intent();
        checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
        startActivityForResult(checkIntent, CHECK_CODE);
    }

    /**
     * 检测是否安装了文字转语音的引擎app
     */
    public boolean isTTSApp() {
        // Scans all installed packages and returns true on the first whose name matches either
        // engine package, ignoring case; returns false when none match or the list is empty.
        List<PackageInfo> packages = SettingActivity.this.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo packageInfo = packages.get(i);
            if (packageInfo.packageName.equalsIgnoreCase("com.iflytek.speechcloud")) {
                return true;
            } else if (packageInfo.packageName.equalsIgnoreCase("com.google.android.tts")) {
                return true;
            }
        }
        return false;
    }
}
