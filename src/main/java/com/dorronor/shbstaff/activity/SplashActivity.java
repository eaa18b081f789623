/*
 * Shows a start screen that either asks the user to accept the privacy terms in a popup or waits
 * three seconds, then opens NewLoginActivity when Api.TOKEN is empty and MainActivity otherwise.
 * onWindowFocusChanged chooses between the two from the boolean "key" in the "name" shared
 * preferences, which defaults to true and is written false only by the popup's submit_no button.
 * initView subscribes to MyProtocolViewModel so that Api.protocol and Api.privacy_policy hold the
 * links opened from the two clickable titles in the popup text. initView must run before any focus
 * change or onDestroy, since it creates the timer both use.
 */
package com.dorronor.shbstaff.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.interfaces.QMUITouchableSpan;
import com.dorronor.shbstaff.model.Api;
import com.dorronor.shbstaff.model.MyProtocolViewModel;
import com.dorronor.shbstaff.model.ProtocolModel;
import com.dorronor.shbstaff.widget.BaseApplication;
import com.orhanobut.hawk.Hawk;

public class SplashActivity extends BaseActivity {
    private ImageView splashImg;
    /**
     * Created in initView; onWindowFocusChanged restarts it, and onDestroy cancels it.
     */
    private MyCountDownTimer myCountDownTimer;
    /**
     * Mirrors the Hawk "is_first_enter" flag read just before navigating; it decides only whether
     * the flag is cleared and what is logged.
     */
    private boolean isFirstEnter;
    /**
     * Stays null until the first showPopupWindow call; onWindowFocusChanged tests it before
     * opening another popup.
     */
    private PopupWindow mPopWindow;
    /**
     * Set by generateSp and shown as the popup text; each call replaces it with a new instance.
     */
    private SpannableString spannableString;
    private static final String TAG = "jyw";
    /**
     * Assigned on every focus gain, before the popup can be shown, so the popup button's click
     * handler finds it set.
     */
    private SharedPreferences sp;

