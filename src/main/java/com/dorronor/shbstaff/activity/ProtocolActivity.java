/*
 * Shows the user privacy agreement. onCreate binds the views, fills the title from a format string
 * with the app name, and starts observing MyProtocolViewModel. Each content value updates the
 * static Api links and loads the privacy protocol page into the WebView. Confirming opens
 * NewLoginActivity and closes this screen; cancelling only closes it.
 */
package com.dorronor.shbstaff.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.model.Api;
import com.dorronor.shbstaff.model.MyProtocolViewModel;

/**
 * 用户协议弹窗
 */

public class ProtocolActivity extends BaseActivity {

    private static final String TAG = "ProtocolActivity";


    @BindView(R.id.p_title)
    TextView pTitle;
    @BindView(R.id.p_content)
    WebView pContent;
    @BindView(R.id.b_confirm)
    TextView bConfirm;
    @BindView(R.id.b_cancel)
    TextView bCancel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol);
        // Views must be bound before pTitle is set and before the observer writes to pContent.
        ButterKnife.bind(this);

        // The string resource is a format pattern whose placeholder receives app_name.
        pTitle.setText(String.format(getString(R.string.用户隐私协议),getString(R.string.app_name)));
        // Called after binding because its observer loads the page into pContent.
        initData();
        fullScreen(this);

    }



    @Override
    public void initView() {

    }

    /**
     * 设置透明状态栏，内容延伸到状态栏下
     *
     * @param activity
     */
    private void fullScreen(Activity activity) {
        // Status bar handling: a transparent colour on Lollipop and later, the translucent flag on
        // KitKat, and no change before KitKat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                //设置状态栏颜色
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                //设置状态栏透明
                Window window = activity.getWindow();
                WindowManager.LayoutParams winParams = window.getAttributes();
                winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                window.setAttributes(winParams);
            }
        }
    }


    @Override
    public void initData() {
        // Runs for each content value while this screen is active, refreshing the shared Api links
        // and reloading the WebView with privacy_protocol.
        ViewModelProviders.of(this).get(MyProtocolViewModel.class).getContent().observe(this, v->{
            Log.d(TAG, "initData: 数据发生变化了... "+v.getPrivacy_protocol());
            Api.privacy_protocol=v.getPrivacy_protocol();
            Api.privacy_policy=v.getPrivacy_policy();
            Api.protocol=v.getProtocol();
            // 加载用户协议页面
            pContent.loadUrl(Api.privacy_protocol);

        });

    }

    @OnClick({R.id.b_confirm, R.id.b_cancel})
    public void onClick(View view) {
        // Confirm falls through to the shared start and finish; cancel returns early, so an intent
        // with no class is never started.
        Intent intent=new Intent();
        switch (view.getId()) {
            case R.id.b_confirm://同意
                intent.setClass(this,NewLoginActivity.class);
                break;
            case R.id.b_cancel://退出
                finish();
                return;
        }
        startActivity(intent);
        finish();
    }
}
