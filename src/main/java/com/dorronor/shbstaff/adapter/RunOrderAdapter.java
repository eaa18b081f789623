/*
 * Supplies the rows of a delivery-order ListView, each built from one Items entry and a ViewHolder
 * bound from the adapter_run_order layout. getView resets shared row state, then branches on
 * item.from: waimai rows end in showWaimaiOrderStatus and paotui rows in showRunOrderStatus, each
 * choosing tvTwo's text and tap action from a status code. Most order buttons change nothing here;
 * they report an action string and the row position to the OnChangeListener, so setChangeListener
 * has to be called before those buttons are tapped. The list is replaced by setDatas, extended by
 * appendDatas and emptied by clear, while setmStatus sets a list-wide status.
 */
package com.dorronor.shbstaff.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.iwgang.countdownview.CountdownView;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.activity.WaimaiLookPathActivity;
import com.dorronor.shbstaff.activity.WaimaiLookPathActivityGMS;
import com.dorronor.shbstaff.model.Api;
import com.dorronor.shbstaff.model.Items;
import com.dorronor.shbstaff.utils.JudgeRunOrderStatus;
import com.dorronor.shbstaff.utils.JudgeWaimaiOrderStatus;
import com.dorronor.shbstaff.utils.ToastUtil;
import com.dorronor.shbstaff.utils.ToastUtils;
import com.dorronor.shbstaff.utils.Utils;
import com.dorronor.shbstaff.widget.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class RunOrderAdapter extends BaseAdapter {
    /**
     * Starts as an empty list of its own. After setDatas it is the caller's list itself, so
     * appendDatas and clear then change that list too.
     */
    private List<Items> items = new ArrayList<>();
    private Context context;
    private LayoutInflater mInflater;
    /**
     * Receives every order action string; the listeners set in getView and setPaiDan call it
     * directly.
     */
    private OnChangeListener changeListener;
    /**
     * List-wide status, 0 until set; the values 4 and 5 hide the reminder bar and the order-status
     * row on every row.
     */
    private int mStatus;

    public RunOrderAdapter(Context context) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
    }

    public void setChangeListener(OnChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    @Override
    public int getCount() {
        // Counts zero when setDatas was given null.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as a boxed Integer, not the Items entry; callers that need
        // the order read getDatas().get(position).
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setmStatus(int status) {
        this.mStatus = status;
    }

    public void appendDatas(List<Items> mDatas) {
        // An empty page adds nothing and shows the no-more-data toast instead. The list is
        // refreshed in both cases.
        if (mDatas.size() == 0) {
            ToastUtil.show(context, R.string.没有更多数据了);
        } else {
            items.addAll(mDatas);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public List<Items> getDatas() {
        return items;
    }

    public void setDatas(List<Items> mDatas) {
        // Keeps the caller's list by reference rather than copying it.
        this.items = mDatas;
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Shared by all rows and replaced each time any row is expanded, so it only refers to the most
     * recently expanded row's goods adapter.
     */
    OrderGoodsItemAdapter goodsAdapter;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder holder;
        // Recycled rows reuse their holder from the view tag. Every view state that is set on only
        // one branch below must therefore be reset on the other, or it carries over from the
        // previous order.
        if (convertView == null) {
            view = mInflater.inflate(R.layout.adapter_run_order, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // Captured as final so the click listeners created below act on this row's order and not
        // on a later one.
        final Items item = items.get(position);
        holder.tv_remarks.setText(item.intro);
        // The remarks section shows only when intro is non-empty.
        if (item.intro.equals("")) {
            holder.layout_remark.setVisibility(View.GONE);
        } else {
            holder.layout_remark.setVisibility(View.VISIBLE);
        }
        // Every bind starts with the goods section collapsed and unchecked; the goods list is
        // filled only when the row is expanded.
        holder.layout_goods.setVisibility(View.GONE);
        holder.cb_icon.setChecked(false);
        // Replaced on every bind so it refers to the current item. Each expand builds a new
        // OrderGoodsItemAdapter from item.products, and a collapse only hides the section.
        holder.layout_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.cb_icon.setChecked(!holder.cb_icon.isChecked());
                if (holder.cb_icon.isChecked()) {
                    goodsAdapter = new OrderGoodsItemAdapter(context);
                    holder.goods_list.setAdapter(goodsAdapter);
                    goodsAdapter.setData(item.products);
                    holder.layout_goods.setVisibility(View.VISIBLE);
                } else {
                    holder.layout_goods.setVisibility(View.GONE);
                }
            }
        });
        // Runs before the reminder block; it reads overtime and cui_time itself to decide whether
        // the dispatch panel shows.
        setPaiDan(position, holder, item);
        // A cui_time of "0" means the order was not urged. For a waimai row the overtime block
        // below can still re-show the bar: with cui_time "120" and overtime -5, the bar ends up
        // orange with the overdue text and the urged label still visible.
        if ("0".equals(item.cui_time)) {
            holder.clReminders.setVisibility(View.GONE);
            // A recycled row may still show the label of an urged order.
            holder.tvReminderCui.setVisibility(View.GONE);
        } else {
            holder.clReminders.setBackgroundColor(context.getResources().getColor(R.color.cuiColor));
            holder.clReminders.setVisibility(View.VISIBLE);
            holder.tvReminderCui.setVisibility(View.VISIBLE);
            holder.tvReminderTime.setVisibility(View.GONE);
            holder.tvReminderCui.setText(R.string.被催单);
        }

        String paidan_intro = item.paidan_intro;
        // An empty paidan_intro falls back to the R.string.无2 text inside the R.string.说明_F
        // format.
        holder.tvDesc.setText(String.format(context.getString(R.string.说明_F), TextUtils.isEmpty(paidan_intro) ? context.getString(R.string.无2) : paidan_intro));
        holder.tvSendTime.setText(item.pei_time_label);

        setFrightTip(holder, item);
        // Hidden by default here; only the waimai branch shows the shop row.
        holder.rlShopOrder.setVisibility(View.GONE);
        // Only the bang branch below swaps the type icon for the text label.
        holder.ivOrderType.setVisibility(View.VISIBLE);
        holder.tvOrderType.setVisibility(View.GONE);
        // The collect-on-delivery icon shows only when pei_type is "1" and online_pay is "0". Any
        // other combination, null included, hides it.
        if ("1".equals(item.pei_type) && "0".equals(item.online_pay)) {
            holder.ivDaiShou.setVisibility(View.VISIBLE);
        } else {
            holder.ivDaiShou.setVisibility(View.GONE);
        }
        // Rows whose from is neither waimai nor paotui skip both blocks; only the resets above and
        // the shared code after them apply.
        if ("waimai".equals(item.from)) {
            if (item.is_sync) {
                holder.tv_is_sync.setVisibility(View.VISIBLE);
            } else {
                holder.tv_is_sync.setVisibility(View.GONE);
            }
            holder.tvQu.setText(R.string.取m);
            holder.tvSong.setText(R.string.送m);
            // waimai rows use tvDayNum and paotui rows use tvDayNumRun, and each branch hides the
            // other one.
            holder.tvDayNum.setText("#" + item.day_num);
            holder.tvDayNum.setVisibility(View.VISIBLE);
            holder.tvDayNumRun.setVisibility(View.GONE);
            // The sign of overtime selects the case. A positive value is time remaining and uses
            // cuiColor; a negative value is time overdue and uses orange; Math.abs passes a
            // positive count either way, so -12 shows the overdue string with 12. Zero hides the
            // bar, even if cui_time showed it above.
            if (item.overtime > 0) {
                holder.clReminders.setVisibility(View.VISIBLE);
                holder.tvReminderTime.setVisibility(View.VISIBLE);
                holder.clReminders.setBackgroundColor(context.getResources().getColor(R.color.cuiColor));
                holder.tvReminderTime.setText(context.getString(R.string.距超时还剩mf, Math.abs(item.overtime)));
            } else if (item.overtime < 0) {
                holder.clReminders.setVisibility(View.VISIBLE);
                holder.tvReminderTime.setVisibility(View.VISIBLE);
                holder.clReminders.setBackgroundColor(context.getResources().getColor(R.color.orange));
                holder.tvReminderTime.setText(context.getString(R.string.已超时mf, Math.abs(item.overtime)));
            } else {
                holder.clReminders.setVisibility(View.GONE);
            }
            holder.rlShopOrder.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(item.shop_name)) {
                holder.tvShopName.setText(item.shop_name);
            }

            holder.ivOrderType.setImageResource(R.mipmap.label_waimai);
            holder.ivOrderTake.setVisibility(View.VISIBLE);
            holder.tvDistanceOne.setText(item.juli_qidian);
            holder.tvDistanceTwo.setText(item.juli_zhongdian);
            holder.tvTakeAddress.setText(item.o_addr);
            holder.tvSendAddress.setText(item.addr + item.house);
            holder.tvTakeName.setVisibility(View.VISIBLE);
            // The take line pairs the shop name with the shop phone and the send line pairs the
            // contact with the mobile, separated by a tab.
            holder.tvTakeName.setText(item.shop_name + "\t" + item.phone);
            holder.tvSendName.setVisibility(View.VISIBLE);
            holder.tvSendName.setText(item.contact + "\t" + item.mobile);
            holder.ivTakeCall.setVisibility(View.VISIBLE);
            // Each call icon dials its own number, the shop phone here and the customer mobile
            // below, and both listeners are replaced on every bind.
            holder.ivTakeCall.setOnClickListener((v) -> {
                Utils.showCallPhoneDialog(context, context.getString(R.string.拨打电话), item.phone);
            });
            holder.ivSendCall.setVisibility(View.VISIBLE);
            holder.ivSendCall.setOnClickListener((v) -> {
                Utils.showCallPhoneDialog(context, context.getString(R.string.拨打电话), item.mobile);
            });

            showWaimaiOrderStatus(item, holder, position);
        } else if (item.from != null && item.from.equals("paotui")) {
            holder.tvDayNum.setVisibility(View.GONE);
            holder.tvDayNumRun.setVisibility(View.VISIBLE);
            holder.tvDayNumRun.setText("#" + item.day_num);

            // With no o_mobile, the take name and call icon are hidden; the listener below is
            // still set but cannot be reached.
            if (TextUtils.isEmpty(item.o_mobile)) {
                holder.tvTakeName.setVisibility(View.GONE);
                holder.ivTakeCall.setVisibility(View.GONE);
            } else {
                holder.tvTakeName.setVisibility(View.VISIBLE);
                holder.ivTakeCall.setVisibility(View.VISIBLE);
                holder.tvTakeName.setText(item.o_contact + "\t" + item.o_mobile);
            }
            holder.ivTakeCall.setOnClickListener((v) -> {
                Utils.showCallPhoneDialog(context, context.getString(R.string.拨打电话), item.o_mobile);
            });
            holder.tvTakeAddress.setText(item.o_addr);
            if (TextUtils.isEmpty(item.mobile)) {
                holder.tvSendName.setVisibility(View.GONE);
                holder.ivSendCall.setVisibility(View.GONE);
            } else {
                holder.tvSendName.setVisibility(View.VISIBLE);
                holder.tvSendName.setText(item.contact + "\t" + item.mobile);
                holder.ivSendCall.setVisibility(View.VISIBLE);
            }
            holder.tvSendAddress.setText(item.addr + item.house);
            holder.ivSendCall.setOnClickListener((v) -> {
                Utils.showCallPhoneDialog(context, context.getString(R.string.拨打电话), item.mobile);
            });
            holder.tvDistanceTwo.setText(item.juli_zhongdian);
            holder.tvDistanceOne.setText(item.juli_qidian);
            // song, qu and kuaidi differ only in the type icon; all three use the R.string.发m and
            // R.string.收m labels and show llWoQu and ivOrderTake.
            if (item.type.equals("song")) {
                holder.tvQu.setText(R.string.发m);
                holder.tvSong.setText(R.string.收m);
                holder.ivOrderType.setImageResource(R.mipmap.label_son);
                holder.llWoQu.setVisibility(View.VISIBLE);
                holder.ivOrderTake.setVisibility(View.VISIBLE);
            } else if (item.type.equals("qu")) {
                holder.tvQu.setText(R.string.发m);
                holder.tvSong.setText(R.string.收m);
                holder.ivOrderType.setImageResource(R.mipmap.label_qu);
                holder.llWoQu.setVisibility(View.VISIBLE);
                holder.ivOrderTake.setVisibility(View.VISIBLE);
            } else if (item.type.equals("kuaidi")) {
                holder.tvQu.setText(R.string.发m);
                holder.tvSong.setText(R.string.收m);
                holder.ivOrderType.setImageResource(R.mipmap.label_kuaidi);
                holder.llWoQu.setVisibility(View.VISIBLE);
                holder.ivOrderTake.setVisibility(View.VISIBLE);
            } else if ("bang".equals(item.type)) {
                holder.tvQu.setText(R.string.发m);
                holder.tvSong.setText(R.string.收m);
                // The bang branch hides the image label and shows a text label instead; every
                // bind first restores the image, so only a bang row shows the text.
                holder.ivOrderType.setVisibility(View.GONE);
                holder.tvOrderType.setVisibility(View.VISIBLE);
                holder.tvOrderType.setText(R.string.帮帮);
                holder.llWoQu.setVisibility(View.VISIBLE);
                holder.ivOrderTake.setVisibility(View.VISIBLE);
                // Only the exact string "0m" counts as a zero start distance. "0m" hides ivWo and
                // llWoQu, while any other text, such as "1.2km", shows them.
                boolean zeroQidianJuli = "0m".equals(item.juli_qidian);
                if (zeroQidianJuli) {
                    holder.ivWo.setVisibility(View.GONE);
                    holder.llWoQu.setVisibility(View.GONE);
                } else {
                    holder.ivWo.setVisibility(View.VISIBLE);
                    holder.llWoQu.setVisibility(View.VISIBLE);
                }
            } else if (item.type.equals("mai") || "shop".equals(item.type)) {
                boolean zeroQidianJuli = "0m".equals(item.juli_qidian);
                if (zeroQidianJuli) {
                    holder.ivWo.setVisibility(View.GONE);
                    holder.llWoQu.setVisibility(View.GONE);
                } else {
                    holder.ivWo.setVisibility(View.VISIBLE);
                    holder.llWoQu.setVisibility(View.VISIBLE);
                }
                holder.tvQu.setText(R.string.购m);
                holder.tvSong.setText(R.string.收m);
                holder.ivOrderType.setImageResource(R.mipmap.label_mai);
            } else {
                // Any other type, including ele, meituan and own, uses the pickup/delivery labels.
                // An unknown type keeps whatever icon image the recycled view last had.
                holder.ivOrderType.setVisibility(View.VISIBLE);
                holder.tvOrderType.setVisibility(View.GONE);
                holder.tvQu.setText(R.string.取m);
                holder.tvSong.setText(R.string.送m);
                if ("ele".equals(item.type)) {
                    holder.ivOrderType.setImageResource(R.mipmap.icon_label_eleme);
                } else if ("meituan".equals(item.type)) {
                    holder.ivOrderType.setImageResource(R.mipmap.icon_label_meituan);
                } else if ("own".equals(item.type)) {
                    holder.ivOrderType.setImageResource(R.mipmap.icon_label_zifadan);
                }
            }
            // Runs last in the paotui branch, so the status code decides tvTwo after the labels
            // above are set.
            showRunOrderStatus(item, holder, position);
        }
        // Applied after both branches, so the list-wide status overrides any reminder bar the
        // order itself would show.
        if (mStatus == 4 || mStatus == 5) {
            holder.clReminders.setVisibility(View.GONE);
            holder.llOrderStatus.setVisibility(View.GONE);
        }

        // True when another staff member's order has been handed to this one and is still at
        // status 2 or below.
        boolean isDaijie = isDaijieAndZhuanpai(item);
        // Treats a staff_id that parses to 0 or below as not yet assigned to anyone.
        boolean isZhuanpai = Utils.parseInt(item.staff_id) <= 0;
        // Made visible first, so each branch below only has to hide it where it does not apply.
        holder.tvCancle.setVisibility(View.VISIBLE);
        // A handed-over order gets a reject button and a grab button. This also overrides the
        // tvTwo text and listener that the status methods set, and it reports "receive" even for a
        // paotui row.
        if (isDaijie) {
            holder.tvCancle.setText(R.string.拒接);
            holder.tvCancle.setTextColor(Color.parseColor("#0089E8"));
            holder.tvCancle.setOnClickListener(v -> changeListener.change("jujie", position));
            holder.tvTwo.setText(R.string.抢单);
            holder.tvTwo.setTextColor(Color.parseColor("#0089E8"));
            holder.tvTwo.setOnClickListener(v -> changeListener.change("receive", position));
        } else if (!isZhuanpai && Utils.parseInt(item.order_status) <= 4 && !"2".equals(item.aide_order_status)) {
            holder.tvCancle.setText(R.string.str_request_transfer);
            holder.tvCancle.setTextColor(Color.parseColor("#0089E8"));
            holder.tvCancle.setOnClickListener(v -> changeListener.change("zhuanpai", position));
            if (("2".equals(item.order_status) && "waimai".equals(item.from)) || ("paotui".equals(item.from) && "1".equals(item.order_status))) {
                holder.tvCancle.setVisibility(View.VISIBLE);
            } else {
                holder.tvCancle.setVisibility(View.GONE);
            }

        } else if (!isZhuanpai && Utils.parseInt(item.order_status) <= 4 && "2".equals(item.aide_order_status)) {
            holder.tvCancle.setText(R.string.取消转派);
            holder.tvCancle.setTextColor(Color.parseColor("#999999"));
            holder.tvCancle.setOnClickListener(v -> changeListener.change("quxiao_zhuanpai", position));
        } else {
            holder.tvCancle.setVisibility(View.GONE);
        }
        //设置转派的文字描述
        holder.tvZhuanpai.setText(item.old_staff_info);
        // The previous-staff note shows only when old_staff_info is non-empty.
        holder.tvZhuanpai.setVisibility(TextUtils.isEmpty(item.old_staff_info) ? View.GONE : View.VISIBLE);
        // Opens the route view only after the location permissions in
        // BaseApplication.locationPermissions are requested.
        holder.tvOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XXPermissions.with(context).permission(BaseApplication.locationPermissions).request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // all is false when only some of the requested permissions were granted,
                        // and then only a toast is shown.
                        if (all) {
                            Intent intent = new Intent();
                            // BaseApplication.MAP picks the map activity: the GAODE value opens
                            // WaimaiLookPathActivity and the GOOGLE value opens
                            // WaimaiLookPathActivityGMS.
                            if (BaseApplication.MAP.equals(Api.GAODE)) {
                                intent.setClass(context, WaimaiLookPathActivity.class);
                            } else if (BaseApplication.MAP.equals(Api.GOOGLE)) {
                                intent.setClass(context, WaimaiLookPathActivityGMS.class);
                            }
                            // o_lat, o_lng and o_addr carry the take-side point shown in
                            // tvTakeAddress, and lat, lng and addr the send side. type carries
                            // item.from and money carries staff_amount.
                            intent.putExtra("order_id", item.order_id);
                            intent.putExtra("o_lat", item.o_lat);
                            intent.putExtra("o_lng", item.o_lng);
                            intent.putExtra("o_addr", item.o_addr);
                            intent.putExtra("lat", item.lat);
                            intent.putExtra("lng", item.lng);
                            intent.putExtra("addr", item.addr);
                            intent.putExtra("order_status", item.order_status);
                            intent.putExtra("staff_id", item.staff_id);
                            intent.putExtra("type", item.from);
                            intent.putExtra("money", item.staff_amount);
                            intent.putExtra("label", item.order_status_label);
                            context.startActivity(intent);
                        } else {
                            ToastUtils.showToast("获取部分权限成功，但部分权限未正常授予！");
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // never means the denial is permanent, so the system permission page is
                        // opened for the user to grant location by hand.
                        if (never) {
                            ToastUtils.showToast("请手动开启定位权限！");
                            XXPermissions.startPermissionActivity(context, permissions);
                        } else {
                            ToastUtils.showToast("获取开启定位权限失败！");
                        }
                    }
                });
            }
        });
        return view;
    }


    /**
     * An empty staff_amount shows the currency symbol with "0.00". Any other value is shown as
     * given, so "12.5" appears as the symbol followed by "12.5", without padding to two decimals.
     */
    private void setFrightTip(ViewHolder holder, Items item) {
        if (TextUtils.isEmpty(item.staff_amount)) {
            holder.tvFright.setText(context.getString(R.string.rmb) + "0.00");
        } else {
            holder.tvFright.setText(String.format("%s%s", context.getString(R.string.rmb), item.staff_amount));
        }
    }

    /**
     * The dispatch panel shows only for is_paidan "1" with overtime exactly 0 and a cui_time that
     * does not parse above 0. For example, cui_time "0" shows it and "30" hides it. The countdown
     * runs for every is_paidan "1" row, whether the panel is shown or not.
     */
    private void setPaiDan(final int position, ViewHolder holder, final Items item) {
        boolean overtimeFlag = item.overtime > 0;
        boolean overdueFlag = item.overtime < 0;
        boolean cuiFlag = Utils.parseInt(item.cui_time) > 0;

        if ("1".equals(item.is_paidan)) {
            if (!overtimeFlag && !overdueFlag && !cuiFlag) {
                holder.rlOrder.setVisibility(View.VISIBLE);
            } else {
                holder.rlOrder.setVisibility(View.GONE);
            }

        } else {
            holder.rlOrder.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.is_paidan) && item.is_paidan.equals("1")) {
            // paidan_ltime is read as epoch seconds, so the seconds left are paidan_ltime minus
            // the current epoch seconds. The result is scaled by 1000 because CountdownView.start
            // takes milliseconds; a deadline 600 s away starts a 600000 ms countdown.
            long seconds = Long.parseLong(item.paidan_ltime) - System.currentTimeMillis() / 1000;
            long leftTime = 1000 * seconds;
            holder.countdownview.start(leftTime);
            // When the countdown ends, waimai reports "order_cancel" and paotui reports
            // "paotui_order_cancel". The listener is replaced on every bind so it refers to this
            // row's item and position.
            holder.countdownview.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {
                    if (item.from.equals("waimai")) {
                        changeListener.change("order_cancel", position);
                    } else if (item.from.equals("paotui")) {
                        changeListener.change("paotui_order_cancel", position);
                    }
                }
            });
            // Giving up reports "order_cancel" for both waimai and paotui, unlike the countdown
            // end above.
            holder.tvGiveup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.from.equals("waimai")) {
                        changeListener.change("order_cancel", position);
                    } else if (item.from.equals("paotui")) {
                        changeListener.change("order_cancel", position);
                    }
                }
            });
        } else {
            // A recycled row's countdown belongs to the order it showed before.
            holder.countdownview.stop();
        }
    }

    /**
     * Maps paotui order_status and type to a code from JudgeRunOrderStatus. tvTwo's selected state
     * marks whether it acts as an active button. The recycled listener is dropped first, so only
     * the codes that set one act on a tap.
     */
    private void showRunOrderStatus(Items item, ViewHolder holder, final int position) {
        int status = JudgeRunOrderStatus.result(item.order_status, item.type);
        holder.tvTwo.setSelected(true);
        holder.tvTwo.setOnClickListener(null);
        switch (status) {
            case JudgeRunOrderStatus.STATUS_RECEIVE:
                holder.tvTwo.setText(R.string.抢单);
                holder.tvTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeListener.change("run_receive", position);
                    }
                });
                break;
            case JudgeRunOrderStatus.STATUS_TO_DO:
                // The paotui types song, mai, shop, bang, qu and kuaidi all show the same literal
                // text, while ele, meituan and own use R.string.已取餐. Any other type keeps the
                // previous text, but the button still reports "run_to_do".
                if (item.from.equals("paotui")) {
                    if ("song".equals(item.type)) {
                        holder.tvTwo.setText("已取货");
                    } else if ("mai".equals(item.type) || "shop".equals(item.type)) {
                        holder.tvTwo.setText("已取货");
                    } else if ("bang".equals(item.type) || "shop".equals(item.type)) {
                        holder.tvTwo.setText("已取货");
                    } else if ("qu".equals(item.type)) {
                        holder.tvTwo.setText("已取货");
                    } else if ("kuaidi".equals(item.type)) {
                        holder.tvTwo.setText("已取货");
                    } else if ("ele".equals(item.type) || "meituan".equals(item.type) || "own".equals(item.type)) {
                        holder.tvTwo.setText(R.string.已取餐);
                    }
                } else {
                    holder.tvTwo.setText(R.string.开始服务);
                }
                holder.tvTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeListener.change("run_to_do", position);
                    }
                });
                break;
            case JudgeRunOrderStatus.STATUS_DONE:
                // song and mai orders use R.string.确认完成; every other type uses R.string.完成服务. All
                // of them report "run_done".
                if ("song".equals(item.type)) {
                    holder.tvTwo.setText(R.string.确认完成);
                } else if ("mai".equals(item.type)) {
                    holder.tvTwo.setText(R.string.确认完成);
                } else {
                    holder.tvTwo.setText(R.string.完成服务);
                }
                holder.tvTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeListener.change("run_done", position);
                    }
                });
                break;
            // STATUS_COMPLETE and STATUS_OTHER turn the button inactive, with no listener.
            // STATUS_OTHER leaves the previous text.
            case JudgeRunOrderStatus.STATUS_COMPLETE:
                holder.tvTwo.setSelected(false);
                holder.tvTwo.setText(R.string.已完成);
                break;
            case JudgeRunOrderStatus.STATUS_OTHER:
                holder.tvTwo.setSelected(false);
                break;
        }
    }

    private void showWaimaiOrderStatus(Items item, ViewHolder holder, final int position) {
        // Unlike the paotui mapping, this status code also depends on who holds the order
        // (staff_id) and on the transfer state (aide_order_status).
        int status = JudgeWaimaiOrderStatus.result(item.staff_id, item.order_status, item.aide_order_status);
        holder.tvTwo.setSelected(true);
        holder.tvTwo.setOnClickListener(null);
        // Logs the chosen status code on every waimai bind.
        Log.e("xxxxx", status + "");
        switch (status) {
            case JudgeWaimaiOrderStatus.STATUS_RECEIVE:
                holder.tvTwo.setText(R.string.抢单);
                holder.tvTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeListener.change("receive", position);
                    }
                });
                break;
            // Pickup is confirmed; the tap reports "send" to start delivery.
            case JudgeWaimaiOrderStatus.STATUS_START_SEND:
                holder.tvTwo.setText(R.string.送餐);
                holder.tvTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeListener.change("send", position);
                    }
                });
                break;
            // The tap reports "send_complete" to mark the order delivered.
            case JudgeWaimaiOrderStatus.STATUS_WILL_COMPLETE_SEND:
                holder.tvTwo.setText(R.string.已送达);
                holder.tvTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeListener.change("send_complete", position);
                    }
                });
                break;
            // STATUS_SHOW_LABEL shows the server's own status label as inactive text, with no
            // listener.
            case JudgeWaimaiOrderStatus.STATUS_SHOW_LABEL:
                holder.tvTwo.setSelected(false);
                holder.tvTwo.setText(item.order_status_label);
                break;
            // The tap reports "hasInStore".
            case JudgeWaimaiOrderStatus.STATUS_IN_STORE:
                holder.tvTwo.setText(R.string.str_has_in_store);
                holder.tvTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        changeListener.change("hasInStore", position);
                    }
                });
                break;
            //当前订单转派中，点击弹窗提示不可操作
            case JudgeWaimaiOrderStatus.STATUS_REQUEST_TRANSFER:
                // Shows the same label as STATUS_START_SEND, but the tap only opens an information
                // dialog and never reaches the listener.
                holder.tvTwo.setText(R.string.送餐);
                holder.tvTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AlertDialog.Builder(context)
                                .setTitle(R.string.str_tips)
                                .setMessage(R.string.str_current_in_transfer)
                                .setPositiveButton(R.string.str_sure, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    }
                });
                break;
            // Any other code leaves tvTwo selected, with the previous text and no listener.
            default:
                break;
        }
    }

    private boolean isDaijieAndZhuanpai(Items item) {
        // Compares staff_id with the part of Api.TOKEN before the first "-". For a token "15-abc",
        // staff_id "15" counts as this staff member.
        boolean isSelf = item.staff_id.equals(Api.TOKEN.split("-")[0]);
        boolean isDaijie = false;
        if (Utils.parseInt(item.order_status) <= 2
                && "2".equals(item.aide_order_status)
                && !isSelf
        ) {
            //如果是代接单(转派/其它配送员)
            isDaijie = true;
        }
        return isDaijie;
    }

    /**
     * Action strings sent in this adapter: jujie, receive, zhuanpai, quxiao_zhuanpai,
     * order_cancel, paotui_order_cancel, run_receive, run_to_do, run_done, send, send_complete and
     * hasInStore. The position is an index into getDatas().
     */
    public interface OnChangeListener {
        void change(String action, int position);
    }

    /**
     * Each annotated id must exist in adapter_run_order, because binding requires every one of
     * these views.
     */
    static class ViewHolder {
        @BindView(R.id.iv_order_type)
        ImageView ivOrderType;
        @BindView(R.id.tv_order_type)
        TextView tvOrderType;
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
        @BindView(R.id.tv_one)
        TextView tvOne;
        @BindView(R.id.tv_two)
        TextView tvTwo;
        @BindView(R.id.ll_order_status)
        LinearLayout llOrderStatus;
        @BindView(R.id.tv_tip)
        TextView tvTip;
        @BindView(R.id.tv_giveup)
        TextView tvGiveup;
        @BindView(R.id.tv_day_num)
        TextView tvDayNum;
        @BindView(R.id.tv_day_num_run)
        TextView tvDayNumRun;
        @BindView(R.id.rl_order)
        RelativeLayout rlOrder;
        @BindView(R.id.countdownview)
        CountdownView countdownview;
        @BindView(R.id.rlshoporder)
        RelativeLayout rlShopOrder;
        @BindView(R.id.tv_shop_name)
        TextView tvShopName;
        @BindView(R.id.tv_song)
        TextView tvSong;
        @BindView(R.id.tv_qu)
        TextView tvQu;
        @BindView(R.id.iv_daishou)
        ImageView ivDaiShou;
        @BindView(R.id.iv_wo)
        ImageView ivWo;
        @BindView(R.id.ll_wo_qu)
        LinearLayout llWoQu;
        @BindView(R.id.cl_reminders)
        ConstraintLayout clReminders;
        @BindView(R.id.tv_reminder_time)
        TextView tvReminderTime;
        @BindView(R.id.tv_reminder_cui)
        TextView tvReminderCui;
        @BindView(R.id.tv_cancle)
        TextView tvCancle;
        @BindView(R.id.tv_vsContent)
        TextView tvVsContent;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.tv_zhuanpai)
        TextView tvZhuanpai;

        @BindView(R.id.goods_list)
        ListView goods_list;
        @BindView(R.id.tv_remarks)
        TextView tv_remarks;
        @BindView(R.id.layout_show)
        LinearLayout layout_show;
        @BindView(R.id.cb_icon)
        CheckBox cb_icon;
        @BindView(R.id.layout_goods)
        ConstraintLayout layout_goods;
        @BindView(R.id.layout_remark)
        ConstraintLayout layout_remark;
        @BindView(R.id.tv_is_sync)
        TextView tv_is_sync;
        ViewHolder(View view) {
            // Fills every annotated field from the row view through
            // RunOrderAdapter$ViewHolder$$ViewBinder; the Unbinder it returns is not kept.
            ButterKnife.bind(this, view);
        }
    }
}
