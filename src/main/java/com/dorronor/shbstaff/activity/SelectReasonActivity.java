/*
 * Shows the activity_select_reason layout and does nothing else: it binds no views and handles no
 * input.
 */
package com.dorronor.shbstaff.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dorronor.shbstaff.R;

public class SelectReasonActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_reason);
    }
}
