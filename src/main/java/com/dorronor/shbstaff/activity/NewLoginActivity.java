/*
 * Runs the staff login screen. It binds its views, copies protocol links from MyProtocolViewModel
 * into static Api fields, starts the push and analytics SDKs, and routes every tap through
 * onViewClicked. Tapping the code text checks the phone number and posts a send-SMS request. If
 * the server asks for an image code, a message to mHandel opens a picture-code popup; the answer
 * is stored in ImageCodes and sent with a repeated request. Otherwise a 60-second countdown
 * starts. Login needs both fields filled and the agreement box ticked; it posts the credentials
 * with the push registration id, and on success saves the session in Hawk and Api and opens
 * MainActivity.
 */
package com.dorronor.shbstaff.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.listener.HttpRequestCallback;
import com.dorronor.shbstaff.model.Api;
import com.dorronor.shbstaff.model.Data;
import com.dorronor.shbstaff.model.MyProtocolViewModel;
import com.dorronor.shbstaff.model.StaffResponse;
import com.dorronor.shbstaff.utils.CustomLoadingIndicatorDialog;
import com.dorronor.shbstaff.utils.HttpUtils;
import com.dorronor.shbstaff.utils.ImageCodeUtils;
import com.dorronor.shbstaff.utils.JumpToUtils;
import com.dorronor.shbstaff.utils.SnackUtils;
import com.dorronor.shbstaff.utils.TimeCount_New;
import com.dorronor.shbstaff.utils.ToastUtil;
import com.dorronor.shbstaff.utils.Utils;
import com.orhanobut.hawk.Hawk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 登录注册
 *
 */
public class NewLoginActivity extends BaseActivity {

    private static final String TAG = "NewLoginActivity";

    @BindView(R.id.text_code)
    TextView text_code;

