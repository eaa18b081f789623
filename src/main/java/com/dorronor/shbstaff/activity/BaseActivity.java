package com.dorronor.shbstaff.activity;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dorronor.shbstaff.model.ActivityCollector;

/**
 * Base of the app's screens: onCreate lays out the screen with initView, then fills it with
 * initData. Every live screen is kept in ActivityCollector.
 */
public class BaseActivity extends AppCompatActivity {
    protected Context mContext;
    /**
     * Location and storage, the permissions the screens ask for through XXPermissions.
     */
    protected String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is set before initView and initData run, so subclasses can use it in both.
        mContext = this;
        ActivityCollector.addActivity(this);
        // initView comes first because subclasses fill in initData the views that initView found.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // The screen leaves ActivityCollector before the platform tears it down.
        ActivityCollector.removeActivity(this);
        super.onDestroy();
    }

    public void initView() {
    }

    public void initData() {
    }
}
