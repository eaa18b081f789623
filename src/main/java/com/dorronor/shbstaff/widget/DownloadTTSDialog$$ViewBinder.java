/*
 * Connects DownloadTTSDialog's xunfei and google fields to their layout views and sends clicks on
 * both to the dialog's onClick. The InnerUnbinder it returns keeps both views so unbind can remove
 * their listeners and null the fields; a second unbind throws.
 */
package com.dorronor.shbstaff.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorronor.shbstaff.R;

public class DownloadTTSDialog$$ViewBinder<T extends com.dorronor.shbstaff.widget.DownloadTTSDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // A missing id makes this lookup fail, and the message names both the field and the click
    // method.
    view = finder.findRequiredView(source, R.id.xunfei, "field 'xunfei' and method 'onClick'");
    target.xunfei = finder.castView(view, R.id.xunfei, "field 'xunfei'");
    unbinder.xunfeiView = view;
    // Clicks are debounced before they reach onClick, which starts a download, so rapid repeat
    // clicks together start one download and not several.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.google, "field 'google' and method 'onClick'");
    target.google = finder.castView(view, R.id.google, "field 'google'");
    unbinder.googleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * A protected factory, so a subclass can return a different unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Simple unbinder that will be returned from {@link #bind(Finder, Object, Object)} to provide
   * the functionality of {@link Unbinder#unbind()}.
   *
   * @param <T> Activity/Fragment/View/Dialog to unbind views from.
   */
  protected static class InnerUnbinder<T extends com.dorronor.shbstaff.widget.DownloadTTSDialog> implements Unbinder {
    private T target;

    View xunfeiView;

    View googleView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is nulled after the first call, so a repeated call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * The saved view references are needed here because the listeners are removed from the views
     * themselves.
     */
    protected void unbind(T target) {
      xunfeiView.setOnClickListener(null);
      target.xunfei = null;
      googleView.setOnClickListener(null);
      target.google = null;
    }
  }
}
