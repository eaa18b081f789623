/*
 * Lets the user pick one staff member from a paged, searchable list and transfer an order to that
 * person. buildIntent passes the order id. onCreate binds the views, attaches a StaffListAdapter,
 * loads page 1 with an empty keyword, and wires the refresh, load-more, search, cancel, back and
 * confirm controls. requestData posts page, limit 50 and keywords; on success it updates
 * currentPage, replaces or extends the adapter's rows, and stores the remaining transfer count in
 * tvTimes's text and tag. Confirm requires a selected staff member, then either asks for
 * confirmation and calls doConfirm to post the transfer, or shows the limit dialog, which closes
 * the screen.
 */
package com.dorronor.shbstaff.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.adapter.StaffListAdapter;
import com.dorronor.shbstaff.listener.HttpRequestCallback;
import com.dorronor.shbstaff.model.StaffInfoBean;
import com.dorronor.shbstaff.model.StaffListResponse;
import com.dorronor.shbstaff.model.StaffResponse;
import com.dorronor.shbstaff.utils.HttpUtils;
import com.dorronor.shbstaff.utils.ToastUtil;
import com.dorronor.shbstaff.utils.Utils;
import com.lcodecore.tkrefreshlayout.Footer.LoadingView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectTargetActivity extends AppCompatActivity {

    /**
     * Extra key for the order id; doConfirm reads it back when posting the transfer.
     */
    public static final String INTENT_PARAM_ORDER_ID = "orderId";
    public static final String INTENT_PARAM_STAFF_ID = "staffId";
    ImageView titleBack;
    TextView titleName;
    TextView titleRight;
    TextView tvTimes;
    TextView tvCancel;
    EditText etSearch;
    Button btConfirm;
    RecyclerView rvList;
    TwinklingRefreshLayout refreshLayout;

    /**
     * Last page that loaded successfully; refresh and search reset it to 1, and requestData sets
     * it only when a page actually arrives.
     */
    private int currentPage = 1;
    private StaffListAdapter adapter;

    /**
     * The returned Intent carries only the order id, stored under INTENT_PARAM_ORDER_ID.
     */
    public static Intent buildIntent(Context context, String orderId){
        Intent intent = new Intent(context, SelectTargetActivity.class);
        intent.putExtra(INTENT_PARAM_ORDER_ID, orderId);
        
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_target);
        ButterKnife.bind(this);

        rvList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new StaffListAdapter(this);
        rvList.setAdapter(adapter);
        // Initial load of page 1 with no keyword.
        requestData(currentPage, "");

        SinaRefreshView headerView = new SinaRefreshView(this);
        headerView.setArrowResource(R.mipmap.arrow);
        headerView.setTextColor(0xFF745D5C);
        refreshLayout.setHeaderView(headerView);

        LoadingView loadingView = new LoadingView(this);
        refreshLayout.setBottomView(loadingView);

        // Refresh and load-more both reuse the current search text, so paging stays within the
        // filtered list.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Requesting page 1 makes the callback clear the adapter before adding the new
                // rows.
                currentPage = 1;
                requestData(currentPage, etSearch.getText().toString());
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // The page number is raised only when that page arrives, so a failed page is asked
                // for again on the next load-more.
                requestData(currentPage + 1, etSearch.getText().toString());
            }
        });

        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Only Enter key events are handled here; editor actions that arrive with a null event
            // fall through to default handling.
            if (event == null || KeyEvent.KEYCODE_ENTER != event.getKeyCode()) {
                return false;
            }
            // One Enter press produces a down event and an up event; both are consumed by
            // returning true, but only the up starts a search, so each press sends exactly one
            // request.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                currentPage = 1;
                requestData(1, etSearch.getText().toString());
            }
            return true;
        });

        tvCancel.setOnClickListener(v -> {
            // Only empties the box; the list keeps its current results until the next refresh or
            // search.
            etSearch.setText(null);
        });

        titleBack.setOnClickListener(v -> {
            finish();
        });

        titleName.setText(R.string.转派目标);

        btConfirm.setOnClickListener(v -> {
            // Nothing is sent until the adapter reports a selected staff member.
            if (adapter.getSelectStaff() == null) {
                Toast.makeText(this, R.string.请选择配送员, Toast.LENGTH_SHORT).show();
                return;
            }

            // The tag holds the remaining transfer count from the last list response; with no tag
            // yet the value passed to parseInt is null, and anything at or below 0 shows the limit
            // dialog instead of confirming.
            int nTimes = Utils.parseInt((String) tvTimes.getTag());
            // For example, a tag of "3" opens the confirmation dialog, while "0" or a negative
            // count opens the limit dialog.
            if (nTimes > 0) {
                showConfirmZhuanpai();
            } else {
                showZhuanpaiTimes();
            }

        });
    }

    /**
     * Asks the user to confirm; only the positive button leads on to doConfirm.
     */
    private void showConfirmZhuanpai() {
        AlertDialog zhuanpaiDialog = new AlertDialog.Builder(this)
                .setMessage(R.string.确认转派)
                .setNegativeButton(R.string.取消, (dialog, which) -> {
                    dialog.dismiss();
                })
                .setPositiveButton(R.string.确定, (dialog, which) -> {
                    dialog.dismiss();
                    doConfirm();
                })
                .create();

        // A dialog's buttons can only be fetched once it is shown, so their colours are set in the
        // show listener.
        zhuanpaiDialog.setOnShowListener(dialog -> {
            zhuanpaiDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#0075FF"));
            zhuanpaiDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#0075FF"));
        });
        zhuanpaiDialog.show();
    }

    private void doConfirm() {
        // The selection is read again when the dialog is accepted, and a null selection sends
        // nothing.
        StaffInfoBean selectStaff = adapter.getSelectStaff();
        if (selectStaff == null) {
            return;
        }

        try {
            JSONObject params = new JSONObject();
            params.put("order_id", getIntent().getStringExtra(INTENT_PARAM_ORDER_ID));
            params.put("people", selectStaff.getStaff_id());
            params.put("type", 2);
            HttpUtils.httpRequest("staff/waimai/order/transfer_new", params.toString(), new HttpRequestCallback() {
                @Override
                public void onSuccess(StaffResponse response) {
                    ToastUtil.show(SelectTargetActivity.this,
                            R.string.转派成功);
                    // The screen closes only when error is the string "0"; otherwise it stays open
                    // for another choice.
                    if ("0".equals(response.error)) {
                        finish();
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    // Shows the failure message passed in by HttpUtils.
                    Toast.makeText(SelectTargetActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Has only a positive button, which dismisses the dialog and then finishes the screen, so no
     * transfer can be made from here.
     */
    private void showZhuanpaiTimes() {
        AlertDialog zhuanpai_times = new AlertDialog.Builder(this)
                .setMessage(R.string.转派次数)
                .setPositiveButton(R.string.确定, (dialog, which) -> {
                    dialog.dismiss();
                    finish();
                })
                .create();
        zhuanpai_times.setOnShowListener(dialog -> {
            zhuanpai_times.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#0075FF"));
            zhuanpai_times.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#0075FF"));
        });
        zhuanpai_times.show();
    }

    /**
     * Fetches one page of up to 50 staff members filtered by key; page 1 replaces the list and
     * later pages are appended to it.
     */
    private void requestData(final int page, String key) {
        JSONObject json = new JSONObject();
        try {
            json.put("page", page);
            json.put("limit", 50);
            json.put("keywords", key);
        } catch (JSONException e) {
            e.printStackTrace();
            // Returns without sending anything when the request body cannot be built.
            return;
        }
        HttpUtils.requestStaffList(json.toString()).enqueue(new Callback<StaffListResponse>() {
            @Override
            public void onResponse(Call<StaffListResponse> call, Response<StaffListResponse> response) {
                StaffListResponse body = response.body();
                // isSuccessful is checked first, so error is read only from a response whose HTTP
                // status is 2xx.
                if (response.isSuccessful() && "0".equals(body.error)) {
                    StaffListResponse.StaffData data = body.data;
                    currentPage = page;
                    // Page 1 comes from the first load, a refresh or a search, so the old rows are
                    // cleared first; any later page is appended.
                    if (page == 1) {
                        adapter.clear();
                    }
                    adapter.addData(data.getItems());
                    adapter.notifyDataSetChanged();
                    // An empty has_total leaves the previous text and tag in place, so the confirm
                    // check keeps using the last known count.
                    if (!TextUtils.isEmpty(data.getHas_total())) {
                        tvTimes.setText(getString(R.string.转派次数format, data.getHas_total()));
                        tvTimes.setTag(data.getHas_total());
                    }

                }
                // Runs after both success and a server error code, so the refresh spinner and the
                // load-more footer stop in either case.
                finishRefreshOrLoadMore();
            }

            @Override
            public void onFailure(Call<StaffListResponse> call, Throwable t) {
                t.printStackTrace();
                finishRefreshOrLoadMore();
            }
        });
    }

    /**
     * Both indicators are finished no matter which action started the request, since either one
     * may be showing.
     */
    private void finishRefreshOrLoadMore() {
        refreshLayout.finishRefreshing();
        refreshLayout.finishLoadmore();
    }

}
