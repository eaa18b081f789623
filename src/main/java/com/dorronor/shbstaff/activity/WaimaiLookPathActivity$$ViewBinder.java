/*
 * Wires WaimaiLookPathActivity's views to its fields and click handler, and undoes that wiring
 * when asked. bind looks up each view by id in the source and stores titleBack, tvShopName and
 * tvAdder on the target. Clicks on iv_back, iv_location and iv_go go through debouncing listeners
 * to target.onClick. The returned InnerUnbinder keeps those three clickable views, so unbind can
 * detach their listeners and null the fields.
 */
package com.dorronor.shbstaff.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorronor.shbstaff.R;

public class WaimaiLookPathActivity$$ViewBinder<T extends WaimaiLookPathActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup, so it can record each clickable view as it is
    // found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names the field and method that need this view; it is used in the
    // error raised when the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'titleBack' and method 'onClick'");
    target.titleBack = finder.castView(view, R.id.iv_back, "field 'titleBack'");
    // Kept here rather than read back from the target, because unbind must clear this listener
    // after it has nulled target.titleBack.
    unbinder.backView = view;
    // Rapid repeat clicks are filtered before reaching target.onClick, which dispatches on the
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvShopName = finder.castView(finder.findRequiredView(source, R.id.tv_shop_name, "field 'tvShopName'"), R.id.tv_shop_name, "field 'tvShopName'");
    target.tvAdder = finder.castView(finder.findRequiredView(source, R.id.tv_adder, "field 'tvAdder'"), R.id.tv_adder, "field 'tvAdder'");
    // This view is only needed for its click, so it is stored in the unbinder and not on the
    // target.
    view = finder.findRequiredView(source, R.id.iv_location, "method 'onClick'");
    unbinder.locationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_go, "method 'onClick'");
    unbinder.goView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.dorronor.shbstaff.activity.WaimaiLookPathActivity> implements Unbinder {
    private T target;

    View backView;

    View locationView;

    View goView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a second call fails here instead of touching
      // views that were already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      backView.setOnClickListener(null);
      target.titleBack = null;
      target.tvShopName = null;
      target.tvAdder = null;
      locationView.setOnClickListener(null);
      goView.setOnClickListener(null);
    }
  }
}
