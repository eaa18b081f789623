/*
 * Binds a CompletedFragment's list, refresh layout and two placeholder views by id. It returns an
 * InnerUnbinder that later nulls those four fields. No click listeners are set here, so the
 * unbinder has no views of its own to keep or release.
 */
package com.dorronor.shbstaff.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorronor.shbstaff.R;

public class CompletedFragment$$ViewBinder<T extends CompletedFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView throws when an id is missing, so all four fields are non-null once bind
    // returns.
    target.completedList = finder.castView(finder.findRequiredView(source, R.id.completed_list, "field 'completedList'"), R.id.completed_list, "field 'completedList'");
    target.refreshLayout = finder.castView(finder.findRequiredView(source, R.id.completed_refresh_layout, "field 'refreshLayout'"), R.id.completed_refresh_layout, "field 'refreshLayout'");
    target.noData = finder.castView(finder.findRequiredView(source, R.id.no_data, "field 'noData'"), R.id.no_data, "field 'noData'");
    target.noNet = finder.castView(finder.findRequiredView(source, R.id.no_net, "field 'noNet'"), R.id.no_net, "field 'noNet'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends CompletedFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Guards against a second unbind, since the first one sets target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.completedList = null;
      target.refreshLayout = null;
      target.noData = null;
      target.noNet = null;
    }
  }
}
