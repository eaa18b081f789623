/*
 * Shows a network tip screen whose check button opens the system wireless settings and then closes
 * the tip; goPage starts it from any Context.
 */
package com.dorronor.shbstaff.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.NetworkUtils;
import com.dorronor.shbstaff.R;

public class NetTipDialogActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_tip_dialog);

        findViewById(R.id.tvCheck).setOnClickListener(v -> {
            NetworkUtils.openWirelessSettings();
            finish();
        });
    }


    public static void goPage(Context context) {
        Intent intent = new Intent(context, NetTipDialogActivity.class);
        // NEW_TASK lets a Context that is not an Activity, such as the application, start this
        // screen; Android throws without it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
