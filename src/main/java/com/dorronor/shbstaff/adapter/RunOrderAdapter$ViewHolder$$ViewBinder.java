/*
 * Binds every view field of a RunOrderAdapter row holder to its view in the inflated row, and
 * clears those fields again later. bind first creates an InnerUnbinder for the target. It then,
 * field by field, looks each view up by its resource id with findRequiredView and casts it to the
 * field's declared type with castView. The returned unbinder keeps the target until unbind is
 * called once; that call nulls every field bind set and then drops its own reference, so a second
 * call fails.
 */
package com.dorronor.shbstaff.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.iwgang.countdownview.CountdownView;

import com.dorronor.shbstaff.R;

/**
 * The holder's fields have no access modifier, so a binder that writes them directly has to sit in
 * the same package as RunOrderAdapter. T may be any ViewHolder subtype.
 */
public class RunOrderAdapter$ViewHolder$$ViewBinder<T extends RunOrderAdapter.ViewHolder> implements ViewBinder<T> {
  /**
   * source is the row view that ViewHolder hands to ButterKnife.bind, and finder resolves ids
   * inside it. The lookups are required ones, so a layout that lacks any of these ids makes the
   * bind fail instead of leaving that field null.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created before any field is filled and returned at the end, holding the same target these
    // assignments write into.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // Each step gives the id twice, once for the lookup and once for the cast, along with a quoted
    // field description that appears only in the error if either step fails. The cast type is
    // inferred from the field, ImageView in this case.
    target.ivOrderType = finder.castView(finder.findRequiredView(source, R.id.iv_order_type, "field 'ivOrderType'"), R.id.iv_order_type, "field 'ivOrderType'");
    target.tvOrderType = finder.castView(finder.findRequiredView(source, R.id.tv_order_type, "field 'tvOrderType'"), R.id.tv_order_type, "field 'tvOrderType'");
    target.tvSendTime = finder.castView(finder.findRequiredView(source, R.id.tv_send_time, "field 'tvSendTime'"), R.id.tv_send_time, "field 'tvSendTime'");
    target.tvFright = finder.castView(finder.findRequiredView(source, R.id.tv_fright, "field 'tvFright'"), R.id.tv_fright, "field 'tvFright'");
    target.tvDistanceOne = finder.castView(finder.findRequiredView(source, R.id.tv_distance_one, "field 'tvDistanceOne'"), R.id.tv_distance_one, "field 'tvDistanceOne'");
    target.ivOrderTake = finder.castView(finder.findRequiredView(source, R.id.iv_order_take, "field 'ivOrderTake'"), R.id.iv_order_take, "field 'ivOrderTake'");
    target.tvDistanceTwo = finder.castView(finder.findRequiredView(source, R.id.tv_distance_two, "field 'tvDistanceTwo'"), R.id.tv_distance_two, "field 'tvDistanceTwo'");
    target.tvTakeName = finder.castView(finder.findRequiredView(source, R.id.tv_take_name, "field 'tvTakeName'"), R.id.tv_take_name, "field 'tvTakeName'");
    target.tvTakeAddress = finder.castView(finder.findRequiredView(source, R.id.tv_take_address, "field 'tvTakeAddress'"), R.id.tv_take_address, "field 'tvTakeAddress'");
    target.ivTakeCall = finder.castView(finder.findRequiredView(source, R.id.iv_take_call, "field 'ivTakeCall'"), R.id.iv_take_call, "field 'ivTakeCall'");
    target.tvSendName = finder.castView(finder.findRequiredView(source, R.id.tv_send_name, "field 'tvSendName'"), R.id.tv_send_name, "field 'tvSendName'");
    target.tvSendAddress = finder.castView(finder.findRequiredView(source, R.id.tv_send_address, "field 'tvSendAddress'"), R.id.tv_send_address, "field 'tvSendAddress'");
    target.ivSendCall = finder.castView(finder.findRequiredView(source, R.id.iv_send_call, "field 'ivSendCall'"), R.id.iv_send_call, "field 'ivSendCall'");
    target.tvOne = finder.castView(finder.findRequiredView(source, R.id.tv_one, "field 'tvOne'"), R.id.tv_one, "field 'tvOne'");
    target.tvTwo = finder.castView(finder.findRequiredView(source, R.id.tv_two, "field 'tvTwo'"), R.id.tv_two, "field 'tvTwo'");
    target.llOrderStatus = finder.castView(finder.findRequiredView(source, R.id.ll_order_status, "field 'llOrderStatus'"), R.id.ll_order_status, "field 'llOrderStatus'");
    target.tvTip = finder.castView(finder.findRequiredView(source, R.id.tv_tip, "field 'tvTip'"), R.id.tv_tip, "field 'tvTip'");
    target.tvGiveup = finder.castView(finder.findRequiredView(source, R.id.tv_giveup, "field 'tvGiveup'"), R.id.tv_giveup, "field 'tvGiveup'");
    target.tvDayNum = finder.castView(finder.findRequiredView(source, R.id.tv_day_num, "field 'tvDayNum'"), R.id.tv_day_num, "field 'tvDayNum'");
    target.tvDayNumRun = finder.castView(finder.findRequiredView(source, R.id.tv_day_num_run, "field 'tvDayNumRun'"), R.id.tv_day_num_run, "field 'tvDayNumRun'");
    target.rlOrder = finder.castView(finder.findRequiredView(source, R.id.rl_order, "field 'rlOrder'"), R.id.rl_order, "field 'rlOrder'");
    // countdownview is the third-party CountdownView; RunOrderAdapter starts and stops its timer
    // on each bind.
    target.countdownview = finder.castView(finder.findRequiredView(source, R.id.countdownview, "field 'countdownview'"), R.id.countdownview, "field 'countdownview'");
    // The id here is rlshoporder, with no underscore, matching the annotation on the holder field
    // even though the field name is rlShopOrder.
    target.rlShopOrder = finder.castView(finder.findRequiredView(source, R.id.rlshoporder, "field 'rlShopOrder'"), R.id.rlshoporder, "field 'rlShopOrder'");
    target.tvShopName = finder.castView(finder.findRequiredView(source, R.id.tv_shop_name, "field 'tvShopName'"), R.id.tv_shop_name, "field 'tvShopName'");
    target.tvSong = finder.castView(finder.findRequiredView(source, R.id.tv_song, "field 'tvSong'"), R.id.tv_song, "field 'tvSong'");
    target.tvQu = finder.castView(finder.findRequiredView(source, R.id.tv_qu, "field 'tvQu'"), R.id.tv_qu, "field 'tvQu'");
    target.ivDaiShou = finder.castView(finder.findRequiredView(source, R.id.iv_daishou, "field 'ivDaiShou'"), R.id.iv_daishou, "field 'ivDaiShou'");
    target.ivWo = finder.castView(finder.findRequiredView(source, R.id.iv_wo, "field 'ivWo'"), R.id.iv_wo, "field 'ivWo'");
    target.llWoQu = finder.castView(finder.findRequiredView(source, R.id.ll_wo_qu, "field 'llWoQu'"), R.id.ll_wo_qu, "field 'llWoQu'");
    // clReminders is a ConstraintLayout, and the adapter changes its background colour as well as
    // its visibility.
    target.clReminders = finder.castView(finder.findRequiredView(source, R.id.cl_reminders, "field 'clReminders'"), R.id.cl_reminders, "field 'clReminders'");
    target.tvReminderTime = finder.castView(finder.findRequiredView(source, R.id.tv_reminder_time, "field 'tvReminderTime'"), R.id.tv_reminder_time, "field 'tvReminderTime'");
    target.tvReminderCui = finder.castView(finder.findRequiredView(source, R.id.tv_reminder_cui, "field 'tvReminderCui'"), R.id.tv_reminder_cui, "field 'tvReminderCui'");
    target.tvCancle = finder.castView(finder.findRequiredView(source, R.id.tv_cancle, "field 'tvCancle'"), R.id.tv_cancle, "field 'tvCancle'");
    target.tvVsContent = finder.castView(finder.findRequiredView(source, R.id.tv_vsContent, "field 'tvVsContent'"), R.id.tv_vsContent, "field 'tvVsContent'");
    target.tvDesc = finder.castView(finder.findRequiredView(source, R.id.tv_desc, "field 'tvDesc'"), R.id.tv_desc, "field 'tvDesc'");
    target.tvZhuanpai = finder.castView(finder.findRequiredView(source, R.id.tv_zhuanpai, "field 'tvZhuanpai'"), R.id.tv_zhuanpai, "field 'tvZhuanpai'");
    // goods_list is a ListView that the adapter fills only when a row's goods section is expanded.
    target.goods_list = finder.castView(finder.findRequiredView(source, R.id.goods_list, "field 'goods_list'"), R.id.goods_list, "field 'goods_list'");
    target.tv_remarks = finder.castView(finder.findRequiredView(source, R.id.tv_remarks, "field 'tv_remarks'"), R.id.tv_remarks, "field 'tv_remarks'");
    target.layout_show = finder.castView(finder.findRequiredView(source, R.id.layout_show, "field 'layout_show'"), R.id.layout_show, "field 'layout_show'");
    target.cb_icon = finder.castView(finder.findRequiredView(source, R.id.cb_icon, "field 'cb_icon'"), R.id.cb_icon, "field 'cb_icon'");
    target.layout_goods = finder.castView(finder.findRequiredView(source, R.id.layout_goods, "field 'layout_goods'"), R.id.layout_goods, "field 'layout_goods'");
    target.layout_remark = finder.castView(finder.findRequiredView(source, R.id.layout_remark, "field 'layout_remark'"), R.id.layout_remark, "field 'layout_remark'");
    target.tv_is_sync = finder.castView(finder.findRequiredView(source, R.id.tv_is_sync, "field 'tv_is_sync'"), R.id.tv_is_sync, "field 'tv_is_sync'");
    // The holder is now fully populated, and the caller keeps this unbinder to release it later.
    return unbinder;
  }

  /** Creates the unbinder for the given target. */
  protected InnerUnbinder<T> createUnbinder(T target) {
    // Protected so a subclass binder can return an InnerUnbinder subclass that clears extra fields
    // of its own.
    return new InnerUnbinder<>(target);
  }

