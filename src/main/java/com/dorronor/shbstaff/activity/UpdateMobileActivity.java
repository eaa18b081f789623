/*
 * Changes the user's mobile number by SMS code. The user types an 11-digit number and taps
 * verification, which starts a 60-second countdown and requests an SMS, then submits the code and
 * the number. When the sendsms reply asks for an image code, mHandel opens an image-code popup.
 * Its callback stores the code in ImageCodes and sends the SMS request again. A successful update
 * returns RESULT_OK with type "phone" and the new number as value, then finishes. The field time
 * is shared: the text watcher enables verification only while it is 60, and the countdown lowers
 * it and then resets it.
 */
package com.dorronor.shbstaff.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.model.StaffResponse;
import com.dorronor.shbstaff.utils.HttpUtils;
import com.dorronor.shbstaff.utils.ImageCodeUtils;
import com.dorronor.shbstaff.utils.SnackUtils;
import com.dorronor.shbstaff.utils.ToastUtil;
import com.dorronor.shbstaff.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateMobileActivity extends BaseActivity implements View.OnClickListener {


    ImageView titleBack;
    TextView titleName;
    TextView currentMobile;
    EditText updateUserPhone;
    TextView verification;
    EditText updateUserCode;
    TextView registerBtn;
    /**
     * Seconds left in the countdown. The value 60 means no countdown is running, and the text
     * watcher needs that before it enables verification.
     */
    int time = 60;
    /**
     * Holds the image code from the popup. It is never cleared here, so once set it goes out with
     * every later SMS request from this screen.
     */
    private String ImageCodes;

    @Override
    public void initView() {
        setContentView(R.layout.activity_update_mobile);
        // Binding must follow setContentView, because the lookups search the layout that was just
        // inflated.
        ButterKnife.bind(this);
    }

    private Handler mHandel = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message what 1 is sent only by requestSendSms, when the server reply sets sms_code
            // to "1".
            if (msg.what == 1) {
                showImagePupwindows();
            }
        }

    };

    @Override
    public void initData() {
        super.initData();
        titleName.setText(getString(R.string.手机号));
        // If the launching intent has no "mobile" extra, string concatenation appends the text
        // "null".
        currentMobile.setText(getString(R.string.您当前手机号为) + getIntent().getStringExtra("mobile"));

        updateUserPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Example: typing the 11th digit while time is 60 enables the button. During a
                // countdown (time 45), 11 digits still leave it disabled. Deleting a digit
                // disables it again.
                if (charSequence.toString().length() == 11 && time == 60) {
                    verification.setEnabled(true);
                    verification.setBackgroundDrawable(getResources().getDrawable(R.drawable.verify_ok_bg));
                } else {
                    verification.setEnabled(false);
                    verification.setBackgroundDrawable(getResources().getDrawable(R.drawable.verify_bg));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.verification:
                // The countdown starts before the request and keeps running whatever the request
                // returns.
                startTimerTask();
                requestSendSms(updateUserPhone.getText().toString().trim());
                break;
            case R.id.register_btn:
                // The arguments go in order: the SMS code first, then the new number.
                requestUpdateMobile("staff/account/update_mobile", updateUserCode.getText().toString().trim(), updateUserPhone.getText().toString().trim());
                break;

        }
    }

    /**
     * Ticks once a second starting right away, showing 60s, 59s and so on. When time reaches 0 it
     * puts back the retry label, resets time to 60, re-enables the button and cancels the timer,
     * which ends its thread.
     */
    private void startTimerTask() {
        // The button is disabled at once, so a second tap cannot start a second timer while this
        // one runs.
        verification.setEnabled(false);
        verification.setBackgroundDrawable(getResources().getDrawable(R.drawable.verify_bg));
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // time-- shows the current value and then decrements, so the first tick,
                        // run at delay 0, shows "60s".
                        verification.setText(time-- + "s");
                    }
                });
                if (time <= 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            verification.setText(R.string.再次获取);
                            // Resetting to 60 lets the text watcher enable the button again on
                            // later edits.
                            time = 60;
                            verification.setEnabled(true);
                            verification.setBackgroundDrawable(getResources().getDrawable(R.drawable.verify_ok_bg));
                        }
                    });
                    // cancel stops further ticks and ends the timer's thread. The run already in
                    // progress finishes normally.
                    timer.cancel();
                }
            }
        }, 0, 1000);
    }

    private void requestSendSms(String mobile) {
        JSONObject postdata = new JSONObject();
        try {
            postdata.put("mobile", mobile);
            // img_code is added only after the popup has supplied one. Before that, the request
            // carries only the mobile number.
            if (ImageCodes != null) {
                postdata.put("img_code", ImageCodes);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call<StaffResponse> request = HttpUtils.requestData("magic/sendsms", postdata.toString());
        request.enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                try {
                    StaffResponse result = response.body();
                    // An error of "0" means success; any other value shows the server's message. A
                    // missing body or missing field throws here and is handled by the catch below.
                    if (result.error.equals("0")) {
                        // An sms_code of "1" asks for an image code first. The popup is reached
                        // through mHandel, not opened here directly.
                        if (result.data.sms_code.equals("1")) {
                            Message msg = Message.obtain();
                            msg.what = 1;
                            mHandel.sendMessage(msg);
                        } else {
                            SnackUtils.show(verification, getString(R.string.验证码获取成功), verification);
                        }
                    } else {
                        SnackUtils.show(verification, result.message, verification);
                    }
                } catch (Exception ex) {
                    // The exception is shown to the user as a toast and also written to a crash
                    // file.
                    ToastUtil.show(getApplicationContext(), getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(ex);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                // On a transport failure only a snackbar appears. The countdown keeps the button
                // disabled until it runs out.
                SnackUtils.show(verification, getString(R.string.网络出了点小问题), verification);
            }
        });
    }

    private void requestUpdateMobile(String api, String sms_code, final String mobile) {
        JSONObject postdata = new JSONObject();
        try {
            postdata.put("sms_code", sms_code);
            postdata.put("mobile", mobile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call<StaffResponse> request = HttpUtils.requestData(api, postdata.toString());
        request.enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                try {
                    StaffResponse result = response.body();
                    if (result.error.equals("0")) {
                        Intent intent = new Intent();
                        intent.putExtra("type", "phone");
                        // The caller receives the number that was submitted, which is the trimmed
                        // text from the input field.
                        intent.putExtra("value", mobile);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        SnackUtils.show(verification, result.message, verification);
                    }
                } catch (Exception ex) {
                    ToastUtil.show(getApplicationContext(), getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(ex);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                SnackUtils.show(verification, getString(R.string.网络出了点小问题), verification);
            }
        });
    }

    private void showImagePupwindows() {
        // The popup's callback stores the image code and then calls requestSendSms again. The
        // countdown is not restarted for this retry.
        new ImageCodeUtils(UpdateMobileActivity.this, new ImageCodeUtils.SandSmsCodeListener() {
            @Override
            public void SendSmsCode(String ImageCode) {
                ImageCodes = ImageCode;
                requestSendSms(updateUserPhone.getText().toString());
            }
        }).ShowImageCodePoouWindow(findViewById(R.id.layout));
    }

}
