/*
 * Binds the activity's title bar, money row and action views by id into its fields. It also sends
 * clicks on the back, action and right-title views to the activity's single onClick handler. bind
 * fills the target and returns an InnerUnbinder that keeps the three clickable views. unbind later
 * clears their listeners and nulls every bound field, and it can run only once.
 */
package com.dorronor.shbstaff.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorronor.shbstaff.R;

public class WaimaiLookPathActivityGMS$$ViewBinder<T extends WaimaiLookPathActivityGMS> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be stored on it as soon as it is
    // found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails if the id is not in the inflated layout; the description string names
    // the field and method in that error.
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    unbinder.titleBackView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler are only looked up and cast; the unbinder does not keep them.
    target.titleName = finder.castView(finder.findRequiredView(source, R.id.title_name, "field 'titleName'"), R.id.title_name, "field 'titleName'");
    target.moneyLabel = finder.castView(finder.findRequiredView(source, R.id.money_label, "field 'moneyLabel'"), R.id.money_label, "field 'moneyLabel'");
    target.orderMoney = finder.castView(finder.findRequiredView(source, R.id.order_money, "field 'orderMoney'"), R.id.order_money, "field 'orderMoney'");
    target.moneyLayout = finder.castView(finder.findRequiredView(source, R.id.money_layout, "field 'moneyLayout'"), R.id.money_layout, "field 'moneyLayout'");
    view = finder.findRequiredView(source, R.id.receiving, "field 'receiving' and method 'onClick'");
    target.receiving = finder.castView(view, R.id.receiving, "field 'receiving'");
    unbinder.receivingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_right, "field 'titleRight' and method 'onClick'");
    target.titleRight = finder.castView(view, R.id.title_right, "field 'titleRight'");
    unbinder.titleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Subclasses can override this to return their own unbinder that carries extra views.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends WaimaiLookPathActivityGMS> implements Unbinder {
    private T target;

    View titleBackView;

    View receivingView;

    View titleRightView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a second call throws instead of touching the
      // activity again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Listeners are removed as well as the fields nulled, because each listener holds a
      // reference to the target.
      titleBackView.setOnClickListener(null);
      target.titleBack = null;
      target.titleName = null;
      target.moneyLabel = null;
      target.orderMoney = null;
      target.moneyLayout = null;
      receivingView.setOnClickListener(null);
      target.receiving = null;
      titleRightView.setOnClickListener(null);
      target.titleRight = null;
    }
  }
}