    @BindView(R.id.cet_phone)
    EditText cetPhone;
    @BindView(R.id.cet_passwd)
    EditText cetPasswd;
    @BindView(R.id.iv_express)
    ImageView ivExpress;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.tv_forget_pwd)
    TextView tvForgetPwd;
    @BindView(R.id.tv_enter)
    TextView tvEnter;


    @BindView(R.id.p_protocol)
    TextView pProtocol;
    @BindView(R.id.p_yinsi)
    TextView pYinsi;
    @BindView(R.id.checkBox)
    CheckBox checkBox;
    /**
     * Tracks whether the password is shown; it and ivExpress's selected state are flipped together
     * in onViewClicked.
     */
    private boolean isExpress = false;//密码是否可见

    private Context mContext;

    /**
     * Set only after a successful login response, then saved in Hawk.
     */
    private Data data; // 返回的员工数据

    /**
     * Created in initView; counts down on text_code once an SMS has been sent.
     */
    private TimeCount_New time;//获取验证码
    /**
     * Null until the user answers the picture-code popup; from then on every sendSMS adds it as
     * img_code.
     */
    private String ImageCodes;//验证码

    /**
     * The sendSMS success callback posts what=1 here instead of opening the popup directly; any
     * other what value is ignored.
     */
    private Handler mHandel=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    showImagePupwindows();//显示验证码
                    break;
            }
        }
    };



    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // The layout must be set before ButterKnife.bind, which looks up the views in it.
        setContentView(R.layout.activity_new_login);
        ButterKnife.bind(this);
        mContext = this;

        // Each time the view model's content changes, the three links are copied into static Api
        // fields, where the protocol and privacy taps read them.
        ViewModelProviders.of(this).get(MyProtocolViewModel.class).getContent().observe(this, v->{
            Log.d(TAG, "initData: 数据发生变化了... "+v.getPrivacy_protocol());
            Api.privacy_protocol=v.getPrivacy_protocol();
            Api.privacy_policy=v.getPrivacy_policy();
            Api.protocol=v.getProtocol();
        });





        fullScreen(this);

        //初始化极光
        JPushInterface.setDebugMode(true);
        // The registration id read right after init is what login sends; onResume reads it again
        // so a later login uses the current value.
        JPushInterface.init(this);
        // 取得自己的Registration ID
        Api.registrationID = JPushInterface.getRegistrationID(this);

        //友盟
        UMConfigure.setLogEnabled(true);
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);//友盟统计
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);


        // 60*1000 ms total with a 1000 ms step gives one tick per second for one minute.
        time= new TimeCount_New(60*1000,1000,text_code,this);

    }
    /**
     * 发送短信
     */
    public void sendVerifyCode() {

        String mPhone = cetPhone.getText().toString().trim();
        // The empty check runs first, so a blank field gets the empty-number message; a value such
        // as "13" fails only Utils.isMobileNumber.
        if (TextUtils.isEmpty(mPhone)) {
            ToastUtil.show(this, getString(R.string.手机号为空));
            return;
        } else if (!Utils.isMobileNumber(mPhone)) {
            ToastUtil.show(this, getString(R.string.手机号长度为11位));
            return;
        }

        // This progress dialog is dismissed in both sendSMS callbacks.
        CustomLoadingIndicatorDialog.showProgressDialog(this);
        sendSMS("magic/sendsms",mPhone);
    }


    /**
     * 发送短信验证码请求
     */
    public void sendSMS(String api,String mPhone) {

        JSONObject object = new JSONObject();
        try {
            object.put("mobile",mPhone);
            // img_code is sent only once a picture code has been entered.
            if (ImageCodes!=null){
                object.put("img_code",ImageCodes);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpUtils.httpRequest(api, object.toString(), new HttpRequestCallback() {

            @Override
            public void onSuccess(StaffResponse response) {
                // error "0" means the request was accepted; sms_code "1" then makes the user solve
                // a picture code first, and any other value means the SMS went out, so the
                // countdown starts.
                if (response.error.equals("0")) {//0表示点击获取验证码成功
                    if (response.data.sms_code.equals("1")) {//1表示需要验证码,0表示不需要验证码
                        Message message=Message.obtain();
                        message.what=1;
                        mHandel.sendMessage(message);
                    } else {
                        time.start();//不需要验证码，直接倒计时
                        ToastUtil.show(NewLoginActivity.this, "短信已发送");
                    }

                } else {
                    ToastUtil.show(NewLoginActivity.this,response.message);
                }
                // Reached after either branch of a success response, so the dialog always closes.
                CustomLoadingIndicatorDialog.dismiss();

            }

            @Override
            public void onFailure(int errorCode, String msg) {
                CustomLoadingIndicatorDialog.dismiss();
                // The code maps -220 to the too-soon message and treats every other failure as a
                // network problem.
                if (errorCode==-220){
                    ToastUtil.show(NewLoginActivity.this, "两次间隔不能少于1分钟");
                }else{
                    ToastUtil.show(NewLoginActivity.this, "网络异常！");
                }
            }
        });
    }

    /**
     * Shows ImageCodeUtils's popup anchored on R.id.layout; when the user submits a code, it is
     * kept in ImageCodes and the same SMS endpoint is called again, now carrying img_code.
     */
    private void showImagePupwindows() {//弹出验证码

        ImageCodeUtils   imageCodeUtils=new ImageCodeUtils(NewLoginActivity.this, new ImageCodeUtils.SandSmsCodeListener() {
            @Override
            public void SendSmsCode(String ImageCode) {
                ImageCodes=ImageCode;//把验证码获到后再次调用非验证码获取短信的接口
                // The phone is read from the field again at submit time.
                sendSMS("magic/sendsms",cetPhone.getText().toString());
            }


        } );

        imageCodeUtils.ShowImageCodePoouWindow(findViewById(R.id.layout));
    }


    /**
     * 设置透明状态栏，内容延伸到状态栏下
     *
     * @param activity
     */
    private void fullScreen(Activity activity) {
        // Below KitKat nothing changes; Lollipop and later get a transparent status bar with the
        // layout under it, and KitKat uses the translucent flag instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                // LAYOUT_FULLSCREEN lets content extend under the status bar and LAYOUT_STABLE
                // keeps the insets steady; FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for
                // setStatusBarColor to take effect.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                //设置状态栏颜色
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                //设置状态栏透明
                Window window = activity.getWindow();
                WindowManager.LayoutParams winParams = window.getAttributes();
                // OR-ing keeps the window's existing flags.
                winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                window.setAttributes(winParams);
            }
        }
    }

    //绑定点击事件监听接口
    @OnClick({R.id.text_code,R.id.iv_express, R.id.btn_login, R.id.tv_forget_pwd, R.id.tv_enter,R.id.p_protocol,R.id.p_yinsi})
    public void onViewClicked(View view) {
        // One Intent serves every branch; only the navigation branches give it a class.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.text_code:
                sendVerifyCode();//发送短信
                break;

            case R.id.iv_express:
                // Each tap switches between masked and visible password input, and ivExpress is
                // marked selected while the password is visible.
                if (isExpress) {
                    ivExpress.setSelected(false);
                    cetPasswd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    isExpress = false;
                } else {
                    ivExpress.setSelected(true);
                    isExpress = true;
                    cetPasswd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                break;
            case R.id.btn_login://登录
                String phone = cetPhone.getText().toString().trim();
                String pwd = cetPasswd.getText().toString().trim();
                // Both values are trimmed, so input made only of spaces counts as empty.
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(pwd)) {
                    ToastUtil.show(mContext, getResources().getString(R.string.账号和密码不能为空));
                    return;
                }else {
                    // Login is attempted only while the agreement box is ticked.
                    if (checkBox.isChecked()){
                        requestLogin(phone, pwd);
                    }else{
                        ToastUtil.show(this,"请勾选用户协议和隐私政策");
                    }
                }
                break;

            case R.id.tv_forget_pwd:
                intent.setClass(this, UpdatePasswordActivity.class);
                startActivity(intent);

                break;
            case R.id.tv_enter:
                intent.setClass(this, RegisterActivity.class);
                startActivity(intent);

                break;

            case R.id.p_protocol://用户协议
                intent.setClass(this,WhatSpeechActivity.class);
                // Api.protocol and Api.privacy_policy hold whatever the view model observer last
                // copied in.
                intent.putExtra("url", Api.protocol);

                startActivity(intent);
                break;
            case R.id.p_yinsi://隐私政策
                intent.setClass(this,WhatSpeechActivity.class);
                intent.putExtra("url", Api.privacy_policy);

                startActivity(intent);
                break;

        }
    }


    /**
     * 同步登录
     *
     * @param mobile 账号
     * @param pwd    密码
     */
    private void requestLogin(final String mobile, String pwd) {
        // The push registration id goes with the credentials; if a put throws, the exception is
        // only printed and the body is still sent.
        JSONObject object = new JSONObject();
        try {
            object.put("mobile", mobile);
            object.put("passwd", pwd);
            object.put("register_id", Api.registrationID);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = object.toString();
        CustomLoadingIndicatorDialog.showProgressDialog(this);
        HttpUtils.requestData("staff/entry/smslogin", json).enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                try {
                    // Any exception while handling the reply is caught, shown as a toast and
                    // passed to Utils.saveCrashInfo2File, and the finally block always closes the
                    // dialog.
                    StaffResponse staffResponse = response.body();
                    if (staffResponse.error.equals("0")) {

                        data = staffResponse.data;
                        // The session is stored in Hawk and also in the static Api fields for the
                        // running process.
                        Hawk.put("user", data);
                        Hawk.put("token", data.token);
                        Hawk.put("from", data.from);

                        Hawk.put("lzd_staff", data.staff_id);
                        Hawk.put("lzd_mobile", data.mobile);

                        Api.TOKEN = data.token;
                        Api.FROM = data.from;


                        Intent intent = new Intent(mContext, MainActivity.class);
                        startActivity(intent);
                        ToastUtil.show(mContext, getResources().getString(R.string.登录成功));
                        Log.d("test", data.group_id);

                        // Push is resumed if JPush reports it stopped; the login screen then
                        // finishes.
                        if (JPushInterface.isPushStopped(getApplicationContext())) {
                            JPushInterface.resumePush(getApplicationContext());
                        }
                        finish();
                    } else {
                        SnackUtils.show(btnLogin, staffResponse.message, null);

                    }
                } catch (Exception e) {
                    ToastUtil.show(mContext, getResources().getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                } finally {
                    CustomLoadingIndicatorDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                CustomLoadingIndicatorDialog.dismiss();
                SnackUtils.show(btnLogin, getString(R.string.网络出了点小问题), null);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Refreshes the registration id each time the screen returns to the foreground.
        Api.registrationID = JPushInterface.getRegistrationID(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Time of the last back press that showed the hint; 0 makes the first press always show it.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A back press more than 2000 ms after the last hint shows the hint again and stamps
            // exitTime; a press within the window goes home. For example, presses at 10000 and
            // 11500 are 1500 apart, so the second goes home. Returning true consumes both presses,
            // so the default back handling never runs.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "\u518d\u6309\u4e00\u6b21\u9000\u51fa\u7a0b\u5e8f", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
               JumpToUtils.jumpToHome(this);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
