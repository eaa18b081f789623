/*
 * Runs a screen where a staff user resets or changes a password with an SMS code. initData sets
 * the title and click handlers, and when the starting intent carries a phone extra it fills and
 * locks the phone field. A watcher enables the code button only for an 11-character number while
 * no countdown runs. The code button posts the phone to the SMS endpoint, and the reply either
 * starts a 60-second countdown or shows an image-code popup through the Handler, which resends
 * with that code. Submitting validates and stores the fields in isOk, posts the reset, and on
 * success clears stored login state and restarts at the login screen.
 */
package com.dorronor.shbstaff.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.google.android.material.snackbar.Snackbar;
import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.model.Api;
import com.dorronor.shbstaff.model.StaffResponse;
import com.dorronor.shbstaff.utils.HttpUtils;
import com.dorronor.shbstaff.utils.ImageCodeUtils;
import com.dorronor.shbstaff.utils.SnackUtils;
import com.dorronor.shbstaff.utils.ToastUtil;
import com.dorronor.shbstaff.utils.Utils;
import com.orhanobut.hawk.Hawk;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdatePasswordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled by the view binder when initView calls ButterKnife.bind; null before that and after
     * unbinding.
     */
    ImageView titleBack;
    TextView titleName;
    EditText updateUserPhone;
    TextView verification;
    EditText updateUserCode;
    EditText updateUserPwd;
    EditText updateUserAgainPwd;
    TextView updateBtn;
    CoordinatorLayout snackbarContent;

    /**
     * Trimmed form values, written only by isOk and read by onClick to build the reset request.
     */
    String userPhone;
    String code;
    String userPwd;
    String userAgainPwd;

    @Override
    public void initView() {
        setContentView(R.layout.activity_update_password);
        // Binding must follow setContentView so the ids exist, and initData relies on these fields
        // being set.
        ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        super.initData();
        titleName.setText(R.string.找回密码);
        titleBack.setOnClickListener(this);
        updateBtn.setOnClickListener(this);
        verification.setOnClickListener(this);
        // When present, this extra switches the screen to the change-password title and locks the
        // number.
        String phoneNumber = getIntent().getStringExtra("phone");

        updateUserPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // time == 60 means no countdown is running, because it is reset to 60 when one
                // ends, so editing the number during a countdown keeps the button disabled.
                // Example: typing the 11th digit at time 60 enables it, and deleting one digit
                // disables it again.
                if (s.toString().length() == 11 && time == 60) {
                    verification.setEnabled(true);
                    verification.setBackgroundDrawable(getResources().getDrawable(R.drawable.verify_ok_bg));
                } else {
                    verification.setEnabled(false);
                    verification.setBackgroundDrawable(getResources().getDrawable(R.drawable.verify_bg));

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The watcher is attached before this runs, so setText here fires onTextChanged and an
        // 11-digit extra enables the code button at once. setEnabled(false) then stops the user
        // from editing the number.
        if (!TextUtils.isEmpty(phoneNumber)) {
            titleName.setText(R.string.修改密码);
            updateUserPhone.setText(phoneNumber);
            updateUserPhone.setEnabled(false);
        }
    }

    /**
     * Seconds left in the countdown; 60 is the idle value checked by the phone watcher.
     */
    int time = 60;

    /**
     * The running countdown's timer, cancelled when a new countdown starts or the screen is
     * destroyed.
     */
    Timer timer;

    private void startTimerTask() {
        // The button is disabled before the first tick so a second request cannot be sent while
        // the countdown starts.
        verification.setEnabled(false);
        verification.setBackgroundDrawable(getResources().getDrawable(R.drawable.verify_bg));
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // With delay 0 and period 1000 ms, the first tick fires at once and shows 60s.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Each tick shows the current value and then lowers it by one, giving 60s,
                        // 59s, and so on down to 1s.
                        verification.setText(time-- + "s");
                    }
                });
                // Once time reaches 0, the button is restored and reset to 60 on the UI thread and
                // the timer is cancelled, so each countdown owns one Timer whose thread ends after
                // about 60 ticks.
                if (time <= 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            verification.setText(R.string.再次获取);
                            time = 60;
                            verification.setEnabled(true);
                            verification.setBackgroundDrawable(getResources().getDrawable(R.drawable.verify_ok_bg));
                        }
                    });

                    timer.cancel();
                }
            }
        }, 0, 1000);
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one message shows: empty
     * phone, empty code, empty password, password under 6 characters after trimming, then a
     * mismatch with the repeated password. Returns true only when all of them pass.
     */
    public boolean isOk() {
        userPhone = updateUserPhone.getText().toString().trim();
        code = updateUserCode.getText().toString().trim();
        userPwd = updateUserPwd.getText().toString().trim();
        userAgainPwd = updateUserAgainPwd.getText().toString().trim();
        if (TextUtils.isEmpty(userPhone)) {
            SnackUtils.show(snackbarContent, getString(R.string.手机号不能为空哦), verification);
            return false;
        } else if (TextUtils.isEmpty(code)) {
            SnackUtils.show(snackbarContent, getString(R.string.验证码不能为空哦), verification);
            return false;
        } else if (TextUtils.isEmpty(userPwd)) {
            SnackUtils.show(snackbarContent, getString(R.string.密码不能为空哦), verification);
            return false;
        } else if (userPwd.length() < 6) {
            SnackUtils.show(snackbarContent, getString(R.string.密码不能小于6位哦), verification);
            return false;
        } else if (!userPwd.equals(userAgainPwd)) {
            SnackUtils.show(snackbarContent, getString(R.string.两次密码输入不一致), verification);
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.verification:
                // Passes null as the image code so this request sends only the mobile number; the
                // popup path supplies a code later.
                SnackUtils.show(snackbarContent, getString(R.string.正在获取验证码), verification);
                requestSendSms(updateUserPhone.getText().toString().trim(), null);
                break;
            case R.id.update_btn:
                // isOk must run first because it fills userPhone, userPwd and code, which the
                // request uses.
                if (isOk()) {
                    requestUpdatePassword(userPhone, userPwd, code);
                }
                break;
        }
    }

    private void requestUpdatePassword(String mobile, String passwd, String sms_code) {

        // The body is a JSON string with keys mobile, passwd and sms_code, passed as text to
        // HttpUtils.requestData.
        JSONObject object = new JSONObject();
        try {
            object.put("mobile", mobile);
            object.put("passwd", passwd);
            object.put("sms_code", sms_code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.requestData("staff/entry/forgot",
                object.toString()).enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                try {
                    // An error of "0" marks success, and any other value shows the server's
                    // message. A null body throws into the catch below, which shows a toast and
                    // saves the exception to a file.
                    if (response.body().error.equals("0")) {
                        // After the change, the stored user, token and from entries and their
                        // in-memory copies in Api are cleared, and push delivery is stopped if it
                        // is running.
                        Hawk.delete("user");
                        Hawk.delete("token");
                        Hawk.delete("from");
                        Api.TOKEN = null;
                        Api.FROM = null;

                        if (!JPushInterface.isPushStopped(UpdatePasswordActivity.this)) {
                            JPushInterface.stopPush(UpdatePasswordActivity.this);
                        }

                        Intent intent = new Intent(UpdatePasswordActivity.this, NewLoginActivity.class);
                        // NEW_TASK with CLEAR_TASK removes every activity of the task, so back
                        // cannot return to a screen of the old session.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    } else {
                        SnackUtils.show(snackbarContent, response.body().message, verification);
                    }
                } catch (Exception e) {
                    ToastUtil.show(getApplicationContext(), getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {

            }
        });
    }


    /**
     * 获取验证码
     */
    private void requestSendSms(String mobile, String iamgeCode) {

        JSONObject object = new JSONObject();
        try {
            object.put("mobile", mobile);
            // img_code is added only when an image code was entered, as on the retry from the
            // popup.
            if (!TextUtils.isEmpty(iamgeCode)) {
                object.put("img_code", iamgeCode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.requestData("magic/sendsms",
                object.toString()).enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                try {
                    if (response.body().error.equals("0")) {
                        // When data.sms_code is "1", no countdown starts. A message with what 1
                        // asks mHandel to show the image-code popup instead.
                        if (response.body().data.sms_code.equals("1")) {
                            Message message = Message.obtain();
                            message.what = 1;
                            mHandel.sendMessage(message);
                        } else {
                            //启动定时器
                            startTimerTask();
                            Snackbar.make(snackbarContent, getString(R.string.验证码获取成功), Snackbar.LENGTH_SHORT).show();
                        }
                    } else {
                        Snackbar.make(snackbarContent, response.body().message, Snackbar.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    ToastUtil.show(getApplicationContext(), getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                SnackUtils.show(snackbarContent, getString(R.string.网络出了点小问题), verification);
            }
        });
    }


    /**
     * Only what == 1 is handled, and it opens the image-code popup. The no-argument constructor
     * ties it to the looper of the thread that builds the activity.
     */
    private Handler mHandel = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                showImagePupwindows();
            }

        }
    };


    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from posting UI updates to a destroyed screen.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    private void showImagePupwindows() {
        ImageCodeUtils.SandSmsCodeListener sandSmsCodeListener = new ImageCodeUtils.SandSmsCodeListener() {
            @Override
            public void SendSmsCode(String iamgeCode) {
                // The retry reads the phone field without trimming, unlike the first request in
                // onClick, and adds the entered image code.
                requestSendSms(updateUserPhone.getText().toString(), iamgeCode);
            }
        };
        ImageCodeUtils imageCodeUtils = new ImageCodeUtils(this, sandSmsCodeListener);
        //获取根布局
        View rooView = findViewById(R.id.layout);
        //展示窗口
        imageCodeUtils.ShowImageCodePoouWindow(rooView);
    }


}