    @Override
    public void initData() {
        super.initData();
        // Computed once per splash launch and kept in a static field on BaseApplication.
        BaseApplication.useAgent = getUserAgent();

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_splash);
        fullScreen(this);
        // ViewModelProviders.of(this) ties the model to this activity, and observe delivers
        // changes on the main thread only while the activity is at least started.
        MyProtocolViewModel viewModel = ViewModelProviders.of(this).get(MyProtocolViewModel.class);
        viewModel.getContent().observe(this, new Observer<ProtocolModel>() {
            @Override
            public void onChanged(@Nullable ProtocolModel protocolModel) {
                Log.d(TAG, "initData: 数据发生变化了... " + protocolModel.getPrivacy_protocol());
                // generateSp's span clicks read these static fields when clicked, so a link opened
                // before this runs gets whatever value Api already held.
                Api.privacy_policy = protocolModel.getPrivacy_policy();
                Api.protocol = protocolModel.getProtocol();
            }
        });
        // 3000 ms in total with 1000 ms ticks; onTick is empty, so only onFinish acts.
        // onWindowFocusChanged starts it, not this line.
        myCountDownTimer = new MyCountDownTimer(3000, 1000);

    }

    private void showPopupWindow() {
        // Inflated with no parent, so the popup's size comes from the WRAP_CONTENT arguments
        // below, not from the layout root.
        View view = LayoutInflater.from(this).inflate(R.layout.popuplayout, null);
        // The final argument makes the popup focusable, but setFocusable(false) below changes that
        // before it is shown.
        mPopWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        Button btn = view.findViewById(R.id.submit_no);
        TextView t = view.findViewById(R.id.textli);
        // Without LinkMovementMethod, taps on the spans would not reach onSpanClick.
        t.setMovementMethod(LinkMovementMethod.getInstance());//设置可点击的状态
        String s = "为了更好的保护您的隐私权益，同时遵守相关的监管要求，星桥配送制定了《用户协议》和《隐私政策》，特向您说明如下：\n" +
                "1.仅浏览时，我们会申请收集设备信息、日志信息用于信息推送和安全风控，并进行申请存储权限用户下载及缓存。\n" +
                "2.为基于你的位置向你推荐内容及服务，我们可能会申请位置权限。\n" +
                "3.为帮你发现更多好友，我们可能会申请通讯录权限。如你不希望被推荐可在“设置-隐私”中随时关闭。\n" +
                "4.通讯录、GPS、摄像头、麦克风以及相册等敏感权限均不会默认开启，只有经过明示授权才会为实现功能或服务时使用。";
        t.append("\n");
        generateSp(s);
        t.setText(spannableString);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the popup here also fires the dismiss listener that setBackgroundAlpha
                // registered.
                mPopWindow.dismiss();

                //恢复
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
                SharedPreferences.Editor edit = sp.edit();
                edit.putBoolean("key",false);
                // commit writes synchronously, so "key" is false on later launches and the timer
                // runs instead of the popup.
                edit.commit();
                Intent intent = new Intent();

                // Same routing as MyCountDownTimer.onFinish: both first-enter branches open
                // NewLoginActivity, and the first also stores false in Hawk.
                if (TextUtils.isEmpty(Api.TOKEN)) {
                    isFirstEnter = Hawk.get("is_first_enter", true);
                    Log.d(TAG, "onCreate: " + isFirstEnter);
                    if (isFirstEnter) {
                        Hawk.put("is_first_enter", false);
                        intent.setClass(SplashActivity.this, NewLoginActivity.class);
                    } else {
                        intent.setClass(SplashActivity.this, NewLoginActivity.class);
                    }
                } else {
                    intent.setClass(SplashActivity.this, MainActivity.class);
                }

                startActivity(intent);
                // finish removes the splash from the back stack, so Back from the next screen does
                // not return here.
                finish();
            }
        });
        Button btn1= view.findViewById(R.id.submit_un);
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends the process without writing "key", so the popup appears again on the next
                // launch.
                System.exit(0);
            }
        });

        // Must follow the PopupWindow's creation, because setBackgroundAlpha registers its dismiss
        // listener on mPopWindow.
        setBackgroundAlpha(0.5f);
        mPopWindow.setOutsideTouchable(false);
        mPopWindow.setFocusable(false);

        mPopWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }
    /**
     * Every occurrence of each title gets its own span: indexOf starts from the end of the last
     * match and the loop stops when it returns -1. A match at index i spans [i, i + 6), since each
     * title has six characters. Each span opens WhatSpeechActivity, reading its "url" from Api at
     * click time.
     */
    private SpannableString generateSp(String str) {
        spannableString = new SpannableString(str);

        String protocolTitle = "《用户协议》";
        int start = 0;
        int end = 0;

        // The assignment inside the condition keeps the match position; end then moves the next
        // search past it, so the loop ends.
        while ((start = str.indexOf(protocolTitle, end)) > -1) {
            end = start + protocolTitle.length();
            spannableString.setSpan(new QMUITouchableSpan(
                            getResources().getColor(R.color.color_jin),
                            getResources().getColor(R.color.color_jin),
                            getResources().getColor(R.color.white),
                            getResources().getColor(R.color.white)) {
                        @Override
                        public void onSpanClick(View widget) {
                            Intent intent = new Intent();
                            intent.setClass(SplashActivity.this, WhatSpeechActivity.class);
                            intent.putExtra("url",Api.protocol);
                            startActivity(intent);
                        }
                    }, start,
                    end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        String policyTitle = "《隐私政策》";
        int start1 = 0;
        int end1 = 0;

        // Same scan as above, for the policy title, with its own counters.
        while ((start1 = str.indexOf(policyTitle, end1)) > -1) {
            end1 = start1 + policyTitle.length();
            spannableString.setSpan(new QMUITouchableSpan(
                            getResources().getColor(R.color.color_jin),
                            getResources().getColor(R.color.color_jin),
                            getResources().getColor(R.color.white),
                            getResources().getColor(R.color.white)) {
                        @Override
                        public void onSpanClick(View widget) {

                            Intent intent = new Intent();
                            intent.setClass(SplashActivity.this, WhatSpeechActivity.class);
                            intent.putExtra("url",Api.privacy_policy);
                            startActivity(intent);
                        }
                    }, start1,
                    end1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
    /**
     * 设置添加屏幕的背景透明度
     */
    private void setBackgroundAlpha(float bgAlpha) {
        // Sets both alpha and dimAmount to bgAlpha; 1.0 clears FLAG_DIM_BEHIND and any other value
        // adds it. With 0.5 from showPopupWindow, the window is half transparent with a
        // half-strength dim behind it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        lp.dimAmount = bgAlpha;
        if (bgAlpha == 1.0f) {
            getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        } else {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);


        }
        getWindow().setAttributes(lp);
        //popupWindow隐藏时恢复屏幕正常透明度
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Builds a throwaway WebView only to read the system user-agent, then appends the package
     * marker with no separator. The WebView is destroyed once the string is read.
     */
    public String getUserAgent() {
        WebView webView = new WebView(this);
        WebSettings webSettings = webView.getSettings();
        String ua = webSettings.getUserAgentString() + "com.dorronor.android";
        webView.destroy();
        return ua;
    }

    /**
     * On API 21 and later, content is laid out under a transparent status bar; on API 19 and 20
     * the bar is made translucent; below 19 nothing changes.
     */
    private void fullScreen(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //21表示5.0
                View decorView = activity.getWindow().getDecorView();
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            } else {
                //判断当前版本在4.4以上并且5.0以下，则将状态栏透明设置
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        //计时结束时回调
        @Override
        public void onFinish() {
            // Routes by login state: an empty Api.TOKEN opens NewLoginActivity, clearing the Hawk
            // first-enter flag the first time, and any token opens MainActivity.
            Intent intent = new Intent();

            if (TextUtils.isEmpty(Api.TOKEN)) {
                isFirstEnter = Hawk.get("is_first_enter", true);
                Log.d(TAG, "onCreate: " + isFirstEnter);
                if (isFirstEnter) {
                    Hawk.put("is_first_enter", false);
                    intent.setClass(SplashActivity.this, NewLoginActivity.class);
                } else {
                    intent.setClass(SplashActivity.this, NewLoginActivity.class);
                }
            } else {
                intent.setClass(SplashActivity.this, MainActivity.class);
            }

            startActivity(intent);
            finish();
        }

        //倒计时期间,每间隔一定的时间就回调一次
        @Override
        public void onTick(long millisUntilFinished) {

        }
    }

    /**
     * The popup or the timer starts here instead of in initView because showAtLocation needs the
     * window attached; this runs on every focus gain, so returning to the screen restarts the
     * timer, while a popup still showing is kept and not opened a second time.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            // A fresh install has no "key", so the default true shows the popup.
            sp = getSharedPreferences("name", Context.MODE_PRIVATE);
            boolean key = sp.getBoolean("key", true);
            if (key) {
                if (mPopWindow == null || !mPopWindow.isShowing()) {
                    showPopupWindow();
                }
            } else {
                // Cancelling first makes each focus gain run a full three seconds from now, not
                // start a second countdown alongside a running one.
                myCountDownTimer.cancel();
                myCountDownTimer.start();
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Leaving the screen before the three seconds are up must not open the next one.
        myCountDownTimer.cancel();
        super.onDestroy();
    }
}
