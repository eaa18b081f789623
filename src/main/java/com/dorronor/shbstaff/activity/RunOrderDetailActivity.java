/*
 * Shows one errand order to a staff member and offers the next step on it. The order id and a
 * status flag come from the launching intent. Every onResume posts the id to the detail endpoint,
 * and the success callback stores the reply in data and refills every view from it. The bottom
 * buttons are chosen from JudgeRunOrderStatus, from the order's from and type values, from the
 * status flag and from the transfer state. Confirmed actions pass through showDialog to setChange,
 * whose success fetches the detail again so the screen redraws from the server.
 */
package com.dorronor.shbstaff.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.adapter.OrderDetailPicAdapter;
import com.dorronor.shbstaff.listener.HttpRequestCallback;
import com.dorronor.shbstaff.model.Api;
import com.dorronor.shbstaff.model.Data;
import com.dorronor.shbstaff.model.StaffResponse;
import com.dorronor.shbstaff.utils.CustomLoadingIndicatorDialog;
import com.dorronor.shbstaff.utils.GlideSimpleLoader;
import com.dorronor.shbstaff.utils.HttpUtils;
import com.dorronor.shbstaff.utils.JudgeRunOrderStatus;
import com.dorronor.shbstaff.utils.SnackUtils;
import com.dorronor.shbstaff.utils.ToastUtil;
import com.dorronor.shbstaff.utils.Utils;
import com.dorronor.shbstaff.widget.GridViewForScrollView;
import com.dorronor.shbstaff.widget.RejectReceivingDialog;
import com.dorronor.shbstaff.widget.SetMoneyDialog;
import com.dorronor.shbstaff.widget.ZhuanpaiTypeDialog;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The view fields below are filled by ButterKnife.bind through RunOrderDetailActivity$$ViewBinder,
 * which writes them directly and so needs them non-private. They are null before binding and after
 * unbinding.
 */
public class RunOrderDetailActivity extends BaseActivity {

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

    @BindView(R.id.pics)
    GridViewForScrollView pics;

    /**
     * Replaced by a new adapter on every successful load, so it always reflects the photos of the
     * latest reply.
     */
    OrderDetailPicAdapter picAdapter;

    @BindView(R.id.progress_wheel)
    LinearLayout progressWheel;

    @BindView(R.id.tv_one)
    TextView tvOne;

    @BindView(R.id.tv_two)
    TextView tvTwo;
    @BindView(R.id.LayGoodsEstimated)
    LinearLayout LayGoodsEstimated;
    @BindView(R.id.TvGoodsEstimatedMoney)
    TextView mTvGoodsEstimatedMoney;
    @BindView(R.id.tv_qu)
    TextView tvQu;

    @BindView(R.id.tv_song)
    TextView tvSong;

    /**
     * Bound to the ll_order_status layout. It is hidden for orders whose from is not paotui, and
     * for paotui orders that are complete, in another status or just finished. Nothing in this
     * class shows it again, so once hidden it stays hidden while this activity lives.
     */
    @BindView(R.id.ll_order_status)
    LinearLayout ll_bottom;

    @BindView(R.id.ll_wo_qu)
    LinearLayout llWoQu;

    @BindView(R.id.tv_description)
    TextView tvDescription;

    @BindView(R.id.tv_cancle)
    TextView tvCancle;

    @BindView(R.id.tv_staff_status)
    TextView tvStaffStatus;

    @BindView(R.id.rl_staff_status)
    RelativeLayout rlStaffStatus;

    @BindView(R.id.rlshoporder)
    RelativeLayout rlShopOrder;

    @BindView(R.id.tv_day_num_run)
    TextView tvDayNumRun;

    /**
     * Cash-to-collect hint, visible only when pei_type is "1" and online_pay is "0".
     */
    @BindView(R.id.tv_vsContent)
    TextView hintText;

    @BindView(R.id.iv_daishou)
    ImageView ivDaiShou;

    @BindView(R.id.cl_reminders)
    ConstraintLayout clReminders;

    @BindView(R.id.tv_reminder_time)
    TextView tvReminderTime;

