/*
 * Fills the bank form from the account the profile saved in Hawk and sends edited values to the
 * server. Submit trims the three fields and stops with a toast if any is blank; otherwise the
 * values go out as one JSON string. An error of "0" closes the screen with RESULT_OK, another
 * error shows the server's message in a Snackbar, and a network failure shows a Snackbar with the
 * network string.
 */
package com.dorronor.shbstaff.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;
import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.model.AccountInfo;
import com.dorronor.shbstaff.model.Data;
import com.dorronor.shbstaff.model.StaffResponse;
import com.dorronor.shbstaff.utils.HttpUtils;
import com.dorronor.shbstaff.utils.SnackUtils;
import com.dorronor.shbstaff.utils.ToastUtil;
import com.dorronor.shbstaff.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Bank card binding: shows the current card (account_info of the account the profile saved) and
 * saves a new bank name, holder and card number through staff/account/update_bank. Success returns
 * RESULT_OK.
 */
public class SetBankActivity extends BaseActivity implements View.OnClickListener {
    TextView titleName;
    EditText bankTitle;
    EditText accountName;
    EditText accountNumber;
    Button submit;

    @Override
    public void initView() {
        setContentView(R.layout.activity_set_bank);
        findViewById(R.id.title_back).setOnClickListener(this);
        titleName = findViewById(R.id.title_name);
        bankTitle = findViewById(R.id.bank_title);
        accountName = findViewById(R.id.bank_account_name);
        accountNumber = findViewById(R.id.bank_account_number);
        submit = findViewById(R.id.bank_submit);
        submit.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        titleName.setText("绑定银行卡");
        // The profile that opens this screen has just saved the account in Hawk "user".
        Data user = Hawk.get("user");
        // With no saved user or no account_info the three fields stay empty.
        AccountInfo info = user == null ? null : user.account_info;
        if (info != null) {
            bankTitle.setText(info.account_title);
            accountName.setText(info.account_name);
            accountNumber.setText(info.account_number);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.bank_submit:
                requestSubmit();
                break;
            default:
                break;
        }
    }

    private void requestSubmit() {
        String title = bankTitle.getText().toString().trim();
        String name = accountName.getText().toString().trim();
        String number = accountNumber.getText().toString().trim();
        // The check runs on the trimmed values, so input of only spaces counts as blank.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(name) || TextUtils.isEmpty(number)) {
            ToastUtil.show(mContext, "请填写完整的银行卡信息");
            return;
        }
        // Gson's toString gives a body such as
        // {"account_title":"…","account_name":"…","account_number":"…"}.
        JsonObject param = new JsonObject();
        param.addProperty("account_title", title);
        param.addProperty("account_name", name);
        param.addProperty("account_number", number);
        HttpUtils.requestData("staff/account/update_bank", param.toString()).enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                // A response without a body makes res.error throw; the catch shows the generic
                // error toast and writes the exception to the crash file.
                try {
                    StaffResponse res = response.body();
                    // "0" is the server's success code, as in MainActivity's version check.
                    if (res.error.equals("0")) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        SnackUtils.show(submit, res.message, accountNumber);
                    }
                } catch (Exception e) {
                    ToastUtil.show(getApplicationContext(), getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                SnackUtils.show(submit, getString(R.string.网络出了点小问题), null);
            }
        });
    }
}
