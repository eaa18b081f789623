/*
 * Binds UpdateIntroActivity's four view fields by id and sends clicks on the back and confirm
 * views to target.onClick. A missing id makes findRequiredView fail, with the quoted text naming
 * the field. InnerUnbinder holds the two clickable views so that unbind can clear their listeners
 * and null all four fields; calling unbind twice throws IllegalStateException.
 */
package com.dorronor.shbstaff.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorronor.shbstaff.R;

public class UpdateIntroActivity$$ViewBinder<T extends com.dorronor.shbstaff.activity.UpdateIntroActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    unbinder.titleBackView = view;
    // The debounced listener ignores a tap that comes while a previous one is still pending.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleName = finder.castView(finder.findRequiredView(source, R.id.title_name, "field 'titleName'"), R.id.title_name, "field 'titleName'");
    target.intro = finder.castView(finder.findRequiredView(source, R.id.intro, "field 'intro'"), R.id.intro, "field 'intro'");
    view = finder.findRequiredView(source, R.id.confirm_update, "field 'confirmUpdate' and method 'onClick'");
    target.confirmUpdate = finder.castView(view, R.id.confirm_update, "field 'confirmUpdate'");
    unbinder.confirmUpdateView = view;
    // Stopping double taps here also keeps requestSubmit from sending the same update twice in
    // quick succession.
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

  protected static class InnerUnbinder<T extends com.dorronor.shbstaff.activity.UpdateIntroActivity> implements Unbinder {
    private T target;

    View titleBackView;

    View confirmUpdateView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // Nulling target after the first unbind makes this check reject a repeat call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      titleBackView.setOnClickListener(null);
      target.titleBack = null;
      target.titleName = null;
      target.intro = null;
      confirmUpdateView.setOnClickListener(null);
      target.confirmUpdate = null;
    }
  }
}
