/*
 * Shows the staff sign-up form, which collects name, phone, SMS code, password twice and a city;
 * it also lets the user toggle up to eight skills in a grid and opens the agreement and privacy
 * pages. initData attaches adapters and listeners to the views that initView binds, so initView
 * must run first. Tapping the code button calls requestSendSms, which either starts the 60-second
 * countdown in startTimerTask or, through mHandel, opens an image-code popup whose answer resends
 * the request. The city field loads the city list once into data and a two-level picker that sets
 * city_id. The register button runs isOk and then requestRegister, which posts a register_status
 * event and closes the screen on success.
 */
package com.dorronor.shbstaff.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.android.material.snackbar.Snackbar;
import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.adapter.SkillItemAdapter;
import com.dorronor.shbstaff.listener.HttpRequestCityCallback;
import com.dorronor.shbstaff.model.Api;
import com.dorronor.shbstaff.model.CityResponse;
import com.dorronor.shbstaff.model.DataCity;
import com.dorronor.shbstaff.model.Items;
import com.dorronor.shbstaff.model.StaffResponse;
import com.dorronor.shbstaff.utils.CustomLoadingIndicatorDialog;
import com.dorronor.shbstaff.utils.HttpUtils;
import com.dorronor.shbstaff.utils.ImageCodeUtils;
import com.dorronor.shbstaff.utils.SnackUtils;
import com.dorronor.shbstaff.utils.ToastUtil;
import com.dorronor.shbstaff.utils.Utils;
import com.dorronor.shbstaff.widget.GridViewForScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 用户注册界面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {


    //标题返回
    @BindView(R.id.title_back)
    ImageView titleBack;
    //标题名字
    @BindView(R.id.title_name)
    TextView titleName;

    //用户名
    @BindView(R.id.register_user_name)
    EditText userNameEt;
    //手机号
    @BindView(R.id.register_user_phone)
    EditText userPhoneEt;
    //验证码发送按钮
    @BindView(R.id.verification)
    TextView verificationTv;
    //验证码
    @BindView(R.id.login_user_code)
    EditText userCodeEt;


    @BindView(R.id.login_user_pwd)
    EditText userPwdEt;

    @BindView(R.id.login_user_again_pwd)
    EditText userAgainPwdEt;

    @BindView(R.id.choose_skill)
    TextView chooseSkill;

    @BindView(R.id.skill_grid)
    GridViewForScrollView skillGv;

    @BindView(R.id.skill)
    LinearLayout skill;

    @BindView(R.id.checkBox)
    CheckBox checkBox;

    @BindView(R.id.agreement)
    TextView agreementTv;
    @BindView(R.id.agreement1)
    TextView agreementTv1;
    @BindView(R.id.register_btn)
    TextView registerBtn;

    /**
     * The adapter behind skillGv; it is told the tapped position on each accepted toggle.
     */
    SkillItemAdapter skillAdapter;

    /**
     * Read from the "type" intent extra in initData; it is -1 when the extra is missing.
     */
    int type;

    /**
     * Looked up by grid position when a skill is tapped, so its order must match the adapter's
     * item order.
     */
    List<Items> skillData = new ArrayList<>();

    /**
     * Parallel to selectedSkillTitle: the cate_id and title of each chosen skill are added and
     * removed together, with at most eight entries.
     */
    List<String> selectedSkill = new ArrayList<>();

    List<String> selectedSkillTitle = new ArrayList<>();

    /**
     * Seconds left on the code button's countdown; 60 means no countdown is running, and the phone
     * watcher uses that to decide whether the button may be enabled.
     */
    int time = 60 ;

    /**
     * The running countdown's timer, cancelled when a new countdown starts or the screen is
     * destroyed.
     */
    Timer timer;

    @BindView(R.id.tv_chooseCity)
    TextView tvChooseCity;


    String userName;
    String userPhone;
    String code;
    String userPwd;
    /**
     * Sent as the "from" field of the registration request and set in initData.
     */
    String from = "";

    /**
     * The province/city picker; requestCity fills and shows it, and later taps show it directly
     * once data is loaded.
     */
    private OptionsPickerView pvOptions;

    /**
     * Province names, one per entry of data, in the same order.
     */
    private ArrayList<String> options1Items;

    /**
     * For each province, its city names; a province with no cities gets one empty string so both
     * lists keep the same length.
     */
    private ArrayList<ArrayList<String>> options2Items;

    /**
     * The chosen city's id, set only by the picker's select listener; isOk refuses registration
     * while it is empty.
     */
    private String city_id;

    /**
     * The raw city list from the last successful city request; when it is null or empty, the city
     * field requests it again.
     */
    List<DataCity> data;

    @Override
    public void initView() {
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        type = getIntent().getIntExtra("type",-1);
        titleName.setText(R.string.申请入驻);
        titleBack.setOnClickListener(this);
        skillAdapter = new SkillItemAdapter(this);
        pvOptions = new OptionsPickerView(this);
        pvOptions.setCancelable(true);

        from = "paotui";

        skillGv.setAdapter(skillAdapter);

        skillGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap toggles the skill: an already chosen cate_id is removed with its title,
                // otherwise it is added unless eight are already chosen. For example, with eight
                // chosen, tapping a new skill shows a message and returns before setPosition,
                // while tapping one of the eight removes it and leaves seven.
                String cate_id = skillData.get(position).cate_id;
                String title = skillData.get(position).title;
                if (selectedSkill.contains(cate_id)) {
                    // This is remove(Object) because cate_id is a String, so the first equal entry
                    // is removed, not an index.
                    selectedSkill.remove(cate_id);
                    selectedSkillTitle.remove(title);
                } else {
                    if (selectedSkill.size() == 8) {
                        SnackUtils.show(registerBtn,getString(R.string.最多只能选择八个技能),null);
                        return;
                    }
                    selectedSkill.add(cate_id);
                    selectedSkillTitle.add(title);

                }

                // Runs for both adding and removing, so the adapter hears about every accepted
                // toggle but not a rejected ninth pick.
                skillAdapter.setPosition(position);
            }
        });

        userPhoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The code button is enabled only for exactly 11 characters while no countdown
                // runs (time at 60). For example, typing the 11th digit mid-countdown keeps the
                // button disabled until the countdown resets time.
                if (s.toString().length() == 11 && time == 60) {
                    verificationTv.setEnabled(true);
                    verificationTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.verify_ok_bg));
                } else {
                    verificationTv.setEnabled(false);
                    verificationTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.verify_bg));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        verificationTv.setOnClickListener(this);
        tvChooseCity.setOnClickListener(this);
        registerBtn.setOnClickListener(this);

        // Both agreement links open WhatSpeechActivity with a "url" extra: this one with
        // Api.protocol, the next with Api.privacy_policy.
        agreementTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(RegisterActivity.this,WhatSpeechActivity.class);
                intent.putExtra("url", Api.protocol);
                startActivity(intent);
            }
        });
        agreementTv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(RegisterActivity.this,WhatSpeechActivity.class);
                intent.putExtra("url",Api.privacy_policy);
                startActivity(intent);            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.verification:
                // Sends the trimmed phone with no image code; the watcher enables this button only
                // for 11-character input.
                SnackUtils.show(verificationTv,getString(R.string.正在获取验证码),verificationTv);
                requestSendSms(userPhoneEt.getText().toString().trim(), null);
                break;
            case R.id.tv_chooseCity:
                // Once the city list has loaded, the picker is reused; otherwise requestCity
                // fetches the list, builds the picker and shows it.
                if (data!=null && data.size()>0){
                    pvOptions.show();
                }else{
                    requestCity();
                }

                break;
            case R.id.register_btn:
                // isOk also stores the trimmed form values into userName, userPhone, code and
                // userPwd, so it must run before those fields are passed on. The agreement
                // checkbox is checked only after validation passes.
                if (isOk()) {
                    if (checkBox.isChecked()) {
                        // options is passed as null; org.json's put removes the key for a null
                        // value, so the request carries no "options" field.
                        requestRegister(userName, userPhone, code, userPwd, null);
                    }else {
                        ToastUtil.show(RegisterActivity.this,"请勾选入驻协议和隐私政策");
                    }
                }
                break;
        }
    }

    /**
     * 获取城市列表
     */
    private void requestCity() {


        // The city request sends an empty JSON object as its body.
        JSONObject obj = new JSONObject();
        String json = obj.toString();
        CustomLoadingIndicatorDialog.showProgressDialog(RegisterActivity.this);
        HttpUtils.httpCityRequest("staff/data/city", json, new HttpRequestCityCallback() {
            @Override
            public void onSuccess(final CityResponse response) {
                if (response.error.equals("0")) {
                    // Both lists are rebuilt from scratch on every successful response, so
                    // repeated loads do not append duplicates.
                    options1Items = new ArrayList<String>();
                    options2Items = new ArrayList<ArrayList<String>>();

                    data = response.data;

                    if (data != null && data.size() > 0) {

                        for (int i = 0; i < data.size(); i++) {
                            //省份名
                            options1Items.add(data.get(i).province_name);

                            //该省份下的城市名
                            ArrayList<String> options2Items_01 = new ArrayList<String>();
                            List<DataCity.ChildrenEntity> children = data.get(i).children;
                            if (children != null && children.size() > 0) {
                                for (int k = 0; k < children.size(); k++) {
                                    options2Items_01.add(children.get(k).city_name);
                                }
                            } else {

                                // A province with no cities gets one empty entry, so options2Items
                                // has one list per province and the picker indices line up. For
                                // example, data of A with cities x and y and B with none gives [A,
                                // B] and [[x, y], [empty string]].
                                options2Items_01.add("");

                            }
                            options2Items.add(options2Items_01);
                        }
                    }
                    if (data != null && data.size() > 0) {
                        // The picker is configured only when the list is non-empty;
                        // setCyclic(false) stops the wheels from wrapping around.
                        pvOptions.setPicker(options1Items, options2Items, true);
                        pvOptions.setCyclic(false);
                    }
                    pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3) {
                            // Selecting the placeholder city of a province without children
                            // changes nothing, because this guard needs a non-empty children list.
                            // Otherwise option2 indexes that province's cities: in the example
                            // above, picking (0, 1) sets city_id to y's id, copies it to the
                            // static Api.CITY_ID and shows A-y.
                            if (data != null && data.size() > 0 && data.get(options1).children != null && data.get(options1).children.size() > 0) {

                                city_id = data.get(options1).children.get(option2).city_id;
                                Api.CITY_ID = city_id;
                                tvChooseCity.setText(data.get(options1).province_name + "-" + data.get(options1).children.get(option2).city_name);

                            }

                        }
                    });
                    // The picker is shown for any success response, even an empty one; since data
                    // then stays empty, the next tap on the city field requests again.
                    pvOptions.show();
                    CustomLoadingIndicatorDialog.dismiss();

                } else {

                    CustomLoadingIndicatorDialog.dismiss();
                    ToastUtil.show(RegisterActivity.this, response.message);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // On failure only the dialog is dismissed; data keeps its previous value, so the
                // next tap retries if the list was never loaded.
                CustomLoadingIndicatorDialog.dismiss();
            }
        });

    }

    /**
     * Receives what=1 from requestSendSms and opens the image-code popup; other message codes are
     * ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandel = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //弹出图片验证码
                case 1:
                    showImagePupwindows();
                    break;
            }
        }
    };

    private void startTimerTask() {
        // The button is disabled first so it cannot start another request during the countdown.
        // Any earlier timer is cancelled so only one task ticks.
        verificationTv.setEnabled(false);
        verificationTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.verify_bg));
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // Each tick starts at once and repeats every 1000 ms on the timer's own thread. It posts
        // the display and decrement of time to the UI thread, e.g. 60s, then 59s, and so on.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                RegisterActivity.this.runOnUiThread(new Runnable() {
                    // UI thread
                    @Override
                    public void run() {
                        verificationTv.setText(time-- + "s");
                    }
                });
                // Once time reaches zero, the reset to 60 and the re-enabling are posted to the UI
                // thread. time returning to 60 is also what lets the phone watcher enable the
                // button again.
                if (time <= 0) {
                    RegisterActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            verificationTv.setText(R.string.再次获取);
                            time = 60;
                            verificationTv.setEnabled(true);
                            verificationTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.verify_ok_bg));
                        }
                    });
                    // Cancelling the timer stops this task and ends the timer's thread; no more
                    // ticks run after the reset is queued.
                    timer.cancel();
                }
            }
        }, 0, 1000);
    }


    /**
     * 注册
     */
    private void requestRegister(String uname, String mobile, String sms_code, String passwd,JSONArray options) {
        // from and city_id come from fields, not parameters, so city_id must already be set, which
        // isOk checks before this call.
        JSONObject object = new JSONObject();
        try {
            object.put("uname", uname);
            object.put("mobile", mobile);
            object.put("sms_code", sms_code);
            object.put("passwd", passwd);
            object.put("from", from);
            object.put("city_id",city_id);
            object.put("options",options);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = object.toString();
        CustomLoadingIndicatorDialog.showProgressDialog(RegisterActivity.this);
        HttpUtils.requestData("staff/entry/combine", json).enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                try {
                    // In Retrofit, response.body() is null for non-success HTTP codes, so this
                    // dereference throws and lands in the catch below.
                    if (response.body().error.equals("0")) {


                        // Posts true under the tag register_status on the simple EventBus for any
                        // subscriber of that tag, then closes this screen.
                        EventBus.getDefault().post(true, "register_status");
                        Toast.makeText(RegisterActivity.this, getString(R.string.注册成功), Toast.LENGTH_SHORT).show();
                        RegisterActivity.this.finish();
                        CustomLoadingIndicatorDialog.dismiss();


                    } else {
                        CustomLoadingIndicatorDialog.dismiss();
                        Snackbar.make(verificationTv, response.body().message, Snackbar.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // Every branch dismisses the loading dialog shown before enqueue, including
                    // exceptions such as a null body.
                    CustomLoadingIndicatorDialog.dismiss();
                    ToastUtil.show(getApplicationContext(), getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                CustomLoadingIndicatorDialog.dismiss();
                SnackUtils.show(verificationTv,getString(R.string.网络出了点小问题),verificationTv);
                Log.d("112233", t.toString());
            }
        });
    }


    /**
     * 获取短信验证码
     */
    private void requestSendSms(String mobile, String iamgeCode) {
        // mobile is always sent; img_code is sent only for a non-empty image code, which is the
        // retry path from showImagePupwindows.
        JSONObject object = new JSONObject();
        try {
            object.put("mobile", mobile);
            if (!TextUtils.isEmpty(iamgeCode)) {
                object.put("img_code", iamgeCode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = object.toString();
        HttpUtils.requestData("magic/sendsms", json).enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                try {
                    if (response.body().error.equals("0")) {
                        // When data.sms_code equals 1, no countdown starts; a what=1 message goes
                        // to mHandel, which opens the image-code popup. Otherwise the countdown
                        // starts and a success snackbar is shown.
                        if (response.body().data.sms_code.equals("1")) {
                            Message msmg = Message.obtain();
                            msmg.what = 1;
                            mHandel.sendMessage(msmg);
                        } else {
                            startTimerTask();
                            Snackbar.make(verificationTv, getString(R.string.验证码获取成功), Snackbar.LENGTH_LONG).show();
                        }
                    } else {
                        // The server's own message is shown for a non-zero error; the button stays
                        // enabled because no countdown started.
                        Snackbar.make(verificationTv, response.body().message, Snackbar.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // Exceptions, including a null body or data, are reported by a toast and
                    // passed to Utils.saveCrashInfo2File.
                    ToastUtil.show(getApplicationContext(), getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                // On failure no countdown starts, so the button stays enabled for another try.
                SnackUtils.show(verificationTv,getString(R.string.网络出了点小问题),verificationTv);
            }
        });

    }

    /**
     * Reads and trims each field into the instance fields, then checks in order: name, phone and
     * code present, password present, password at least 6 characters, both passwords equal, city
     * chosen. The first failure shows its snackbar and returns false. For example, password abc12
     * (5 characters) fails the length check before the match check, and the phone is only checked
     * for being non-empty.
     */
    public boolean isOk() {
        userName = userNameEt.getText().toString().trim();
        code = userCodeEt.getText().toString().trim();
        userPwd = userPwdEt.getText().toString().trim();
        String againPwd = userAgainPwdEt.getText().toString().trim();
        userPhone = userPhoneEt.getText().toString().trim();

        if (TextUtils.isEmpty(userName)) {
            SnackUtils.show(verificationTv,getString(R.string.用户名不能为空哦),verificationTv);
            return false;
        }

        if (TextUtils.isEmpty(userPhone)) {
            SnackUtils.show(verificationTv,getString(R.string.手机号不能为空哦),verificationTv);
            return false;
        }
        if (TextUtils.isEmpty(code)) {
            SnackUtils.show(verificationTv,getString(R.string.验证码不能为空哦),verificationTv);
            return false;
        }
        if (TextUtils.isEmpty(userPwd)) {
            SnackUtils.show(verificationTv,getString(R.string.密码不能为空哦),verificationTv);
            return false;
        }

        if (userPwd.length() < 6) {
            SnackUtils.show(verificationTv,getString(R.string.密码不能小于6位哦),verificationTv);
            return false;
        }

        if (!userPwd.equals(againPwd)) {
            SnackUtils.show(verificationTv,getString(R.string.两次密码输入不一致),verificationTv);
            return false;
        }
        if (TextUtils.isEmpty(city_id)){
            SnackUtils.show(verificationTv,getString(R.string.请选择城市),verificationTv);
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // Cancels a running countdown so no tick posts to this activity's views after it is
        // destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    //弹出图片验证码界面
    private void showImagePupwindows() {
        // The popup's listener resends the SMS request with the entered image code, reading the
        // phone text again at that moment.
        ImageCodeUtils utils = new ImageCodeUtils(RegisterActivity.this, new ImageCodeUtils.SandSmsCodeListener() {
            @Override
            public void SendSmsCode(String ImageCode) {
                requestSendSms(userPhoneEt.getText().toString(), ImageCode);
            }
        });
        // The popup is anchored to the view with id layout in the current content.
        utils.ShowImageCodePoouWindow(findViewById(R.id.layout));
    }
}
