/*
 * Lets a staff user choose a reason for transferring an order and submit it. onCreate binds the
 * views and reads the shippingId extra. It preselects the first reason and fetches the remaining
 * transfer count, which is stored as tvTimes' tag. Tapping a row keeps one radio button checked
 * and copies that row's text into mReason; row 6 reveals a custom text box instead. Confirm blocks
 * when the count is zero or below; otherwise, after a confirmation dialog, commitReason posts the
 * order id and reason and closes the screen on success.
 */
package com.dorronor.shbstaff.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.listener.HttpRequestCallback;
import com.dorronor.shbstaff.model.StaffResponse;
import com.dorronor.shbstaff.utils.HttpUtils;
import com.dorronor.shbstaff.utils.ToastUtil;
import com.dorronor.shbstaff.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeOrderReasonActivity extends AppCompatActivity {
    /**
     * These widget fields stay unassigned here; ChangeOrderReasonActivity$$ViewBinder fills them
     * during ButterKnife.bind.
     */
    TextView tvTitle;
    TextView tvSubtitle;
    RelativeLayout rlReason1;
    RelativeLayout rlReason2;
    RelativeLayout rlReason3;
    RelativeLayout rlReason4;
    RelativeLayout rlReason5;
    RelativeLayout rlReason6;
    TextView tvReason1;
    TextView tvReason2;
    TextView tvReason3;
    TextView tvReason4;
    TextView tvReason5;
    TextView tvReason6;
    RadioButton rbReason1;
    RadioButton rbReason2;
    RadioButton rbReason3;
    RadioButton rbReason4;
    RadioButton rbReason5;
    RadioButton rbReason6;
    ConstraintLayout clReason;
    EditText etCustomReason;
    TextView tvCount;
    TextView tvTimes;
    /**
     * Order id taken from the launching intent and sent as order_id on submit.
     */
    private String mShippingId;
    /**
     * Reason text to submit: it starts as the first reason string, is overwritten by row taps, and
     * on confirm with row 6 checked is replaced by the custom text.
     */
    private String mReason;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_order_reason);
        // Must precede any widget use below, since the fields are null until bound.
        ButterKnife.bind(this);
        // Caps the custom reason at 50 characters, the same limit afterTextChanged shows in the
        // counter.
        etCustomReason.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        initTopBar();
        getShippingId();
        // Kept in step by hand with the mReason value set on the next line, since the radio
        // buttons are toggled individually.
        rbReason1.setChecked(true);
        mReason = getString(R.string.str_reason_1);
        requestTimes();
    }
    /**
     * Its only button dismisses the dialog and closes the screen, so no transfer can be attempted.
     */
    private void showZhuanpaiTimes() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(R.string.转派次数)
                .setPositiveButton(R.string.确定, (dialog1, which) -> {
                    dialog1.dismiss();
                    finish();
                })
                .create();
        // Button colors are set in the show listener because the dialog's buttons exist only once
        // it has been shown.
        dialog.setOnShowListener(dialog1 -> {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#0075FF"));
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#0075FF"));
        });
        dialog.show();
    }
    /**
     * The count arrives as the string has_total and is saved as tvTimes' tag, so onClick can check
     * it later without another request; if error is not "0", neither text nor tag is set.
     */
    private void requestTimes() {
        HttpUtils.httpRequest("staff/waimai/order/is_transfer", "", new HttpRequestCallback() {
            @Override
            public void onSuccess(StaffResponse response) {
                if ("0".equals(response.error)) {
                    String has_total = response.data.has_total;
                    tvTimes.setText(getString(R.string.转派次数format, has_total));
                    tvTimes.setTag(has_total);
                }
            }
            @Override
            public void onFailure(int errorCode, String msg) {
                Toast.makeText(ChangeOrderReasonActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
    private void getShippingId() {
        // An empty or absent extra toasts and finishes, since the submit body needs this id.
        mShippingId = getIntent().getStringExtra("shippingId");
        if (TextUtils.isEmpty(mShippingId)) {
            Toast.makeText(this, R.string.str_problem, Toast.LENGTH_SHORT).show();
            finish();
        }
    }
    private void initTopBar() {
        tvTitle.setText(R.string.str_change_order_reason);
        tvSubtitle.setText(R.string.str_sure);
    }
    /**
     * Example: after typing 12 characters the counter shows "12/50"; the length check keeps the
     * counter from showing more than 50.
     */
    public void afterTextChanged(Editable editable) {
        int length = editable.length();
        String text = String.format("%s/%s", length, 50);
        if (length <= 50) {
            tvCount.setText(text);
        }
    }
    /**
     * Reason-row clicks also arrive here before onRbClick, but they match no case.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.bt_confirm:
                // With row 6 chosen, the typed text replaces mReason; empty text stops with a
                // toast and nothing is sent.
                if (rbReason6.isChecked()) {
                    String customReason = etCustomReason.getText().toString();
                    if (TextUtils.isEmpty(customReason)) {
                        Toast.makeText(ChangeOrderReasonActivity.this, R.string.str_empty_reason, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    mReason = customReason;
                }
                // Reads the count saved by requestTimes; for example, a tag of "0" gives 0 and
                // shows the limit dialog instead of the confirmation.
                int times = Utils.parseInt((String) tvTimes.getTag());
                if (times <= 0) {
                    showZhuanpaiTimes();
                    return;
                }
                showConfirmZhuanpai(mReason);
                break;
        }
    }
    /**
     * Submission happens only from the positive button; cancelling just dismisses and leaves the
     * screen open.
     */
    private void showConfirmZhuanpai(String reason) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(R.string.确认转派)
                .setNegativeButton(R.string.取消, (dialog12, which) -> dialog12.dismiss())
                .setPositiveButton(R.string.确定, (dialog1, which) -> {
                    dialog1.dismiss();
                    commitReason(reason);
                })
                .create();
        dialog.setOnShowListener(dialog1 -> {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#0075FF"));
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#0075FF"));
        });
        dialog.show();
    }
    /**
     * Every radio button is set from the clicked row's id, so exactly one stays checked; for
     * example, a tap on rl_reason_3 checks only rbReason3 and hides clReason.
     */
    public void onRbClick(View view) {
        rbReason1.setChecked(view.getId() == R.id.rl_reason_1);
        rbReason2.setChecked(view.getId() == R.id.rl_reason_2);
        rbReason3.setChecked(view.getId() == R.id.rl_reason_3);
        rbReason4.setChecked(view.getId() == R.id.rl_reason_4);
        rbReason5.setChecked(view.getId() == R.id.rl_reason_5);
        rbReason6.setChecked(view.getId() == R.id.rl_reason_6);
        clReason.setVisibility(rbReason6.isChecked() ? View.VISIBLE : View.GONE);
        // Row 6 falls to default, leaving mReason as it is until confirm replaces it with the
        // custom text.
        switch (view.getId()) {
            case R.id.rl_reason_1:
                mReason = tvReason1.getText().toString();
                break;
            case R.id.rl_reason_2:
                mReason = tvReason2.getText().toString();
                break;
            case R.id.rl_reason_3:
                mReason = tvReason3.getText().toString();
                break;
            case R.id.rl_reason_4:
                mReason = tvReason4.getText().toString();
                break;
            case R.id.rl_reason_5:
                mReason = tvReason5.getText().toString();
                break;
            default:
                break;
        }
    }
    /**
     * type is always 1. A JSONException while building the body is only logged, so no request is
     * sent and the screen stays open.
     */
    private void commitReason(String reason) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("order_id", mShippingId);
            jsonObject.put("reason", reason);
            jsonObject.put("type", 1);
            HttpUtils.httpRequest("staff/waimai/order/transfer_new", jsonObject.toString(), new HttpRequestCallback() {
                @Override
                public void onSuccess(StaffResponse response) {
                    // Only an error code of "0" shows the success toast and closes; any other code
                    // leaves the screen open without a message.
                    if ("0".equals(response.error)) {
                        ToastUtil.show(ChangeOrderReasonActivity.this, R.string.转派成功);
                        // 关闭
                        finish();
                    }
                }
                @Override
                public void onFailure(int errorCode, String msg) {
                    Toast.makeText(ChangeOrderReasonActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
