/*
 * Connects each view field of RunOrderDetailActivity to its view in the inflated layout, and wires
 * five of those views to the activity's onClick, through ButterKnife's ViewBinder interface. bind
 * looks up every id in turn and casts the view into its field. Where a click handler is declared,
 * it attaches a debouncing listener and keeps that view on the returned InnerUnbinder. The
 * unbinder later clears every field and listener. It must be used after bind and at most once,
 * because a second unbind throws.
 */
package com.dorronor.shbstaff.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.widget.GridViewForScrollView;

/**
 * T is bounded by RunOrderDetailActivity so the binder can write the activity's package-private
 * fields directly and call its onClick; a subclass of the activity reuses the same bindings.
 */
public class RunOrderDetailActivity$$ViewBinder<T extends RunOrderDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so that each clickable view found below can be
    // stored on it as soon as its listener is attached.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with ButterKnife's error when the id is absent from source, and the
    // third argument names the field and method for that message. castView then checks the view's
    // class against the field, so changing a widget type in the layout makes binding fail here.
    view = finder.findRequiredView(source, R.id.title_name, "field 'titleName'");
    target.titleName = finder.castView(view, R.id.title_name, "field 'titleName'");
    view = finder.findRequiredView(source, R.id.iv_order_type, "field 'ivOrderType'");
    target.ivOrderType = finder.castView(view, R.id.iv_order_type, "field 'ivOrderType'");
    view = finder.findRequiredView(source, R.id.tv_send_time, "field 'tvSendTime'");
    target.tvSendTime = finder.castView(view, R.id.tv_send_time, "field 'tvSendTime'");
    view = finder.findRequiredView(source, R.id.tv_fright, "field 'tvFright'");
    target.tvFright = finder.castView(view, R.id.tv_fright, "field 'tvFright'");
    view = finder.findRequiredView(source, R.id.tv_distance_one, "field 'tvDistanceOne'");
    target.tvDistanceOne = finder.castView(view, R.id.tv_distance_one, "field 'tvDistanceOne'");
    view = finder.findRequiredView(source, R.id.iv_order_take, "field 'ivOrderTake'");
    target.ivOrderTake = finder.castView(view, R.id.iv_order_take, "field 'ivOrderTake'");
    view = finder.findRequiredView(source, R.id.tv_distance_two, "field 'tvDistanceTwo'");
    target.tvDistanceTwo = finder.castView(view, R.id.tv_distance_two, "field 'tvDistanceTwo'");
    view = finder.findRequiredView(source, R.id.tv_take_name, "field 'tvTakeName'");
    target.tvTakeName = finder.castView(view, R.id.tv_take_name, "field 'tvTakeName'");
    view = finder.findRequiredView(source, R.id.tv_take_address, "field 'tvTakeAddress'");
    target.tvTakeAddress = finder.castView(view, R.id.tv_take_address, "field 'tvTakeAddress'");
    // iv_take_call is both a field and a click target, so its view is remembered on the unbinder;
    // without that reference unbind could not detach the listener from it.
    view = finder.findRequiredView(source, R.id.iv_take_call, "field 'ivTakeCall' and method 'onClick'");
    target.ivTakeCall = finder.castView(view, R.id.iv_take_call, "field 'ivTakeCall'");
    unbinder.takeCallView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still pending, so a fast double tap reaches onClick once. Every wired view forwards itself,
    // so onClick tells them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_send_name, "field 'tvSendName'");
    target.tvSendName = finder.castView(view, R.id.tv_send_name, "field 'tvSendName'");
    view = finder.findRequiredView(source, R.id.tv_send_address, "field 'tvSendAddress'");
    target.tvSendAddress = finder.castView(view, R.id.tv_send_address, "field 'tvSendAddress'");
    view = finder.findRequiredView(source, R.id.iv_send_call, "field 'ivSendCall' and method 'onClick'");
    target.ivSendCall = finder.castView(view, R.id.iv_send_call, "field 'ivSendCall'");
    unbinder.sendCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_order_num, "field 'tvOrderNum'");
    target.tvOrderNum = finder.castView(view, R.id.tv_order_num, "field 'tvOrderNum'");
    view = finder.findRequiredView(source, R.id.tv_orderTime, "field 'tvOrderTime'");
    target.tvOrderTime = finder.castView(view, R.id.tv_orderTime, "field 'tvOrderTime'");
    view = finder.findRequiredView(source, R.id.tv_note, "field 'tvNote'");
    target.tvNote = finder.castView(view, R.id.tv_note, "field 'tvNote'");
    view = finder.findRequiredView(source, R.id.pics, "field 'pics'");
    target.pics = finder.castView(view, R.id.pics, "field 'pics'");
    view = finder.findRequiredView(source, R.id.progress_wheel, "field 'progressWheel'");
    target.progressWheel = finder.castView(view, R.id.progress_wheel, "field 'progressWheel'");
    view = finder.findRequiredView(source, R.id.tv_one, "field 'tvOne'");
    target.tvOne = finder.castView(view, R.id.tv_one, "field 'tvOne'");
    view = finder.findRequiredView(source, R.id.tv_two, "field 'tvTwo'");
    target.tvTwo = finder.castView(view, R.id.tv_two, "field 'tvTwo'");
    view = finder.findRequiredView(source, R.id.LayGoodsEstimated, "field 'LayGoodsEstimated'");
    target.LayGoodsEstimated = finder.castView(view, R.id.LayGoodsEstimated, "field 'LayGoodsEstimated'");
    view = finder.findRequiredView(source, R.id.TvGoodsEstimatedMoney, "field 'mTvGoodsEstimatedMoney'");
    target.mTvGoodsEstimatedMoney = finder.castView(view, R.id.TvGoodsEstimatedMoney, "field 'mTvGoodsEstimatedMoney'");
    view = finder.findRequiredView(source, R.id.tv_qu, "field 'tvQu'");
    target.tvQu = finder.castView(view, R.id.tv_qu, "field 'tvQu'");
    view = finder.findRequiredView(source, R.id.tv_song, "field 'tvSong'");
    target.tvSong = finder.castView(view, R.id.tv_song, "field 'tvSong'");
    // ll_order_status is bound to the field ll_bottom, and tv_vsContent further down to hintText,
    // so field names do not follow the ids here.
    view = finder.findRequiredView(source, R.id.ll_order_status, "field 'll_bottom'");
    target.ll_bottom = finder.castView(view, R.id.ll_order_status, "field 'll_bottom'");
    view = finder.findRequiredView(source, R.id.ll_wo_qu, "field 'llWoQu'");
    target.llWoQu = finder.castView(view, R.id.ll_wo_qu, "field 'llWoQu'");
    view = finder.findRequiredView(source, R.id.tv_description, "field 'tvDescription'");
    target.tvDescription = finder.castView(view, R.id.tv_description, "field 'tvDescription'");
    // tv_cancle gets the activity's onClick at bind time, but the activity's reply handler
    // installs its own listeners on the same view later. unbind clears whichever listener is set
    // at that moment.
    view = finder.findRequiredView(source, R.id.tv_cancle, "field 'tvCancle' and method 'onClick'");
    target.tvCancle = finder.castView(view, R.id.tv_cancle, "field 'tvCancle'");
    unbinder.cancleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_staff_status, "field 'tvStaffStatus'");
    target.tvStaffStatus = finder.castView(view, R.id.tv_staff_status, "field 'tvStaffStatus'");
    view = finder.findRequiredView(source, R.id.rl_staff_status, "field 'rlStaffStatus' and method 'onClick'");
    target.rlStaffStatus = finder.castView(view, R.id.rl_staff_status, "field 'rlStaffStatus'");
    unbinder.staffStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rlshoporder, "field 'rlShopOrder'");
    target.rlShopOrder = finder.castView(view, R.id.rlshoporder, "field 'rlShopOrder'");
    view = finder.findRequiredView(source, R.id.tv_day_num_run, "field 'tvDayNumRun'");
    target.tvDayNumRun = finder.castView(view, R.id.tv_day_num_run, "field 'tvDayNumRun'");
    view = finder.findRequiredView(source, R.id.tv_vsContent, "field 'hintText'");
    target.hintText = finder.castView(view, R.id.tv_vsContent, "field 'hintText'");
    view = finder.findRequiredView(source, R.id.iv_daishou, "field 'ivDaiShou'");
    target.ivDaiShou = finder.castView(view, R.id.iv_daishou, "field 'ivDaiShou'");
    view = finder.findRequiredView(source, R.id.cl_reminders, "field 'clReminders'");
    target.clReminders = finder.castView(view, R.id.cl_reminders, "field 'clReminders'");
    view = finder.findRequiredView(source, R.id.tv_reminder_time, "field 'tvReminderTime'");
    target.tvReminderTime = finder.castView(view, R.id.tv_reminder_time, "field 'tvReminderTime'");
    view = finder.findRequiredView(source, R.id.tv_reminder_cui, "field 'tvReminderCui'");
    target.tvReminderCui = finder.castView(view, R.id.tv_reminder_cui, "field 'tvReminderCui'");
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'tvDesc'");
    target.tvDesc = finder.castView(view, R.id.tv_desc, "field 'tvDesc'");
    view = finder.findRequiredView(source, R.id.iv_photo1, "field 'ivPhoto1'");
    target.ivPhoto1 = finder.castView(view, R.id.iv_photo1, "field 'ivPhoto1'");
    view = finder.findRequiredView(source, R.id.iv_photo2, "field 'ivPhoto2'");
    target.ivPhoto2 = finder.castView(view, R.id.iv_photo2, "field 'ivPhoto2'");
    view = finder.findRequiredView(source, R.id.iv_photo3, "field 'ivPhoto3'");
    target.ivPhoto3 = finder.castView(view, R.id.iv_photo3, "field 'ivPhoto3'");
    view = finder.findRequiredView(source, R.id.tv_order_type, "field 'tvOrderType'");
    target.tvOrderType = finder.castView(view, R.id.tv_order_type, "field 'tvOrderType'");
    view = finder.findRequiredView(source, R.id.iv_wo, "field 'ivWo'");
    target.ivWo = finder.castView(view, R.id.iv_wo, "field 'ivWo'");
    // title_back is bound only for its click: no field receives it, so the unbinder holds the only
    // reference to this view.
    view = finder.findRequiredView(source, R.id.title_back, "method 'onClick'");
    unbinder.titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The returned unbinder is the only handle for undoing these bindings; a caller that drops it
    // cannot clear the fields or listeners.
    return unbinder;
  }

  /**
   * Protected so that a subclass binder can return an unbinder that also clears its own extra
   * bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target plus the five views that received click listeners. Those view fields are
   * package-private so bind can fill them after construction.
   */
  protected static class InnerUnbinder<T extends RunOrderDetailActivity> implements Unbinder {
    private T target;

    View takeCallView;

    View sendCallView;

    View cancleView;

    View staffStatusView;

    View titleBackView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Declared final so that the already-cleared check and the clearing of target always surround
     * the overridable unbind(T).
     */
    @Override
    public final void unbind() {
      T target = this.target;
      // A second call finds target null and throws IllegalStateException instead of touching the
      // views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // target is cleared only after unbind(T) returns normally, so an exception inside it leaves
      // the binding marked as still active.
      this.target = null;
    }

    /**
     * Nulls every field in the same order bind set them and detaches each stored listener, so the
     * views no longer call into the activity. A field or listener added to bind needs a matching
     * line here.
     */
    protected void unbind(T target) {
      target.titleName = null;
      target.ivOrderType = null;
      target.tvSendTime = null;
      target.tvFright = null;
      target.tvDistanceOne = null;
      target.ivOrderTake = null;
      target.tvDistanceTwo = null;
      target.tvTakeName = null;
      target.tvTakeAddress = null;
      takeCallView.setOnClickListener(null);
      target.ivTakeCall = null;
      target.tvSendName = null;
      target.tvSendAddress = null;
      sendCallView.setOnClickListener(null);
      target.ivSendCall = null;
      target.tvOrderNum = null;
      target.tvOrderTime = null;
      target.tvNote = null;
      target.pics = null;
      target.progressWheel = null;
      target.tvOne = null;
      target.tvTwo = null;
      target.LayGoodsEstimated = null;
      target.mTvGoodsEstimatedMoney = null;
      target.tvQu = null;
      target.tvSong = null;
      target.ll_bottom = null;
      target.llWoQu = null;
      target.tvDescription = null;
      cancleView.setOnClickListener(null);
      target.tvCancle = null;
      target.tvStaffStatus = null;
      staffStatusView.setOnClickListener(null);
      target.rlStaffStatus = null;
      target.rlShopOrder = null;
      target.tvDayNumRun = null;
      target.hintText = null;
      target.ivDaiShou = null;
      target.clReminders = null;
      target.tvReminderTime = null;
      target.tvReminderCui = null;
      target.tvDesc = null;
      target.ivPhoto1 = null;
      target.ivPhoto2 = null;
      target.ivPhoto3 = null;
      target.tvOrderType = null;
      target.ivWo = null;

      titleBackView.setOnClickListener(null);
    }
  }
}
