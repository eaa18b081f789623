/*
 * Edits the user's name. Tapping the right-hand title button sends the trimmed name to the
 * update_name endpoint. On success it posts a "user_changed" event, returns RESULT_OK with type
 * "name" and the new name as value, and finishes. Server errors, exceptions and network failures
 * are reported in a snackbar or toast, and the screen stays open.
 */
package com.dorronor.shbstaff.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.model.StaffResponse;
import com.dorronor.shbstaff.utils.HttpUtils;
import com.dorronor.shbstaff.utils.SnackUtils;
import com.dorronor.shbstaff.utils.ToastUtil;
import com.dorronor.shbstaff.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateNameActivity extends BaseActivity implements View.OnClickListener {

    ImageView titleBack;
    TextView titleName;
    TextView titleRight;
    EditText setNameEt;

    @Override
    public void initView() {
        setContentView(R.layout.activity_update_name);
        // Binding must follow setContentView, so the lookups find views in the inflated layout.
        ButterKnife.bind(this);

    }

    @Override
    public void initData() {
        super.initData();
        // The right-hand title view is used here as the submit button, so it is made visible.
        titleRight.setVisibility(View.VISIBLE);
        titleName.setText(R.string.姓名);
        titleRight.setText(R.string.完成);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.title_right:
                // The progress snackbar appears before the empty check. An empty or all-space name
                // shows it but sends no request.
                SnackUtils.show(setNameEt, getString(R.string.正在更改), setNameEt);
                String name = setNameEt.getText().toString().trim();
                if (!TextUtils.isEmpty(name)) {
                    requestUpdateName("staff/account/update_name", name);
                }
                break;
        }
    }

    private void requestUpdateName(String api, final String name) {
        JSONObject postdata = new JSONObject();
        try {
            postdata.put("name", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call<StaffResponse> request = HttpUtils.requestData(api, postdata.toString());
        request.enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                try {
                    StaffResponse result = response.body();
                    // Only an error of "0" counts as success. A missing body or field throws and
                    // is handled by the catch.
                    if (result.error.equals("0")) {
                        Intent intent = new Intent();
                        intent.putExtra("type", "name");
                        intent.putExtra("value", name);
                        // The event is posted under the tag "user_changed" before finishing, so
                        // subscribers of that tag can refresh the user data.
                        EventBus.getDefault().post(true, "user_changed");
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        SnackUtils.show(setNameEt, result.message, setNameEt);
                    }
                } catch (Exception ex) {
                    ToastUtil.show(getApplicationContext(), getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(ex);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                SnackUtils.show(setNameEt, getString(R.string.网络出了点小问题), setNameEt);
                // The failure is logged under a fixed debug tag, next to the snackbar the user
                // sees.
                Log.d("112233", t.toString());
            }
        });
    }
}
