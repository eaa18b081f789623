/*
 * Binds ProtocolActivity's title, web content and two buttons by resource id. The confirm and
 * cancel views also get debouncing listeners that forward to target.onClick. They are kept in the
 * InnerUnbinder so unbind can detach them and null all four fields. Unbinding works once; a second
 * call throws.
 */
package com.dorronor.shbstaff.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorronor.shbstaff.R;

public class ProtocolActivity$$ViewBinder<T extends com.dorronor.shbstaff.activity.ProtocolActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created first so each clickable view can be stored as soon as it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // pTitle and pContent get no listener, so the unbinder does not keep them.
    target.pTitle = finder.castView(finder.findRequiredView(source, R.id.p_title, "field 'pTitle'"), R.id.p_title, "field 'pTitle'");
    target.pContent = finder.castView(finder.findRequiredView(source, R.id.p_content, "field 'pContent'"), R.id.p_content, "field 'pContent'");
    view = finder.findRequiredView(source, R.id.b_confirm, "field 'bConfirm' and method 'onClick'");
    target.bConfirm = finder.castView(view, R.id.b_confirm, "field 'bConfirm'");
    unbinder.view2131296338 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both buttons share onClick, which branches on the view id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.b_cancel, "field 'bCancel' and method 'onClick'");
    target.bCancel = finder.castView(view, R.id.b_cancel, "field 'bCancel'");
    unbinder.view2131296337 = view;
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

  protected static class InnerUnbinder<T extends com.dorronor.shbstaff.activity.ProtocolActivity> implements Unbinder {
    private T target;

    View view2131296338;

    View view2131296337;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Since target is cleared after the first unbind, a repeat call fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Removes both listeners and nulls all four bound fields.
     */
    protected void unbind(T target) {
      target.pTitle = null;
      target.pContent = null;
      view2131296338.setOnClickListener(null);
      target.bConfirm = null;
      view2131296337.setOnClickListener(null);
      target.bCancel = null;
    }
  }
}
