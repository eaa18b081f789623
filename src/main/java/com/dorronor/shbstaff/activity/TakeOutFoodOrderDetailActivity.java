/*
 * Shows one takeout delivery order to a courier and lets them act on it. initData reads order_id
 * and status from the launching intent, then requestData posts the id to the detail endpoint. Its
 * success callback fills the views, uses JudgeWaimaiOrderStatus to pick the main button's text and
 * action, and then reworks the cancel button for the reject, transfer and cancel-transfer cases.
 * Actions run through setChange, completeDelivery or dialogs, and their successful responses
 * reload the detail so the screen follows the server's state. The data field holds the last
 * response and is read by onClick and the map listener, so those assume a load has already
 * succeeded.
 */
package com.dorronor.shbstaff.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.adapter.GoodsItemAdapter;
import com.dorronor.shbstaff.listener.HttpRequestCallback;
import com.dorronor.shbstaff.model.Api;
import com.dorronor.shbstaff.model.Data;
import com.dorronor.shbstaff.model.Shop;
import com.dorronor.shbstaff.model.StaffResponse;
import com.dorronor.shbstaff.utils.CustomLoadingIndicatorDialog;
import com.dorronor.shbstaff.utils.DeliveryCompleteLogicUtils;
import com.dorronor.shbstaff.utils.HttpUtils;
import com.dorronor.shbstaff.utils.JudgeWaimaiOrderStatus;
import com.dorronor.shbstaff.utils.SnackUtils;
import com.dorronor.shbstaff.utils.ToastUtil;
import com.dorronor.shbstaff.utils.Utils;
import com.dorronor.shbstaff.widget.BaseApplication;
import com.dorronor.shbstaff.widget.ListViewForScrollView;
import com.dorronor.shbstaff.widget.RejectReceivingDialog;
import com.dorronor.shbstaff.widget.ZhuanpaiTypeDialog;