  /**
   * One instance per bound holder. It holds the only reference to the target the binder keeps.
   */
  protected static class InnerUnbinder<T extends RunOrderAdapter.ViewHolder> implements Unbinder {
    /**
     * Non-null from construction until the first unbind; null then marks the bindings as cleared.
     */
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Final, so the cleared check and the order of steps cannot be overridden; subclasses extend
     * the protected unbind(T) instead. A second call throws IllegalStateException.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Nulled after the fields, so the holder is no longer reachable through this unbinder and
      // any repeat call stops at the check above.
      target = null;
    }

    /**
     * Clears exactly the set of fields that bind assigns. A field added to bind needs a matching
     * line here, or the view stays referenced after unbind.
     */
    protected void unbind(T target) {
      target.ivOrderType = null;
      target.tvOrderType = null;
      target.tvSendTime = null;
      target.tvFright = null;
      target.tvDistanceOne = null;
      target.ivOrderTake = null;
      target.tvDistanceTwo = null;
      target.tvTakeName = null;
      target.tvTakeAddress = null;
      target.ivTakeCall = null;
      target.tvSendName = null;
      target.tvSendAddress = null;
      target.ivSendCall = null;
      target.tvOne = null;
      target.tvTwo = null;
      target.llOrderStatus = null;
      target.tvTip = null;
      target.tvGiveup = null;
      target.tvDayNum = null;
      target.tvDayNumRun = null;
      target.rlOrder = null;
      target.countdownview = null;
      target.rlShopOrder = null;
      target.tvShopName = null;
      target.tvSong = null;
      target.tvQu = null;
      target.ivDaiShou = null;
      target.ivWo = null;
      target.llWoQu = null;
      target.clReminders = null;
      target.tvReminderTime = null;
      target.tvReminderCui = null;
      target.tvCancle = null;
      target.tvVsContent = null;
      target.tvDesc = null;
      target.tvZhuanpai = null;
      target.goods_list = null;
      target.tv_remarks = null;
      target.layout_show = null;
      target.cb_icon = null;
      target.layout_goods = null;
      target.layout_remark = null;
      target.tv_is_sync = null;
    }
  }
}
