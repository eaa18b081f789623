package com.dorronor.shbstaff.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.utils.ToastUtil;

/**
 * The history filter of 已完成 and 异常: an order number, a day, or a start and an end day
 * (yyyy-MM-dd). Confirm answers RESULT_OK with the extras the lists read (orderNum, dealTime,
 * start_EndTime as "start_end"), the empty ones left out.
 */
public class FilterActivity extends BaseActivity implements View.OnClickListener {
    private EditText orderNum;
    private EditText dealTime;
    private EditText startTime;
    private EditText endTime;

    @Override
    public void initView() {
        setContentView(R.layout.activity_filter);
        orderNum = findViewById(R.id.filter_order_num);
        dealTime = findViewById(R.id.filter_deal_time);
        startTime = findViewById(R.id.filter_start_time);
        endTime = findViewById(R.id.filter_end_time);
        findViewById(R.id.title_back).setOnClickListener(this);
        findViewById(R.id.title_right).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Back finishes without setResult, so the caller gets RESULT_CANCELED.
        if (view.getId() == R.id.title_back) {
            finish();
            return;
        }
        String number = text(orderNum);
        String day = text(dealTime);
        String start = text(startTime);
        String end = text(endTime);
        // The lists split the range at "_" and read both halves.
        if (TextUtils.isEmpty(start) != TextUtils.isEmpty(end)) {
            ToastUtil.show(this, "请填写开始和结束日期");
            return;
        }
        Intent data = new Intent();
        // Each extra is put only when its field is non-empty, so a blank field reaches the caller
        // as a missing extra, not as an empty string.
        if (!TextUtils.isEmpty(number)) {
            data.putExtra("orderNum", number);
        }
        if (!TextUtils.isEmpty(day)) {
            data.putExtra("dealTime", day);
        }
        if (!TextUtils.isEmpty(start)) {
            // The check above has made sure end is set whenever start is.
            data.putExtra("start_EndTime", start + "_" + end);
        }
        setResult(RESULT_OK, data);
        finish();
    }

    private static String text(EditText editText) {
        // Trimmed, so a field holding only spaces counts as empty.
        return editText.getText().toString().trim();
    }
}
