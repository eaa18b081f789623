/*
 * Signs a staff member in with a mobile number and password and, on success, keeps the returned
 * user record and moves on to the main screen. initData wires the views and a touch handler that
 * switches the password field between hidden and visible when its right-hand icon is tapped.
 * initView sets the layout and draws it under a transparent status bar. A login tap checks the two
 * fields, then requestLogin posts them together with Api.registrationID, shows a loading dialog
 * and handles the asynchronous reply, storing the token and origin both in Hawk and in Api's
 * static fields.
 */
package com.dorronor.shbstaff.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.model.Api;
import com.dorronor.shbstaff.model.Data;
import com.dorronor.shbstaff.model.StaffResponse;
import com.dorronor.shbstaff.utils.CustomLoadingIndicatorDialog;
import com.dorronor.shbstaff.utils.HttpUtils;
import com.dorronor.shbstaff.utils.SnackUtils;
import com.dorronor.shbstaff.utils.ToastUtil;
import com.dorronor.shbstaff.utils.Utils;
import com.orhanobut.hawk.Hawk;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText userNameEt;
    private EditText userPwdEt;
    private Button loginBtn;
    private TextView enterTv;
    private TextView forgetPwdTv;
    /**
     * Holds the user record from the last successful login; it is written only in the login reply
     * handler.
     */
    private Data data;

    @Override
    public void initData() {
        super.initData();
        //初始化view
        userNameEt = findViewById(R.id.login_user_name);
        userPwdEt = findViewById(R.id.login_user_pwd);
        loginBtn = findViewById(R.id.login_btn);
        enterTv = findViewById(R.id.enter);
        forgetPwdTv = findViewById(R.id.forget_pwd);
        //设置监听
        forgetPwdTv.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        enterTv.setOnClickListener(this);
        //查看密码
        userPwdEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of getCompoundDrawables is the right-hand drawable, since the order is
                // left, top, right, bottom.
                Drawable drawable = userPwdEt.getCompoundDrawables()[2];
                //如果右边没有图片，不再处理
                if (drawable == null)
                    return false;
                //如果不是抬起事件，不再处理
                if (event.getAction() != MotionEvent.ACTION_UP)
                    return false;
                // A tap counts only if it lands in the icon strip at the right edge. With a width
                // of 600, right padding of 20 and a 48-wide icon, x must be greater than 532.
                if (event.getX() > userPwdEt.getWidth()
                        - userPwdEt.getPaddingRight()
                        - drawable.getIntrinsicWidth()) {
                    Drawable dra1 = getResources().getDrawable(R.mipmap.login_password);
                    Drawable dra2 = getResources().getDrawable(R.mipmap.login_seeno);
                    Drawable dra3 = getResources().getDrawable(R.mipmap.login_seeyes);
                    // setCompoundDrawables draws each drawable with its own bounds, and freshly
                    // loaded drawables have empty bounds. So the new icons are sized to the
                    // current right icon, or they would not show.
                    dra1.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    dra2.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    dra3.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    // Only the exact hidden-password type switches to visible. Any other type,
                    // including the visible one, goes to the else branch and becomes hidden, and
                    // the right icon is swapped to match.
                    if (userPwdEt.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                        userPwdEt.setCompoundDrawables(dra1, null, dra3, null);
                        //设置为可见
                        userPwdEt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    } else {
                        userPwdEt.setCompoundDrawables(dra1, null, dra2, null);
                        userPwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    }
                }
                // Returning false lets the EditText still handle the touch itself, so focus and
                // cursor placement keep working.
                return false;
            }
        });
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_login);
        fullScreen(this);
    }


    /**
     * fullScreen setting,set status bar transparent
     *
     */
    private void fullScreen(Activity activity) {
        // Below KitKat nothing changes. Lollipop and later lay the content out behind a
        // transparent status bar. KitKat has no setStatusBarColor, so it uses the
        // translucent-status flag instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //全透明状态栏
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                //全透明状态栏
                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                window.setAttributes(attributes);
            }
        }
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                // Both values are trimmed, so input made only of spaces counts as empty and is
                // rejected before any request is made.
                String userName = userNameEt.getText().toString().trim();
                String userPwd = userPwdEt.getText().toString().trim();
                if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(userPwd)) {
                    Toast.makeText(LoginActivity.this, R.string.账号和密码不能为空, Toast.LENGTH_SHORT).show();
                } else {
                    requestLogin(userName, userPwd);
                }
                break;
            case R.id.enter:
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                break;
            case R.id.forget_pwd:

                Intent intent = new Intent(LoginActivity.this, UpdatePasswordActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void requestLogin(String mobile, String pwd) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobile", mobile);
            jsonObject.put("passwd", pwd);
            // Api.registrationID is sent as it stands at this moment.
            jsonObject.put("register_id", Api.registrationID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = jsonObject.toString();
        // The dialog is dismissed on each reply path: in finally for a response, and directly in
        // onFailure.
        CustomLoadingIndicatorDialog.showProgressDialog(this);


        HttpUtils.requestData("staff/entry/login", params)//请求登录
                .enqueue(new Callback<StaffResponse>() {
                    @Override
                    public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                        try {

                            // In Retrofit, body() is null for a non-2xx response. The next line
                            // then throws, and the catch below handles it.
                            StaffResponse staffResponse = response.body();

                            // The server marks success with the string "0" in error. Any other
                            // value comes with a message, which is shown to the user.
                            if (staffResponse.error.equals("0")) {
                                data = staffResponse.data;
                                //保存用户信息
                                Hawk.put("user", data);
                                // The token and origin go both to Hawk storage and to Api's static
                                // fields, which hold them for the rest of this process.
                                Hawk.put("token", data.token);
                                Hawk.put("from", data.from);
                                Api.TOKEN = data.token;
                                Api.FROM = data.from;
                                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                startActivity(intent);//进入首页
                                Toast.makeText(LoginActivity.this, getResources().getString(R.string.登录成功), Toast.LENGTH_SHORT).show();
                                // finish removes the login screen, so pressing Back on the main
                                // screen does not return here.
                                finish();
                            } else {
                                //登录失败提示错误原因
                                SnackUtils.show(loginBtn, staffResponse.message, null);
                            }
                        } catch (Exception e) {
                            // Any failure while reading the reply, such as a missing body or data,
                            // is shown as a toast and passed to Utils.saveCrashInfo2File.
                            ToastUtil.show(getApplicationContext(),getString(R.string.出现异常));

                            Utils.saveCrashInfo2File(e);
                        }finally {
                            CustomLoadingIndicatorDialog.dismiss();
                        }

                    }

                    @Override
                    public void onFailure(Call<StaffResponse> call, Throwable t) {
                        CustomLoadingIndicatorDialog.dismiss();
                        SnackUtils.show(loginBtn, getString(R.string.网络出了点小问题), null);

                    }
                });
    }
}