    @BindView(R.id.tv_reminder_cui)
    TextView tvReminderCui;

    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.iv_photo1)
    ImageView ivPhoto1;
    @BindView(R.id.iv_photo2)
    ImageView ivPhoto2;
    @BindView(R.id.iv_photo3)
    ImageView ivPhoto3;

    @BindView(R.id.tv_order_type)
    TextView tvOrderType;
    @BindView(R.id.iv_wo)
    ImageView ivWo;

    /**
     * Currency formatter for staff_amount, using the default locale and capped at two fraction
     * digits.
     */
    private NumberFormat nf;
    /**
     * Order id from the launching intent. Every reload after an action fetches this id, not the id
     * passed to that action.
     */
    private String orderId;
    /**
     * Latest detail reply. Only requestData's success callback writes it, and every click handler
     * reads it, so the handlers act on the newest reply.
     */
    Data data;
    /**
     * Uris of the visible product photos in display order; rebuilt on each reply and handed to the
     * image watcher.
     */
    private List<Uri> photoUris;
    private ImageWatcherHelper watcherHelper;
    /**
     * Maps photo index 0 to 2 to the three thumbnail views. It is passed to the watcher together
     * with photoUris so the watcher can match each uri position to its thumbnail.
     */
    private SparseArray<ImageView> mapping = new SparseArray<>();

    @Override
    public void initView() {
        // The layout has to be set before ButterKnife.bind, because binding looks every id up in
        // the activity's content view.
        setContentView(R.layout.activity_run_order_detail);
        ButterKnife.bind(this);

        nf = NumberFormat.getCurrencyInstance();
        nf.setMaximumFractionDigits(2);

        // GlideSimpleLoader supplies image loading for the full-screen viewer; the same helper
        // decides back presses while the viewer is open.
        watcherHelper = ImageWatcherHelper.with(this, new GlideSimpleLoader());

        // Key i matches position i in photoUris because thumbnails are shown strictly from the
        // first. With two photos, views 1 and 2 are visible and view 3 is gone, so uris 0 and 1
        // sit under keys 0 and 1.
        mapping.append(0, ivPhoto1);
        mapping.append(1, ivPhoto2);
        mapping.append(2, ivPhoto3);
    }

    @Override
    public void initData() {
        titleName.setText(R.string.订单详情);
        // The shop-order row is hidden for every order on this screen, and nothing later shows it.
        rlShopOrder.setVisibility(View.GONE);
        orderId = getIntent().getStringExtra("order_id");
        // mStatus is -1 when the extra is absent; only the value 2 turns on the transfer-button
        // handling in the reply callback.
        mStatus = getIntent().getIntExtra("status", -1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching in onResume, not once, means that returning from the transfer, reason, call or
        // path screens shows the server's current state. Each fetch opens the loading dialog.
        requestData("staff/paotui/order/detail", orderId, true);
    }

    @Override
    public void onBackPressed() {
        // handleBackPressed returns true when it closed an open image viewer, so back first closes
        // the viewer and only then leaves the screen.
        if (!watcherHelper.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * Posts {"order_id": id} to api and, on success, rebuilds the whole screen from the reply.
     * show only controls whether the loading dialog opens; both callbacks dismiss it either way.
     * Every caller in this class passes the detail endpoint and true.
     */
    public void requestData(String api, String order_id, boolean show) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("order_id", order_id);
        } catch (JSONException e) {
            // The key is a non-null literal and the value a String, so put does not throw here;
            // the catch only satisfies the checked exception.
            e.printStackTrace();
        }
        String content = jsonObject.toString();
        if (show) {
            CustomLoadingIndicatorDialog.showProgressDialog(this);
        }
        HttpUtils.httpRequest(api, content, new HttpRequestCallback() {
            @Override
            public void onSuccess(StaffResponse response) {
                // The dialog is dismissed before any view is filled, so an exception in the
                // filling below does not leave it on screen.
                CustomLoadingIndicatorDialog.dismiss();
                progressWheel.setVisibility(View.GONE);

                data = response.data;

                // An empty label hides the status row, which opens log_link when tapped.
                if (TextUtils.isEmpty(data.order_status_label)) {
                    rlStaffStatus.setVisibility(View.GONE);
                } else {
                    rlStaffStatus.setVisibility(View.VISIBLE);
                    tvStaffStatus.setText(data.order_status_label);
                }

                // day_num 12 shows as "#12".
                tvDayNumRun.setText("#" + data.day_num);

                // The estimate row is hidden for "own" orders or when there is no estimate. The
                // "song" check further down hides it too.
                if (!TextUtils.isEmpty(response.data.yuji_price) && !"own".equals(data.type)) {
                    String yj_price = getString(R.string.rmb) + response.data.yuji_price;
                    mTvGoodsEstimatedMoney.setText(yj_price);
                    LayGoodsEstimated.setVisibility(View.VISIBLE);
                } else {
                    LayGoodsEstimated.setVisibility(View.GONE);
                }
                tvSendTime.setText(data.pei_time_label);
                // staff_amount must be numeric text. For example, "6.5" is parsed to 6.5 and shown
                // as a currency amount in the default locale with at most two decimals.
                tvFright.setText(nf.format(Double.parseDouble(data.staff_amount)));

                String paidan_intro = data.paidan_intro;
                // An empty or null paidan_intro is replaced by the 无2 string inside the 说明_F
                // format.
                tvDesc.setText(String.format(getString(R.string.说明_F),
                        TextUtils.isEmpty(paidan_intro) ? getString(R.string.无2) : paidan_intro));

                // Both flags are compared as strings: pei_type "1" with online_pay "1" hides the
                // hint and its icon, and so does any other pei_type.
                if ("1".equals(data.pei_type) && "0".equals(data.online_pay)) {
                    hintText.setText(getString(R.string.需要配送员代收f, data.daishou_money));
                    hintText.setVisibility(View.VISIBLE);
                    ivDaiShou.setVisibility(View.VISIBLE);
                } else {
                    hintText.setVisibility(View.GONE);
                    ivDaiShou.setVisibility(View.GONE);
                }

                // 是否被催单
                if ("0".equals(data.cui_time)) {
                    clReminders.setVisibility(View.GONE);
                } else {
                    // Any cui_time other than the literal "0", null included, shows the banner in
                    // cuiColor with the 被催单 text and the time line hidden.
                    clReminders.setBackgroundColor(getResources().getColor(R.color.cuiColor));
                    clReminders.setVisibility(View.VISIBLE);
                    tvReminderCui.setVisibility(View.VISIBLE);
                    tvReminderTime.setVisibility(View.GONE);
                    tvReminderCui.setText(R.string.被催单);
                }

                // 送货位置
                tvSendName.setText(data.contact + "\n" + data.mobile);
                tvSendAddress.setText(data.addr + "\n" + data.house);

                // 取货位置
                tvTakeAddress.setText(data.o_addr);
                // The pickup name line depends on o_contact, but the call icon depends only on
                // o_mobile, so a mobile without a contact still gets a callable icon.
                if (TextUtils.isEmpty(data.o_contact)) {
                    tvTakeName.setVisibility(View.GONE);
                } else {
                    tvTakeName.setVisibility(View.VISIBLE);
                    tvTakeName.setText(data.o_contact + "\n" + data.o_mobile);
                }
                if (TextUtils.isEmpty(data.o_mobile)) {
                    ivTakeCall.setVisibility(View.GONE);
                } else {
                    ivTakeCall.setVisibility(View.VISIBLE);
                }

                // Both distances are shown as sent; juli_qidian is also compared with "0m" below
                // to hide ivWo and llWoQu.
                tvDistanceTwo.setText(data.juli_zhongdian);
                tvDistanceOne.setText(data.juli_qidian);

                // from is read with equals, so it must be non-null. The type branches are tested
                // in order, so "shop" lands in the first branch together with "mai". Each branch
                // sets only the views it names; the rest keep their state from the layout or an
                // earlier reply.
                if (data.from.equals("paotui")) {
                    if (data.type.equals("mai") || "shop".equals(data.type)) {
                        //如果是代购
                        ivOrderType.setImageResource(R.mipmap.label_mai);
                        tvQu.setText(R.string.购);
                        tvSong.setText(R.string.收);
                        // Only the exact text "0m" hides the icon and row; "0.0m" or "0 m" would
                        // leave them visible.
                        boolean isJuliQiDianZero = "0m".equals(data.juli_qidian);
                        ivWo.setVisibility(isJuliQiDianZero ? View.GONE : View.VISIBLE);
                        llWoQu.setVisibility(isJuliQiDianZero ? View.GONE : View.VISIBLE);
                    } else if ("song".equals(data.type)) {
                        //否则如果是物品跑腿
                        ivOrderType.setImageResource(R.mipmap.label_son);
                        tvQu.setText(R.string.取);
                        tvSong.setText(R.string.送);
                        ivOrderTake.setVisibility(View.VISIBLE);
                        llWoQu.setVisibility(View.VISIBLE);
                    } else if ("qu".equals(data.type)) {
                        //否则如果是只取货
                        ivOrderType.setImageResource(R.mipmap.label_qu);
                        tvQu.setText(R.string.取);
                        tvSong.setText(R.string.送);
                        ivOrderTake.setVisibility(View.VISIBLE);
                        llWoQu.setVisibility(View.VISIBLE);
                    } else if ("kuaidi".equals(data.type)) {
                        ivOrderType.setImageResource(R.mipmap.label_kuaidi);
                        tvQu.setText(R.string.取);
                        tvSong.setText(R.string.送);
                        ivOrderTake.setVisibility(View.VISIBLE);
                        llWoQu.setVisibility(View.VISIBLE);
                    } else if ("bang".equals(data.type)) {
                        // bang sets a text label and leaves ivOrderType untouched.
                        tvOrderType.setText(R.string.帮帮);
                        tvQu.setText(R.string.取);
                        tvSong.setText(R.string.送);
                        ivOrderTake.setVisibility(View.VISIBLE);
                        boolean isJuliQiDianZero = "0m".equals(data.juli_qidian);
                        ivWo.setVisibility(isJuliQiDianZero ? View.GONE : View.VISIBLE);
                        llWoQu.setVisibility(isJuliQiDianZero ? View.GONE : View.VISIBLE);
                    } else {
                        //否则如果是其他跑腿
                        ivOrderType.setVisibility(View.VISIBLE);
                        tvOrderType.setVisibility(View.GONE);
                        tvQu.setText(R.string.取m);
                        tvSong.setText(R.string.送m);
                        ivOrderTake.setVisibility(View.VISIBLE);
                        llWoQu.setVisibility(View.VISIBLE);
                        if ("ele".equals(data.type)) {
                            ivOrderType.setImageResource(R.mipmap.icon_label_eleme);
                        } else if ("meituan".equals(data.type)) {
                            ivOrderType.setImageResource(R.mipmap.icon_label_meituan);
                        } else if ("own".equals(data.type)) {
                            ivOrderType.setImageResource(R.mipmap.icon_label_zifadan);
                        }
                    }
                } else {
                    ll_bottom.setVisibility(View.GONE);
                }

                // 预计价格
                if ("song".equals(data.type)) {
                    // This check runs after the type branches, so song orders lose the estimate
                    // row even when yuji_price set it visible above.
                    LayGoodsEstimated.setVisibility(View.GONE);
                }

                // 照片
                List<String> paths = data.product_photo;
                // A null list counts as zero photos; with more than three, only the first three
                // are shown.
                int imgCount = paths == null ? 0 : paths.size();
                ivPhoto1.setVisibility(imgCount > 0 ? View.VISIBLE : View.GONE);
                ivPhoto2.setVisibility(imgCount > 1 ? View.VISIBLE : View.GONE);
                ivPhoto3.setVisibility(imgCount > 2 ? View.VISIBLE : View.GONE);

                // A fresh list on each reply keeps uris from earlier replies out. Each add uses
                // the same visibility test as the thumbnails, so list position equals thumbnail
                // index.
                photoUris = new ArrayList<>(3);
                if (ivPhoto1.getVisibility() == View.VISIBLE) {
                    // The url is loaded as a still bitmap into the thumbnail, and a tap on it
                    // opens the viewer through showPhotos.
                    Glide.with(RunOrderDetailActivity.this).load(paths.get(0)).asBitmap().into(ivPhoto1);
                    photoUris.add(Uri.parse(paths.get(0)));
                    ivPhoto1.setOnClickListener(v -> showPhotos(v));
                }
                if (ivPhoto2.getVisibility() == View.VISIBLE) {
                    Glide.with(RunOrderDetailActivity.this).load(paths.get(1)).asBitmap().into(ivPhoto2);
                    photoUris.add(Uri.parse(paths.get(1)));
                    ivPhoto2.setOnClickListener(v -> showPhotos(v));
                }
                if (ivPhoto3.getVisibility() == View.VISIBLE) {
                    Glide.with(RunOrderDetailActivity.this).load(paths.get(2)).asBitmap().into(ivPhoto3);
                    photoUris.add(Uri.parse(paths.get(2)));
                    ivPhoto3.setOnClickListener(v -> showPhotos(v));

                }

                // 订单编号
                tvOrderNum.setText(data.order_id);
                String order_time = Utils.convertDate(data.dateline, "yyyy-MM-dd HH:mm");
                tvOrderTime.setText(order_time);
                // A null or empty product list shows the 无 string. Otherwise every entry is
                // followed by three spaces, so ["tea", "rice"] shows "tea   rice   ".
                if (response.data.product == null || response.data.product.size() <= 0) {
                    tvDescription.setText(R.string.无);
                } else {
                    StringBuilder descrip = new StringBuilder();
                    for (String s : response.data.product) {
                        descrip.append(s);
                        descrip.append("   ");
                    }
                    tvDescription.setText(descrip.toString());
                }
                // 备注
                tvNote.setText(data.intro);

                // 照片
                picAdapter = new OrderDetailPicAdapter(RunOrderDetailActivity.this);
                pics.setAdapter(picAdapter);
                picAdapter.setData(data.photos);
                pics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(RunOrderDetailActivity.this, LookImageActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("pics", data.photos);
                        intent.putExtras(bundle);
                        intent.putExtra("page", position);
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                });
                // tvTwo is reset to selected and enabled before the switch because COMPLETE and
                // OTHER disable it, and the same view carries over between reloads. A flag outside
                // the five cases leaves the text and listener from before.
                int judgeFlag = JudgeRunOrderStatus.result(data.order_status, data.type);
                tvTwo.setSelected(true);
                tvTwo.setEnabled(true);
                switch (judgeFlag) {
                    // Grabbing posts straight to the qiang endpoint without a confirmation.
                    // setChange has no toast for run_receive, so success only reloads the detail.
                    case JudgeRunOrderStatus.STATUS_RECEIVE:
                        tvCancle.setVisibility(View.GONE);
                        tvTwo.setText(R.string.抢单);
                        tvTwo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setChange("staff/waimai/order/qiang", data.order_id, "run_receive");
                            }
                        });
                        break;
                    case JudgeRunOrderStatus.STATUS_TO_DO:
                        tvCancle.setVisibility(View.VISIBLE);
                        // For paotui orders the label follows type; a type outside the three lists
                        // keeps the label and listener tvTwo already had. Every branch confirms
                        // with run_to_do, which showDialog sends to the pei or startwork endpoint
                        // depending on from.
                        if (data.from.equals("paotui")) {
                            if ("song".equals(data.type)
                                    || "bang".equals(data.type)
                                    || "shop".equals(data.type)
                                    || "qu".equals(data.type)
                                    || "kuaidi".equals(data.type)
                            ) {
                                //如果是物品跑腿
                                tvTwo.setText("已取货");
                                tvTwo.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showDialog(getString(R.string.确定已经取货了吗), data.order_id, "run_to_do");
                                    }
                                });
                            } else if (
                                    "mai".equals(data.type) ||
                                            "shop".equals(data.type)) {
                                // 如果是代购
                                tvTwo.setText("已取货");
                                tvTwo.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showDialog(getString(R.string.确定已经取货了吗), data.order_id, "run_to_do");
                                    }
                                });
                            } else if ("ele".equals(data.type) ||
                                    "meituan".equals(data.type) ||
                                    "own".equals(data.type)) {
                                // 饿了么和美团的取餐
                                tvTwo.setText(R.string.已取餐);
                                tvTwo.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showDialog(getString(R.string.确定已取餐吗), data.order_id, "run_to_do");
                                    }
                                });
                            }
                        } else {
                            // Non-paotui orders take their start wording from from: paidui,
                            // chongwu and seat have their own texts, and any other value gets
                            // 开始服务.
                            if ("paidui".equals(data.from)) {
                                tvTwo.setText(R.string.排队开始);
                                tvTwo.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showDialog(getString(R.string.确定已经开始排队了吗), data.order_id, "run_to_do");
                                    }
                                });
                            } else if ("chongwu".equals(data.from)) {
                                tvTwo.setText(R.string.照顾开始);
                                tvTwo.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showDialog(getString(R.string.确定已经开始照顾了吗), data.order_id, "run_to_do");
                                    }
                                });
                            } else if ("seat".equals(data.from)) {
                                tvTwo.setText(R.string.开始占座);
                                tvTwo.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showDialog(getString(R.string.确定已经开始占座了吗), data.order_id, "run_to_do");
                                    }
                                });
                            } else {
                                tvTwo.setText(R.string.开始服务);
                                tvTwo.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showDialog(getString(R.string.确定要开始服务吗), data.order_id, "run_to_do");
                                    }
                                });
                            }
                        }
                        break;
                    case JudgeRunOrderStatus.STATUS_DONE:
                        // type checks come before from checks, so an order whose type is song,
                        // mai, ele, meituan or own takes a type branch whatever its from. Every
                        // branch confirms with run_done.
                        tvCancle.setVisibility(View.GONE);
                        if ("song".equals(data.type)) {
                            tvTwo.setText(R.string.确认完成);
                            tvTwo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showDialog(getString(R.string.确定已经完成了吗), data.order_id, "run_done");
                                }
                            });
                        } else if ("mai".equals(data.type)) {
                            tvTwo.setText(R.string.确认完成);
                            tvTwo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showDialog(getString(R.string.确定已经完成了吗), data.order_id, "run_done");
                                }
                            });
                        } else if ("ele".equals(data.type) ||
                                "meituan".equals(data.type) ||
                                "own".equals(data.type)) {
                            tvTwo.setText(R.string.确认完成);
                            tvTwo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showDialog(getString(R.string.确定已经送达了吗), data.order_id, "run_done");
                                }
                            });
                        } else if ("paidui".equals(data.from)) {
                            tvTwo.setText(R.string.排队结束);
                            tvTwo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showDialog(getString(R.string.确定已经结束了吗), data.order_id, "run_done");
                                }
                            });
                        } else if ("chongwu".equals(data.from)) {
                            tvTwo.setText(R.string.照顾结束);
                            tvTwo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showDialog(getString(R.string.确定已经结束了吗), data.order_id, "run_done");
                                }
                            });
                        } else if ("seat".equals(data.from)) {
                            tvTwo.setText(R.string.占座结束);
                            tvTwo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showDialog(getString(R.string.确定已经结束了吗), data.order_id, "run_done");
                                }
                            });
                        } else {
                            tvTwo.setText(R.string.完成服务);
                            tvTwo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showDialog(getString(R.string.确定已经完成服务了吗), data.order_id, "run_done");
                                }
                            });
                        }
                        break;
                    case JudgeRunOrderStatus.STATUS_COMPLETE:
                        tvCancle.setVisibility(View.GONE);
                        // Finished paotui orders lose the bottom bar; other orders keep a
                        // disabled, unselected 已完成 button.
                        if (data.from.equals("paotui")) {
                            ll_bottom.setVisibility(View.GONE);
                        } else {
                            // 正常服务完成
                            tvTwo.setText(R.string.已完成);
                            tvTwo.setEnabled(false);
                            tvTwo.setSelected(false);
                        }
                        break;
                    // For non-paotui orders, OTHER puts the server's status label on a disabled
                    // button.
                    case JudgeRunOrderStatus.STATUS_OTHER:
                        tvCancle.setVisibility(View.GONE);
                        if (data.from.equals("paotui")) { //跑腿
                            ll_bottom.setVisibility(View.GONE);
                        } else {
                            //其他服务订单
                            tvTwo.setText(data.order_status_label);
                            tvTwo.setEnabled(false);
                            tvTwo.setSelected(false);
                        }
                        break;
                }

                // Opens the route screen with both endpoints' coordinates and addresses from the
                // latest reply; the "type" extra carries data.from, not data.type.
                tvOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent();
                        intent.setClass(RunOrderDetailActivity.this, WaimaiLookPathActivity.class);
                        intent.putExtra("order_id", data.order_id);
                        intent.putExtra("o_lat", data.o_lat);
                        intent.putExtra("o_lng", data.o_lng);
                        intent.putExtra("o_addr", data.o_addr);
                        intent.putExtra("lat", data.lat);
                        intent.putExtra("lng", data.lng);
                        intent.putExtra("addr", data.addr);
                        intent.putExtra("order_status", data.order_status);
                        intent.putExtra("staff_id", data.staff_id);
                        intent.putExtra("type", data.from);
                        startActivity(intent);

                    }
                });
                // This overrides every tvCancle visibility the switch set: the button is shown
                // only when the launching intent passed status 2.
                tvCancle.setVisibility(mStatus == 2 ? View.VISIBLE : View.GONE);
                if (mStatus == 2) {
                    // aide_order_status "2" marks an order in transfer. The button becomes a
                    // disabled grey label, and tvTwo's action is replaced by a dialog that only
                    // explains the transfer and closes.
                    boolean mInTransfer = "2".equals(data.aide_order_status);
                    tvCancle.setEnabled(!mInTransfer);
                    tvCancle.setText(getString(mInTransfer ? R.string.str_in_transfer : R.string.str_request_transfer));

                    tvCancle.setTextColor(ContextCompat.getColor(RunOrderDetailActivity.this, mInTransfer ? R.color.color_cccccc : R.color.color_666666));

                    if (mInTransfer) {
                        tvTwo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new AlertDialog.Builder(RunOrderDetailActivity.this)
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
                    }
                }

                // Last pass over the cancel button, with branches tested in order. Example:
                // staff_id "15" not matching the token, with order_status "1" and
                // aide_order_status "2", takes the reject-and-grab branch. The same order with
                // aide_order_status "1" and from paotui takes the request-transfer branch and
                // stays visible because the status is "1"; with order_status "3" it is hidden.
                boolean isDaijieAndZhuanpai = isDaijieAndZhuanpai(data);
                // A staff_id of 0 or below, or one that does not parse, counts as unassigned here.
                // That disables both transfer branches.
                boolean unassigned = Utils.parseInt(data.staff_id) <= 0;
                // Parsed statuses above 4 skip both transfer branches and fall to the restore
                // branch.
                boolean isAllowOperate = Utils.parseInt(data.order_status) <= 4;
                boolean isTransfer = "2".equals(data.aide_order_status);

                int cancelVisibility = tvCancle.getVisibility();
                // The view is forced visible before branching. The final else restores the saved
                // visibility, so the button only stays up in branches that mean it.
                tvCancle.setVisibility(View.VISIBLE);
                // Disabled above while in transfer; the reject and cancel-transfer buttons must be tappable.
                tvCancle.setEnabled(true);

                if (isDaijieAndZhuanpai) {   //代接转派
                    tvCancle.setText(R.string.拒接);
                    tvCancle.setTextColor(Color.parseColor("#0089E8"));
                    // These lambdas replace the listener that binding attached, so from now on a
                    // tap on this view no longer reaches onClick's reason screen.
                    tvCancle.setOnClickListener(view -> {
                        // 拒接
                        setChange("staff/waimai/order/cancel", data.order_id, "jujie");
                    });
                    // tvTwo becomes a grab button here, overriding any label and listener that the
                    // status switch or the in-transfer step set.
                    tvTwo.setText(R.string.抢单);
                    tvTwo.setTextColor(Color.parseColor("#0089E8"));
                    tvTwo.setOnClickListener(view -> {
                        // 抢单
                        setChange("staff/waimai/order/qiang", data.order_id, "run_receive");
                    });
                } else if (!unassigned && isAllowOperate && !isTransfer) {  // 申请转派
                    tvCancle.setText(R.string.str_request_transfer);
                    tvCancle.setTextColor(Color.parseColor("#0089E8"));
                    tvCancle.setOnClickListener(view -> {
                        showZhuanpaiDialog(data);
                    });

                    // Request transfer stays visible only for waimai orders in status "2" or
                    // paotui orders in status "1".
                    if (("2".equals(data.order_status) && "waimai".equals(data.from)) || ("paotui".equals(data.from) && "1".equals(data.order_status))) {
                        tvCancle.setVisibility(View.VISIBLE);
                    } else {
                        tvCancle.setVisibility(View.GONE);
                    }

                } else if (!unassigned && isAllowOperate && isTransfer) {  // 取消转派
                    // Cancelling a transfer posts right away, without a confirmation dialog;
                    // success shows the 取消成功 toast.
                    tvCancle.setText(R.string.取消转派);
                    tvCancle.setTextColor(Color.parseColor("#999999"));
                    tvCancle.setOnClickListener(view -> {
                        // 取消转派
                        setChange("staff/waimai/order/cancel_transfer", data.order_id, "quxiao_zhuanpai");
                    });
                } else {
                    // Restores the visibility chosen by the mStatus step. Text, colour and
                    // listener are not reset, so the button keeps whatever the first binding or an
                    // earlier reply's branch installed.
                    tvCancle.setVisibility(cancelVisibility);
                }

            }


            @Override
            public void onFailure(int error, String msg) {
                // A failed load only closes the loading dialog; the views keep what the previous
                // reply set.
                CustomLoadingIndicatorDialog.dismiss();
            }
        });
    }

    /**
     * Does nothing until a reply has produced at least one visible photo; the tapped view must be
     * one of the three held in mapping.
     */
    private void showPhotos(View view) {
        if (photoUris != null && !photoUris.isEmpty()) {
            watcherHelper.show((ImageView) view, mapping, photoUris);
        }
    }


    /**
     * Offers two transfer routes: choosing a rider opens SelectTargetActivity for the order, and
     * any other choice opens the reason screen with the order id under shippingId.
     */
    private void showZhuanpaiDialog(Data orderInfo) {
        ZhuanpaiTypeDialog dialog = new ZhuanpaiTypeDialog(RunOrderDetailActivity.this);
        dialog.setOnItemClickListener(type -> {
            if (type == ZhuanpaiTypeDialog.TYPE_CHOOSE_RIDER) {
                startActivity(SelectTargetActivity.buildIntent(this, orderInfo.order_id));
            } else {
                Intent intent = new Intent(RunOrderDetailActivity.this, ChangeOrderReasonActivity.class);
                intent.putExtra("shippingId", orderInfo.order_id);
                startActivity(intent);
            }
        });
        dialog.show();

    }

    //是否是转派或者是代接
    private boolean isDaijieAndZhuanpai(Data orderInfo) {
        // The current staff id is the part of Api.TOKEN before the first "-", and an order is
        // someone else's when its staff_id differs from it. The result is true only for such an
        // order that is in transfer and whose parsed status is 2 or less. For example, staff_id
        // "15" with a token starting "15-" gives false. staff_id must be non-null.
        String[] tokenParts = Api.TOKEN.split("-");
        boolean isOwnOrder = orderInfo.staff_id.equals(tokenParts[0]);

        return Utils.parseInt(orderInfo.order_status) <= 2 && "2".equals(orderInfo.aide_order_status) && !isOwnOrder;
    }

    /**
     * Posts {"order_id": id} to api to change the order's state. On success it reloads the detail
     * before the toast, so the loading dialog reappears. type picks the toast, and the types with
     * no matching branch, such as run_receive and run_to_do, show none.
     */
    public void setChange(String api, String order_id, final String type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("order_id", order_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String content = jsonObject.toString();
        CustomLoadingIndicatorDialog.showProgressDialog(this);
        HttpUtils.httpRequest(api, content, new HttpRequestCallback() {
            @Override
            public void onSuccess(StaffResponse response) {
                CustomLoadingIndicatorDialog.dismiss();
                requestData("staff/paotui/order/detail", orderId, true);
                if ("receive".equals(type)) {
                    ToastUtil.show(RunOrderDetailActivity.this, R.string.接单成功);
                } else if ("send".equals(type)) {
                    ToastUtil.show(RunOrderDetailActivity.this, R.string.开始配送);
                } else if ("send_complete".equals(type)) {
                    ToastUtil.show(RunOrderDetailActivity.this, R.string.完成配送);
                } else if ("run_do".equals(type)) {
                    ToastUtil.show(RunOrderDetailActivity.this, R.string.开始服务);
                } else if ("run_done".equals(type)) {
                    // data still holds the reply from before this action, because the reload just
                    // started is asynchronous; paotui orders lose the bar at once.
                    if (data.from.equals("paotui")) {
                        ll_bottom.setVisibility(View.GONE);
                    }
                    ToastUtil.show(RunOrderDetailActivity.this, R.string.完成服务);
                } else if ("jujie".equals(type)) {
                    ToastUtil.show(RunOrderDetailActivity.this, R.string.拒接成功);
                } else if ("quxiao_zhuanpai".equals(type)) {   // 取消转派成功
                    ToastUtil.show(RunOrderDetailActivity.this, R.string.取消成功);
                }
            }

            @Override
            public void onFailure(int error, String msg) {
                // A failed change shows no message; only the loading dialog closes.
                CustomLoadingIndicatorDialog.dismiss();
            }
        });
    }

    /**
     * The dialog's negative button submits: its trimmed input is sent to the setprice endpoint as
     * the settlement price for orderId.
     */
    public void showSetMoneyDialog(final String orderId, final String type) {
        SetMoneyDialog dialog = new SetMoneyDialog(RunOrderDetailActivity.this);
        dialog.setNegativeButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String money = dialog.inputMoney.getText().toString().trim();
                setMoney("staff/paotui/order/setprice", orderId, money, type);
            }
        }).show();
    }

    /**
     * Sends order_id and jiesuan_price as text, with no check on the money string here. Success
     * reloads the screen's own orderId field, not order_id, and shows the 设定总额成功 toast.
     */
    public void setMoney(String api, String order_id, String money, String type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("order_id", order_id);
            jsonObject.put("jiesuan_price", money);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String content = jsonObject.toString();
        CustomLoadingIndicatorDialog.showProgressDialog(this);
        HttpUtils.httpRequest(api, content, new HttpRequestCallback() {
            @Override
            public void onSuccess(StaffResponse response) {
                CustomLoadingIndicatorDialog.dismiss();
                requestData("staff/paotui/order/detail", orderId, true);
                ToastUtil.show(RunOrderDetailActivity.this, getString(R.string.设定总额成功));
            }

            @Override
            public void onFailure(int error, String msg) {
                CustomLoadingIndicatorDialog.dismiss();
            }
        });
    }

    /**
     * The negative button of RejectReceivingDialog is the confirm action. send and send_complete
     * go to waimai endpoints. run_to_do and run_done choose their endpoint from data.from at the
     * moment of the tap: finished for paotui and finshed otherwise for run_done. Any other type
     * does nothing.
     */
    public void showDialog(String string, final String orderId, final String type) {
        RejectReceivingDialog dialog = new RejectReceivingDialog(RunOrderDetailActivity.this);
        dialog.setTitle(string).setNegativeButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("send".equals(type)) {
                    setChange("staff/waimai/order/pei", orderId, "send");
                } else if ("send_complete".equals(type)) {
                    setChange("staff/waimai/order/finshed", orderId, "send_complete");
                } else if ("run_to_do".equals(type)) {
                    if (data.from.equals("paotui")) {
                        setChange("staff/paotui/order/pei", orderId, "run_to_do");
                    } else {
                        setChange("staff/paotui/order/startwork", orderId, "run_to_do");
                    }

                } else if ("run_done".equals(type)) {
                    if (data.from.equals("paotui")) {
                        setChange("staff/paotui/order/finished", orderId, "run_done");
                    } else {
                        setChange("staff/paotui/order/finshed", orderId, "run_done");
                    }
                }
            }
        }).show();
    }

    /**
     * Receives the clicks that the binder forwards from these five ids. The two call entries read
     * data, so they need a reply to have arrived. tv_cancle reaches here only while its bound
     * listener has not been replaced by one of the reply handler's lambdas.
     */
    @OnClick({R.id.title_back, R.id.iv_send_call, R.id.iv_take_call, R.id.tv_cancle, R.id.rl_staff_status})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.iv_send_call:
                Utils.showCallPhoneDialog(this, getString(R.string.拨打电话), data.mobile);
                break;
            case R.id.iv_take_call:
                Utils.showCallPhoneDialog(this, getString(R.string.拨打电话), data.o_mobile);
                break;
            case R.id.tv_cancle:
                showCancelOrder();
                break;
            case R.id.rl_staff_status:
                Intent intent = new Intent();
                intent.setClass(RunOrderDetailActivity.this, WhatSpeechActivity.class);
                // log_link from the latest reply is passed as the url extra to WhatSpeechActivity.
                intent.putExtra("url", data.log_link);
                startActivity(intent);
                break;
        }
    }

    /**
     * Passes the screen's orderId under the key shippingId, the same key that showZhuanpaiDialog
     * uses for the reason screen.
     */
    private void showCancelOrder() {
        Intent intent = new Intent(RunOrderDetailActivity.this, ChangeOrderReasonActivity.class);
        intent.putExtra("shippingId", orderId);
        startActivity(intent);
    }

    /**
     * Posts order_id and a reason through a Retrofit call and reads the response itself. error "0"
     * counts as success: it posts empty events tagged pending_changed and complete_changed for
     * subscribers of those tags, shows a snackbar and reloads. Any other error shows the server's
     * message.
     */
    private void requestCancelOrder(String api, final String order_id, String type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("order_id", order_id);
            jsonObject.put("reason", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call<StaffResponse> call = HttpUtils.requestData(api, jsonObject.toString());
        call.enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                try {
                    StaffResponse staffResponse = response.body();
                    // A null body, which Retrofit returns for non-2xx responses, or a null error
                    // field throws here. The catch then shows the 出现异常 toast and writes the
                    // exception to a crash file.
                    if (staffResponse.error.equals("0")) {
                        //取消成功
                        EventBus.getDefault().post("", "pending_changed");
                        EventBus.getDefault().post("", "complete_changed");
                        SnackUtils.show(titleName, getString(R.string.取消成功), null);
                        requestData("staff/paotui/order/detail", orderId, true);
                    } else {
                        SnackUtils.show(titleName, staffResponse.message, null);
                    }
                } catch (Exception e) {
                    ToastUtil.show(getApplicationContext(), getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                // Transport failures show a network snackbar anchored on titleName.
                SnackUtils.show(titleName, getString(R.string.网络出了点小问题), null);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind is also called in initView; each call points the fields at the views of
        // the current content view.
        ButterKnife.bind(this);
    }


    /**
     * Status flag from the launching intent, -1 when absent; the value 2 turns on the transfer and
     * cancel handling in the reply callback.
     */
    private int mStatus;
}
