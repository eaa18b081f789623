/*
 * Connects TakeOutFoodOrderDetailActivity to its inflated layout. bind looks up each required view
 * by id and casts it into the matching field of the target. For five of those views it also
 * installs a debounced listener that forwards clicks to the target's single onClick. The
 * InnerUnbinder it returns keeps those five views, so unbind can detach their listeners and null
 * every bound field. Call bind once after the layout is set, and unbind at most once after that.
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
import com.dorronor.shbstaff.widget.ListViewForScrollView;

/**
 * The type parameter is bounded by the activity, so the same binding code serves its subclasses,
 * and a subclass binder can override createUnbinder to widen what gets cleared.
 */
public class TakeOutFoodOrderDetailActivity$$ViewBinder<T extends TakeOutFoodOrderDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so that each click view can be recorded in it as soon as its
    // listener is attached.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // Scratch holder reused for the views that need both a field cast and a listener. Plain fields
    // skip it and cast straight from findRequiredView.
    View view;
    // findRequiredView fails with the description text when the id is absent from the source, and
    // castView checks the view against the field's type. A layout or type mismatch therefore stops
    // binding here instead of leaving a null or wrongly typed field.
    target.titleName = finder.castView(finder.findRequiredView(source, R.id.title_name, "field 'titleName'"), R.id.title_name, "field 'titleName'");
    target.ivOrderType = finder.castView(finder.findRequiredView(source, R.id.iv_order_type, "field 'ivOrderType'"), R.id.iv_order_type, "field 'ivOrderType'");
    target.tvSendTime = finder.castView(finder.findRequiredView(source, R.id.tv_send_time, "field 'tvSendTime'"), R.id.tv_send_time, "field 'tvSendTime'");
    target.tvFright = finder.castView(finder.findRequiredView(source, R.id.tv_fright, "field 'tvFright'"), R.id.tv_fright, "field 'tvFright'");
    target.tvDistanceOne = finder.castView(finder.findRequiredView(source, R.id.tv_distance_one, "field 'tvDistanceOne'"), R.id.tv_distance_one, "field 'tvDistanceOne'");
    target.ivOrderTake = finder.castView(finder.findRequiredView(source, R.id.iv_order_take, "field 'ivOrderTake'"), R.id.iv_order_take, "field 'ivOrderTake'");
    target.tvDistanceTwo = finder.castView(finder.findRequiredView(source, R.id.tv_distance_two, "field 'tvDistanceTwo'"), R.id.tv_distance_two, "field 'tvDistanceTwo'");
    target.tvTakeName = finder.castView(finder.findRequiredView(source, R.id.tv_take_name, "field 'tvTakeName'"), R.id.tv_take_name, "field 'tvTakeName'");
    target.tvTakeAddress = finder.castView(finder.findRequiredView(source, R.id.tv_take_address, "field 'tvTakeAddress'"), R.id.tv_take_address, "field 'tvTakeAddress'");
    // The description names both the field and onClick, so a missing view is reported against both
    // of the bindings that depend on it.
    view = finder.findRequiredView(source, R.id.iv_take_call, "field 'ivTakeCall' and method 'onClick'");
    target.ivTakeCall = finder.castView(view, R.id.iv_take_call, "field 'ivTakeCall'");
    // Kept in the unbinder because the field on the target is nulled during unbind, while unbind
    // still needs this view to clear its listener.
    unbinder.takeCallView = view;
    // DebouncingOnClickListener drops further clicks until it re-enables itself, so a double tap
    // reaches onClick once. p0 is the tapped view, and onClick switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvSendName = finder.castView(finder.findRequiredView(source, R.id.tv_send_name, "field 'tvSendName'"), R.id.tv_send_name, "field 'tvSendName'");
    target.tvSendAddress = finder.castView(finder.findRequiredView(source, R.id.tv_send_address, "field 'tvSendAddress'"), R.id.tv_send_address, "field 'tvSendAddress'");
    view = finder.findRequiredView(source, R.id.iv_send_call, "field 'ivSendCall' and method 'onClick'");
    target.ivSendCall = finder.castView(view, R.id.iv_send_call, "field 'ivSendCall'");
    unbinder.sendCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvOrderNum = finder.castView(finder.findRequiredView(source, R.id.tv_order_num, "field 'tvOrderNum'"), R.id.tv_order_num, "field 'tvOrderNum'");
    target.tvOrderTime = finder.castView(finder.findRequiredView(source, R.id.tv_orderTime, "field 'tvOrderTime'"), R.id.tv_orderTime, "field 'tvOrderTime'");
    target.tvNote = finder.castView(finder.findRequiredView(source, R.id.tv_note, "field 'tvNote'"), R.id.tv_note, "field 'tvNote'");
    target.goodsList = finder.castView(finder.findRequiredView(source, R.id.goods_list, "field 'goodsList'"), R.id.goods_list, "field 'goodsList'");
    target.progressWheel = finder.castView(finder.findRequiredView(source, R.id.progress_wheel, "field 'progressWheel'"), R.id.progress_wheel, "field 'progressWheel'");
    target.tvOne = finder.castView(finder.findRequiredView(source, R.id.tv_one, "field 'tvOne'"), R.id.tv_one, "field 'tvOne'");
    target.tvTwo = finder.castView(finder.findRequiredView(source, R.id.tv_two, "field 'tvTwo'"), R.id.tv_two, "field 'tvTwo'");
    // The field name and the id differ here: llBottom is filled from ll_order_status, and hintText
    // below from tv_vsContent.
    target.llBottom = finder.castView(finder.findRequiredView(source, R.id.ll_order_status, "field 'llBottom'"), R.id.ll_order_status, "field 'llBottom'");
    target.hintText = finder.castView(finder.findRequiredView(source, R.id.tv_vsContent, "field 'hintText'"), R.id.tv_vsContent, "field 'hintText'");
    target.tvDayNum = finder.castView(finder.findRequiredView(source, R.id.tv_day_num, "field 'tvDayNum'"), R.id.tv_day_num, "field 'tvDayNum'");
    target.tvShopName = finder.castView(finder.findRequiredView(source, R.id.tv_shop_name, "field 'tvShopName'"), R.id.tv_shop_name, "field 'tvShopName'");
    target.ivDaiShou = finder.castView(finder.findRequiredView(source, R.id.iv_daishou, "field 'ivDaiShou'"), R.id.iv_daishou, "field 'ivDaiShou'");
    target.clReminders = finder.castView(finder.findRequiredView(source, R.id.cl_reminders, "field 'clReminders'"), R.id.cl_reminders, "field 'clReminders'");
    target.tvReminderTime = finder.castView(finder.findRequiredView(source, R.id.tv_reminder_time, "field 'tvReminderTime'"), R.id.tv_reminder_time, "field 'tvReminderTime'");
    target.tvReminderCui = finder.castView(finder.findRequiredView(source, R.id.tv_reminder_cui, "field 'tvReminderCui'"), R.id.tv_reminder_cui, "field 'tvReminderCui'");
    target.tvStaffStatus = finder.castView(finder.findRequiredView(source, R.id.tv_staff_status, "field 'tvStaffStatus'"), R.id.tv_staff_status, "field 'tvStaffStatus'");
    view = finder.findRequiredView(source, R.id.rl_staff_status, "field 'rlStaffStatus' and method 'onClick'");
    target.rlStaffStatus = finder.castView(view, R.id.rl_staff_status, "field 'rlStaffStatus'");
    unbinder.staffStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvDayNumRun = finder.castView(finder.findRequiredView(source, R.id.tv_day_num_run, "field 'tvDayNumRun'"), R.id.tv_day_num_run, "field 'tvDayNumRun'");
    // The activity's detail callback replaces this listener with its own in several branches. This
    // forwarder to onClick only runs while no later listener has been set on tvCancle.
    view = finder.findRequiredView(source, R.id.tv_cancle, "field 'tvCancle' and method 'onClick'");
    target.tvCancle = finder.castView(view, R.id.tv_cancle, "field 'tvCancle'");
    unbinder.cancleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvDesc = finder.castView(finder.findRequiredView(source, R.id.tv_desc, "field 'tvDesc'"), R.id.tv_desc, "field 'tvDesc'");
    // title_back has no field on the target; only its click is bound, so the unbinder holds the
    // only reference to it.
    view = finder.findRequiredView(source, R.id.title_back, "method 'onClick'");
    unbinder.titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Overridable factory for the unbinder that bind returns.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target until unbind, plus the five click views whose listeners must be removed.
   */
  protected static class InnerUnbinder<T extends TakeOutFoodOrderDetailActivity> implements Unbinder {
    private T target;

    View takeCallView;

    View sendCallView;

    View staffStatusView;

    View cancleView;

    View titleBackView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Nulling target after the first pass makes a second unbind fail fast instead of clearing
      // the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears the fields in the same order bind set them. setOnClickListener(null) removes whatever
     * listener the view holds at that moment, including listeners the activity set after binding.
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
      target.goodsList = null;
      target.progressWheel = null;
      target.tvOne = null;
      target.tvTwo = null;
      target.llBottom = null;
      target.hintText = null;
      target.tvDayNum = null;
      target.tvShopName = null;
      target.ivDaiShou = null;
      target.clReminders = null;
      target.tvReminderTime = null;
      target.tvReminderCui = null;
      target.tvStaffStatus = null;
      staffStatusView.setOnClickListener(null);
      target.rlStaffStatus = null;
      target.tvDayNumRun = null;
      cancleView.setOnClickListener(null);
      target.tvCancle = null;
      target.tvDesc = null;
      titleBackView.setOnClickListener(null);
    }
  }
}
