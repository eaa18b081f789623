/*
 * Fills the dot, tip and tipTime views of a MessageItemAdapter.ViewHolder by id from the given
 * source. It returns an Unbinder that later sets the same three fields back to null.
 */
package com.dorronor.shbstaff.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorronor.shbstaff.R;

public class MessageItemAdapter$ViewHolder$$ViewBinder<T extends MessageItemAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails, naming the quoted field, when the id is missing from source.
    // castView then casts the view to the field's type.
    view = finder.findRequiredView(source, R.id.dot, "field 'dot'");
    target.dot = finder.castView(view, R.id.dot, "field 'dot'");

    view = finder.findRequiredView(source, R.id.tip, "field 'tip'");
    target.tip = finder.castView(view, R.id.tip, "field 'tip'");

    view = finder.findRequiredView(source, R.id.tip_time, "field 'tipTime'");
    target.tipTime = finder.castView(view, R.id.tip_time, "field 'tipTime'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends MessageItemAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws, because target is cleared after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Overridable hook, run only through the final unbind() guard above.
     */
    protected void unbind(T target) {
      target.dot = null;
      target.tip = null;
      target.tipTime = null;
    }
  }
}
