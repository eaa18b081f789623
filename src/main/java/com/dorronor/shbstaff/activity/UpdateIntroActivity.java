/*
 * Lets staff edit their intro. The field is prefilled from Global.intro, and the trimmed text is
 * posted as a JSON object with an "intro" property to "staff/account/update_intro" through
 * HttpUtils. A reply whose error is "0" sets RESULT_OK and closes the screen; any other reply
 * shows its message in a snackbar.
 */
package com.dorronor.shbstaff.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.model.Global;
import com.dorronor.shbstaff.model.StaffResponse;
import com.dorronor.shbstaff.utils.HttpUtils;
import com.dorronor.shbstaff.utils.SnackUtils;
import com.dorronor.shbstaff.utils.ToastUtil;
import com.dorronor.shbstaff.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateIntroActivity extends BaseActivity implements View.OnClickListener {
    TextView titleName;
    ImageView titleBack;
    EditText intro;
    TextView confirmUpdate;

    @Override
    public void initView() {
        setContentView(R.layout.activity_update_intro);
        ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        super.initData();
        titleName.setText(R.string.个人简介);

        if (!TextUtils.isEmpty(Global.intro)) {
            intro.setText(Global.intro);
            // Puts the cursor after the prefilled text, ready for appending.
            intro.setSelection(Global.intro.length());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.confirm_update:
                requestSubmit();
                break;
            default:
                break;
        }
    }

    private void requestSubmit() {
        // Trimming makes input of only whitespace count as empty and be rejected before any
        // request.
        String trim = intro.getText().toString().trim();
        if (TextUtils.isEmpty(trim)) {
            SnackUtils.show(confirmUpdate, getString(R.string.个人简介不能为空), intro);
            return;
        }
        JsonObject param = new JsonObject();
        param.addProperty("intro", trim);
        // enqueue runs the call off the main thread, and Retrofit on Android delivers both
        // callbacks on the main thread, so they may touch views.
        HttpUtils.requestData("staff/account/update_intro", param.toString()).enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                try {
                    // body() is null for non-2xx responses; the exception from reading its error
                    // then lands in the catch, which shows a toast and writes the exception to
                    // file.
                    StaffResponse staffResponse = response.body();
                    if (staffResponse.error.equals("0")) {
                        // The caller gets RESULT_OK; Global.intro is left unchanged here.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        SnackUtils.show(confirmUpdate, staffResponse.message, intro);
                    }
                } catch (Exception e) {
                    ToastUtil.show(getApplicationContext(), getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                // Covers transport failures such as no connection or a timeout; the text field
                // keeps its contents for a retry.
                SnackUtils.show(confirmUpdate, getString(R.string.网络出了点小问题), null);
            }
        });
    }

}