import java.text.NumberFormat;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TakeOutFoodOrderDetailActivity extends BaseActivity {

    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.iv_order_type)
    ImageView ivOrderType;
    @BindView(R.id.tv_send_time)
    TextView tvSendTime;
    @BindView(R.id.tv_fright)
    TextView tvFright;
    @BindView(R.id.tv_distance_one)
    TextView tvDistanceOne;
    @BindView(R.id.iv_order_take)
    ImageView ivOrderTake;
    @BindView(R.id.tv_distance_two)
    TextView tvDistanceTwo;
    @BindView(R.id.tv_take_name)
    TextView tvTakeName;
    @BindView(R.id.tv_take_address)
    TextView tvTakeAddress;
    @BindView(R.id.iv_take_call)
    ImageView ivTakeCall;
    @BindView(R.id.tv_send_name)
    TextView tvSendName;
    @BindView(R.id.tv_send_address)
    TextView tvSendAddress;
    @BindView(R.id.iv_send_call)
    ImageView ivSendCall;
    @BindView(R.id.tv_order_num)
    TextView tvOrderNum;
    @BindView(R.id.tv_orderTime)
    TextView tvOrderTime;
    @BindView(R.id.tv_note)
    TextView tvNote;
    @BindView(R.id.goods_list)
    ListViewForScrollView goodsList;
    @BindView(R.id.progress_wheel)
    LinearLayout progressWheel;
    @BindView(R.id.tv_one)
    TextView tvOne;
    @BindView(R.id.tv_two)
    TextView tvTwo;
    @BindView(R.id.ll_order_status)
    LinearLayout llBottom;
    @BindView(R.id.tv_vsContent)
    TextView hintText;
    @BindView(R.id.tv_day_num)
    TextView tvDayNum;
    @BindView(R.id.tv_shop_name)
    TextView tvShopName;
    @BindView(R.id.iv_daishou)
    ImageView ivDaiShou;
    @BindView(R.id.cl_reminders)
    ConstraintLayout clReminders;
    @BindView(R.id.tv_reminder_time)
    TextView tvReminderTime;
    @BindView(R.id.tv_reminder_cui)
    TextView tvReminderCui;
    @BindView(R.id.tv_staff_status)
    TextView tvStaffStatus;
    @BindView(R.id.rl_staff_status)
    RelativeLayout rlStaffStatus;
    @BindView(R.id.tv_day_num_run)
    TextView tvDayNumRun;
    @BindView(R.id.tv_cancle)
    TextView tvCancle;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    /**
     * Order id taken from the intent. It is used for the first load and for the reloads that
     * follow actions and complete_changed events.
     */
    private String orderId;
    /**
     * Currency formatter, created in initData before the first request can return.
     */
    private NumberFormat nf;
    /**
     * Payload of the most recent successful detail load. It is null until the first success and
     * replaced on every reload.
     */
    private Data data;
    /**
     * Status passed by the caller, or -1 when absent. It only shapes the initial layout in
     * initData.
     */
    private int mStatus;
    /**
     * Rebuilt on every successful load.
     */
    GoodsItemAdapter goodsAdapter;

    /**
     * Binding comes before registration because orderChanged leads to requestData, whose callback
     * writes the bound views.
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_take_out_food_detail);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
    }

    /**
     * Unregisters what initView registered, so complete_changed is no longer delivered to a
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initData() {
        titleName.setText(R.string.订单详情);
        orderId = getIntent().getStringExtra("order_id");
        // -1 when the extra is missing. That value falls into the else branch and shows the bottom
        // bar.
        mStatus = getIntent().getIntExtra("status", -1);
        // Status 4 or 5 hides the bottom bar and the reminder panel only until the response
        // arrives, because onSuccess sets both again.
        if (mStatus == 4 || mStatus == 5) {
            llBottom.setVisibility(View.GONE);
            clReminders.setVisibility(View.GONE);
        } else {
            llBottom.setVisibility(View.VISIBLE);
        }
        tvDayNumRun.setVisibility(View.GONE);
        nf = NumberFormat.getCurrencyInstance();
        // Caps output at two decimals in the default locale's currency format, so 3.456 is rounded
        // to 3.46.
        nf.setMaximumFractionDigits(2);
        // The first load passes false, so no modal dialog is shown. progressWheel covers the wait
        // and is hidden in onSuccess.
        requestData("staff/waimai/order/detail", orderId, false);
    }

    /**
     * Posts {"order_id": id} to api and rebuilds the screen from the response. showProgress only
     * decides whether the modal dialog opens; both callbacks dismiss it either way.
     */
    public void requestData(String api, String order_id, boolean showProgress) {
        JSONObject params = new JSONObject();
        try {
            params.put("order_id", order_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String requestBody = params.toString();
        if (showProgress) {
            CustomLoadingIndicatorDialog.showProgressDialog(this);
        }
        HttpUtils.httpRequest(api, requestBody, new HttpRequestCallback() {
            @Override
            public void onSuccess(StaffResponse response) {
                CustomLoadingIndicatorDialog.dismiss();
                progressWheel.setVisibility(View.GONE);
                data = response.data;
                Shop shop = response.data.shop;
                // A cui_time of "0" hides the panel. Any other value, including null, takes the
                // else branch and styles the panel with cuiColor.
                if ("0".equals(data.cui_time)) {
                    clReminders.setVisibility(View.GONE);
                } else {
                    clReminders.setBackgroundColor(getResources().getColor(R.color.cuiColor));
                    clReminders.setVisibility(View.VISIBLE);
                    tvReminderCui.setVisibility(View.VISIBLE);
                    tvReminderTime.setVisibility(View.GONE);
                    tvReminderCui.setText(R.string.被催单);

                }
                // Resets the panel to hidden, so only the overtime check below decides whether it
                // ends up visible.
                clReminders.setVisibility(View.GONE);
                tvReminderTime.setText(data.overtime_label);
                // The sign of overtime picks the colour: positive uses cuiColor, negative uses
                // orange, and zero leaves the panel hidden.
                if (data.overtime > 0) {
                    clReminders.setVisibility(View.VISIBLE);
                    tvReminderTime.setVisibility(View.VISIBLE);
                    clReminders.setBackgroundColor(getResources().getColor(R.color.cuiColor));
                } else if (data.overtime < 0) {
                    clReminders.setVisibility(View.VISIBLE);
                    tvReminderTime.setVisibility(View.VISIBLE);
                    clReminders.setBackgroundColor(getResources().getColor(R.color.orange));
                }
                String paidan_intro = data.paidan_intro;
                // An empty or null paidan_intro is replaced by the 无2 string before formatting.
                tvDesc.setText(String.format(getString(R.string.说明_F), TextUtils.isEmpty(paidan_intro) ? getString(R.string.无2) : paidan_intro));
                // The status row, whose tap opens log_link in onClick, appears only when a label
                // exists.
                if (TextUtils.isEmpty(data.order_status_label)) {
                    rlStaffStatus.setVisibility(View.GONE);
                } else {
                    rlStaffStatus.setVisibility(View.VISIBLE);
                    tvStaffStatus.setText(data.order_status_label);
                }
                tvDayNum.setText("#" + data.day_num);
                tvShopName.setText(data.shop.title);
                tvSendTime.setText(data.pei_time_label);
                // staff_amount arrives as a string, so Utils.parseDouble converts it before nf
                // formats it.
                tvFright.setText(nf.format(Utils.parseDouble(data.staff_amount)));
                tvDistanceOne.setText(data.juli_qidian);
                tvDistanceTwo.setText(data.juli_zhongdian);
                tvTakeAddress.setText(shop.addr);
                tvSendAddress.setText(data.addr + data.house);
                // A tab separates name and phone on each contact line.
                tvTakeName.setText(shop.title + "\t" + response.data.shop.phone);
                tvSendName.setText(response.data.contact + "\t" + response.data.mobile);
                tvOrderNum.setText(data.order_id);
                String orderTime = Utils.convertDate(data.dateline, "yyyy-MM-dd HH:mm");
                tvOrderTime.setText(orderTime);
                if (TextUtils.isEmpty(data.intro)) {
                    tvNote.setText(R.string.无);
                } else {
                    tvNote.setText(data.intro);
                }

                // A fresh adapter on each load replaces the previous one, so the list shows only
                // the latest products.
                goodsAdapter = new GoodsItemAdapter(TakeOutFoodOrderDetailActivity.this);
                goodsList.setAdapter(goodsAdapter);
                goodsList.setFocusable(false);
                goodsAdapter.setData(data.products);

                // The cash-collection hint shows only when pei_type is "1" and online_pay is "0".
                // daishou_money fills the format string.
                if ("1".equals(data.pei_type) && "0".equals(data.online_pay)) {
                    hintText.setText(getString(R.string.需要配送员代收f, data.daishou_money));
                    hintText.setVisibility(View.VISIBLE);
                    ivDaiShou.setVisibility(View.VISIBLE);
                } else {
                    hintText.setVisibility(View.GONE);
                    ivDaiShou.setVisibility(View.GONE);
                }

                // JudgeWaimaiOrderStatus turns the staff id and the order and aide statuses into
                // one button state. tvTwo is selected and the bar is shown by default, and only
                // STATUS_SHOW_LABEL undoes both.
                int result = JudgeWaimaiOrderStatus.result(data.staff_id, data.order_status, data.aide_order_status);
                tvTwo.setSelected(true);
                llBottom.setVisibility(View.VISIBLE);
                switch (result) {
                    // The listeners set in each case read the data field when tapped, so they act
                    // on whatever the latest load stored.
                    case JudgeWaimaiOrderStatus.STATUS_RECEIVE:
                        tvCancle.setVisibility(View.GONE);
                        tvTwo.setText(R.string.抢单);
                        tvTwo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setChange("staff/waimai/order/qiang", data.order_id, "receive");
                            }
                        });
                        break;
                    case JudgeWaimaiOrderStatus.STATUS_START_SEND:
                        tvCancle.setVisibility(View.VISIBLE);
                        tvTwo.setText(R.string.送餐);
                        tvTwo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showDialog(getString(R.string.确定要开始送餐吗), data.order_id, "send");
                            }
                        });
                        break;
                    case JudgeWaimaiOrderStatus.STATUS_WILL_COMPLETE_SEND:
                        tvCancle.setVisibility(View.GONE);
                        tvTwo.setText(R.string.已送达);
                        tvTwo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new DeliveryCompleteLogicUtils(TakeOutFoodOrderDetailActivity.this).
                                        doDeliveryComplete(data.order_id);
                            }
                        });
                        break;
                    // Label-only state: no action is offered, the bar is hidden, and tvTwo is
                    // deselected and shows the status label.
                    case JudgeWaimaiOrderStatus.STATUS_SHOW_LABEL:
                        tvCancle.setVisibility(View.GONE);
                        tvTwo.setSelected(false);
                        llBottom.setVisibility(View.GONE);
                        tvTwo.setText(data.order_status_label);
                        break;
                    // This case leaves tvCancle's visibility as it was before the switch.
                    case JudgeWaimaiOrderStatus.STATUS_IN_STORE:
                        tvTwo.setText(R.string.str_has_in_store);
                        tvTwo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                setChange("staff/waimai/order/toshop", data.order_id, "hasInStore");
                            }
                        });
                        break;
                    // When aide_order_status is "2", the button is disabled and shows the
                    // in-transfer text in grey; otherwise it offers a transfer request. Tapping
                    // tvTwo in this state only opens an info dialog.
                    case JudgeWaimaiOrderStatus.STATUS_REQUEST_TRANSFER:
                        tvCancle.setVisibility(View.VISIBLE);
                        tvCancle.setEnabled(!"2".equals(data.aide_order_status));
                        tvCancle.setText("2".equals(data.aide_order_status) ? getString(R.string.str_in_transfer) : getString(R.string.str_request_transfer));
                        tvCancle.setTextColor(ContextCompat.getColor(TakeOutFoodOrderDetailActivity.this
                                , "2".equals(data.aide_order_status) ? R.color.color_cccccc : R.color.color_666666));
                        tvTwo.setText(R.string.送餐);
                        tvTwo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new AlertDialog.Builder(TakeOutFoodOrderDetailActivity.this)
                                        .setTitle(R.string.str_tips)
                                        .setMessage(R.string.str_current_in_transfer)
                                        .setPositiveButton(R.string.str_sure, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).show();
                            }
                        });
                        break;
                    default:
                        break;

                }


                // BaseApplication.MAP picks which route activity opens. The extras copy the shop's
                // origin coordinates and the customer's destination from data.
                tvOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        if (BaseApplication.MAP.equals(Api.GAODE)) {
                            intent.setClass(TakeOutFoodOrderDetailActivity.this, WaimaiLookPathActivity.class);

                        }else if (BaseApplication.MAP.equals(Api.GOOGLE)){
                            intent.setClass(TakeOutFoodOrderDetailActivity.this, WaimaiLookPathActivityGMS.class);

                        }

                        intent.putExtra("order_id", data.order_id);
                        intent.putExtra("staff_id",data.staff_id);
                        intent.putExtra("o_lat", data.o_lat);
                        intent.putExtra("o_lng", data.o_lng);
                        intent.putExtra("o_addr", data.shop.addr);
                        intent.putExtra("lat", data.lat);
                        intent.putExtra("lng", data.lng);
                        intent.putExtra("addr", data.addr);
                        intent.putExtra("order_status", data.order_status);
                        intent.putExtra("type", data.from);
                        intent.putExtra("money", data.staff_amount);
                        intent.putExtra("label", data.order_status_label);
                        startActivity(intent);
                    }
                });

                // The block below overrides the switch's cancel-button setup. In order, it handles
                // a pending transfer offered to this courier (reject or grab), an assigned order
                // with status up to 4 and no transfer (request transfer), and the same case with a
                // transfer pending (cancel transfer). Otherwise it restores the switch's
                // visibility.
                final boolean isDaijieAndZhuanpai = isDaijieAndZhuanpai(data);
                // A staff_id that parses to 0 or less counts as unassigned.
                boolean unassigned = Utils.parseInt(data.staff_id) <= 0;
                // Saved so that the final else can put back the visibility the switch chose.
                int visibility = tvCancle.getVisibility();
                tvCancle.setVisibility(View.VISIBLE);
                // Case 110 disabled it; the reject and cancel-transfer buttons below must be tappable.
                tvCancle.setEnabled(true);
                if (isDaijieAndZhuanpai) {
                    tvCancle.setText(R.string.拒接);
                    tvCancle.setTextColor(Color.parseColor("#0089E8"));
                    tvCancle.setOnClickListener(v -> setChange("staff/waimai/order/cancel", data.order_id, "jujie"));

                    tvTwo.setText(R.string.抢单);
                    tvTwo.setTextColor(Color.parseColor("#0089E8"));
                    tvTwo.setOnClickListener(v -> setChange("staff/waimai/order/qiang", data.order_id, "receive"));
                } else if (!unassigned && Utils.parseInt(data.order_status) <= 4
                        && !"2".equals(data.aide_order_status)) {
                    tvCancle.setText(R.string.str_request_transfer);
                    tvCancle.setTextColor(Color.parseColor("#0089E8"));
                    tvCancle.setOnClickListener(v -> showZhuanpaiDialog(data));

                    // Example: staff_id "15", order_status "3", aide "0". The request-transfer
                    // text and listener are set, but the button is hidden because the status is
                    // not "2".
                    if ("2".equals(data.order_status)) {
                        tvCancle.setVisibility(View.VISIBLE);
                    } else {
                        tvCancle.setVisibility(View.GONE);
                    }
                } else if (!unassigned && Utils.parseInt(data.order_status) <= 4
                        && "2".equals(data.aide_order_status)) {
                    tvCancle.setText(R.string.取消转派);
                    tvCancle.setTextColor(Color.parseColor("#999999"));
                    tvCancle.setOnClickListener(v -> setChange("staff/waimai/order/cancel_transfer", data.order_id, "quxiao_zhuanpai"));
                } else {
                    tvCancle.setVisibility(visibility);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                CustomLoadingIndicatorDialog.dismiss();
            }
        });
    }

    /**
     * TYPE_CHOOSE_RIDER opens SelectTargetActivity. Every other type opens
     * ChangeOrderReasonActivity with the order id under shippingId.
     */
    private void showZhuanpaiDialog(Data data) {
        ZhuanpaiTypeDialog dialog = new ZhuanpaiTypeDialog(this);
        dialog.setOnItemClickListener(type -> {
            if (type == ZhuanpaiTypeDialog.TYPE_CHOOSE_RIDER) {
                startActivity(SelectTargetActivity.buildIntent(this, data.order_id));
            } else {
                Intent intent = new Intent(this, ChangeOrderReasonActivity.class);
                intent.putExtra("shippingId", data.order_id);
                startActivity(intent);
            }
        });
        dialog.show();
    }

    /**
     * Compares staff_id with the text before the first "-" of Api.TOKEN; for example, "15-xyz"
     * gives "15". The result is true when order_status parses to 2 or less, aide_order_status is
     * "2", and the order belongs to another staff member.
     */
    private boolean isDaijieAndZhuanpai(Data data) {
        boolean isOwnOrder = data.staff_id.equals(Api.TOKEN.split("-")[0]);
        return Utils.parseInt(data.order_status) <= 2 && "2".equals(data.aide_order_status) && !isOwnOrder;
    }

    /**
     * The dialog's negative button runs the action. State "send" starts delivery through
     * setChange, "send_complete" calls completeDelivery with is_forced "0", and any other state
     * closes without a request.
     */
    public void showDialog(String confrim, final String orderId, final String state) {
        new RejectReceivingDialog(TakeOutFoodOrderDetailActivity.this).setTitle(confrim).setNegativeButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("send".equals(state)) {
                    setChange("staff/waimai/order/pei", orderId, "send");
                } else if ("send_complete".equals(state)) {
                    completeDelivery(orderId, "0");

                }
            }
        }).show();
    }

    /**
     * Sends the id, the force flag and the current Api.lat/lng to the finshed endpoint. A response
     * with is_forced "1" asks the courier to confirm, which re-enters here with "1". Any other
     * response reloads the detail and toasts.
     */
    private void completeDelivery(final String orderId, String isForced) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("order_id", orderId);
            jsonObject.put("is_forced", isForced);
            jsonObject.put("lat", Api.lat);
            jsonObject.put("lng", Api.lng);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = jsonObject.toString();
        CustomLoadingIndicatorDialog.showProgressDialog(this);
        HttpUtils.httpRequest("staff/waimai/order/finshed", params, new HttpRequestCallback() {
            @Override
            public void onSuccess(StaffResponse response) {
                CustomLoadingIndicatorDialog.dismiss();
                if ("1".equals(response.data.is_forced)) {
                    showForceCompleteDialog(response.data.order_id);
                } else {
                    requestData("staff/waimai/order/detail", orderId, true);
                    ToastUtil.show(TakeOutFoodOrderDetailActivity.this, R.string.完成配送);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                CustomLoadingIndicatorDialog.dismiss();
            }
        });
    }

    /**
     * Confirming resends the completion with is_forced "1"; dismissing leaves the order as it is.
     */
    private void showForceCompleteDialog(final String orderId) {
        new RejectReceivingDialog(TakeOutFoodOrderDetailActivity.this).setTitle(getString(R.string.当前距用户较远)).setNegativeButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                completeDelivery(orderId, "1");
            }
        }).show();
    }

    /**
     * Posts the order id to the action endpoint, then reloads the detail and shows a toast chosen
     * by state. A state outside the listed ones reloads without a toast. A failure only closes the
     * dialog.
     */
    public void setChange(String api, String order_id, final String state) {
        JSONObject params = new JSONObject();
        try {
            params.put("order_id", order_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String requestBody = params.toString();
        CustomLoadingIndicatorDialog.showProgressDialog(this);
        HttpUtils.httpRequest(api, requestBody, new HttpRequestCallback() {
            @Override
            public void onSuccess(StaffResponse response) {
                CustomLoadingIndicatorDialog.dismiss();
                // The reload shows the progress dialog again, so the buttons are rebuilt from the
                // order's new status.
                requestData("staff/waimai/order/detail", orderId, true);
                if ("receive".equals(state)) {
                    ToastUtil.show(TakeOutFoodOrderDetailActivity.this, R.string.接单成功);
                } else if ("send".equals(state)) {
                    ToastUtil.show(TakeOutFoodOrderDetailActivity.this, R.string.开始配送);
                } else if ("send_complete".equals(state)) {
                    ToastUtil.show(TakeOutFoodOrderDetailActivity.this, R.string.完成配送);
                } else if ("hasInStore".equals(state)) {
                    ToastUtil.show(TakeOutFoodOrderDetailActivity.this, R.string.已到店);
                } else if ("jujie".equals(state)) {
                    ToastUtil.show(TakeOutFoodOrderDetailActivity.this, R.string.拒接成功);
                } else if ("quxiao_zhuanpai".equals(state)) {
                    ToastUtil.show(TakeOutFoodOrderDetailActivity.this, R.string.取消成功);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                CustomLoadingIndicatorDialog.dismiss();
            }
        });
    }

    /**
     * Called by the binder's forwarders. The call buttons and the status row read data, so they
     * depend on a completed load.
     */
    @OnClick({R.id.title_back, R.id.iv_send_call, R.id.iv_take_call, R.id.rl_staff_status, R.id.tv_cancle})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.iv_send_call:
                Utils.showCallPhoneDialog(this, getString(R.string.拨打电话), data.mobile);
                break;
            case R.id.iv_take_call:
                Utils.showCallPhoneDialog(this, getString(R.string.拨打电话), data.shop.phone);
                break;
            case R.id.rl_staff_status:
                Intent intent = new Intent();
                intent.setClass(this, WhatSpeechActivity.class);
                intent.putExtra("url", data.log_link);
                startActivity(intent);
                break;
            // Reached only while tvCancle still holds the binder's listener. Branches in onSuccess
            // that set their own listener bypass this path.
            case R.id.tv_cancle:
                showCancelOrder();
        }
    }

    /**
     * Opens the reason screen with the order id under the same shippingId extra that
     * showZhuanpaiDialog uses.
     */
    private void showCancelOrder() {
        Intent intent = new Intent(this, ChangeOrderReasonActivity.class);
        intent.putExtra("shippingId", orderId);
        startActivity(intent);
    }

    /**
     * Posts order_id and reason through a Retrofit call. An error of "0" posts pending_changed and
     * complete_changed, shows a snackbar and reloads; any other error shows the server message.
     * Exceptions while reading the body, such as a null body, are toasted and saved with
     * Utils.saveCrashInfo2File.
     */
    private void requestCancelOrder(String api, final String order_id, String reason) {
        JSONObject params = new JSONObject();
        try {
            params.put("order_id", order_id);
            params.put("reason", reason);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call<StaffResponse> call = HttpUtils.requestData(api, params.toString());
        call.enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                try {
                    StaffResponse body = response.body();
                    if (body.error.equals("0")) {
                        EventBus.getDefault().post("", "pending_changed");
                        EventBus.getDefault().post("", "complete_changed");
                        SnackUtils.show(titleName, getString(R.string.取消成功), null);
                        requestData("staff/waimai/order/detail", orderId, true);
                    } else {
                        SnackUtils.show(titleName, body.message, null);
                    }
                } catch (Exception e) {
                    ToastUtil.show(getApplicationContext(), getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                SnackUtils.show(titleName, getString(R.string.网络出了点小问题), null);
            }
        });
    }

    /**
     * Runs when complete_changed is posted on the default bus, for example by requestCancelOrder.
     * It reloads with the progress dialog and ignores the payload t.
     */
    @Subscriber(tag = "complete_changed")
    private void orderChanged(String t) {
        requestData("staff/waimai/order/detail", orderId, true);
    }
}
