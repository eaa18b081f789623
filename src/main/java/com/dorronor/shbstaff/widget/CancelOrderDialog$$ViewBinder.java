/*
 * Connects CancelOrderDialog's fields to its layout views: bind looks up each required view by id,
 * assigns etNote, title, tvOk and tvCancel, and sends clicks on the OK and cancel views to the
 * dialog's onClick. The returned InnerUnbinder keeps the two clickable views so that unbind can
 * remove their listeners and null the dialog's fields; it can be used once.
 */
package com.dorronor.shbstaff.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorronor.shbstaff.R;

public class CancelOrderDialog$$ViewBinder<T extends CancelOrderDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails if the id is not found in the source, and castView casts the view to
    // the field's type.
    target.etNote = finder.castView(finder.findRequiredView(source, R.id.et_note, "field 'etNote'"), R.id.et_note, "field 'etNote'");
    target.title = finder.castView(finder.findRequiredView(source, R.id.tv_cancle_title, "field 'title'"), R.id.tv_cancle_title, "field 'title'");
    View view;
    view = finder.findRequiredView(source, R.id.tv_ok, "field 'tvOk' and method 'onClick'");
    target.tvOk = finder.castView(view, R.id.tv_ok, "field 'tvOk'");
    // The unbinder keeps its own reference because unbind must clear this view's listener.
    unbinder.tvOkView = view;
    // The debouncing listener filters repeated clicks that arrive together before passing one to
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_cancle, "field 'tvCancel' and method 'onClick'");
    target.tvCancel = finder.castView(view, R.id.tv_cancle, "field 'tvCancel'");
    unbinder.tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * A protected factory, so a subclass can return its own unbinder type.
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
  protected static class InnerUnbinder<T extends CancelOrderDialog> implements Unbinder {
    private T target;

    View tvOkView;

    View tvCancelView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is nulled after the first call, so a second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are cleared through the saved view references, and the target's fields are nulled.
     */
    protected void unbind(T target) {
      target.etNote = null;
      target.title = null;
      tvOkView.setOnClickListener(null);
      target.tvOk = null;
      tvCancelView.setOnClickListener(null);
      target.tvCancel = null;
    }
  }
}
