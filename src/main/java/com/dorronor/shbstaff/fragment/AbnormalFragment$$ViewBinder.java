/*
 * Wires an AbnormalFragment to its layout through ButterKnife. bind looks up the list, the refresh
 * layout and the two placeholder views by id and stores them on the fragment. It routes clicks on
 * both placeholders to onViewClicked. It returns an InnerUnbinder that keeps the two clicked
 * views, so that unbind can detach their listeners and null every bound field, and it can do this
 * only once.
 */
package com.dorronor.shbstaff.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorronor.shbstaff.R;

public class AbnormalFragment$$ViewBinder<T extends AbnormalFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView throws if the id is missing from source, so a layout without one of these
    // ids fails here instead of leaving a null field; the quoted text names the field in that
    // error.
    target.completedList = finder.castView(finder.findRequiredView(source, R.id.completed_list, "field 'completedList'"), R.id.completed_list, "field 'completedList'");
    target.refreshLayout = finder.castView(finder.findRequiredView(source, R.id.completed_refresh_layout, "field 'refreshLayout'"), R.id.completed_refresh_layout, "field 'refreshLayout'");
    View view;
    view = finder.findRequiredView(source, R.id.no_data, "field 'noData' and method 'onViewClicked'");
    target.noData = finder.castView(view, R.id.no_data, "field 'noData'");
    unbinder.noDataView = view;
    // ButterKnife's DebouncingOnClickListener lets only one click through per main-thread pass, so
    // a fast double tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.no_net, "field 'noNet' and method 'onViewClicked'");
    target.noNet = finder.castView(view, R.id.no_net, "field 'noNet'");
    unbinder.noNetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends AbnormalFragment> implements Unbinder {
    private T target;

    View noDataView;

    View noNetView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because the first one set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.completedList = null;
      target.refreshLayout = null;
      // The saved views are used here because the fragment's own noData and noNet fields are
      // cleared in this same pass.
      noDataView.setOnClickListener(null);
      target.noData = null;
      noNetView.setOnClickListener(null);
      target.noNet = null;
    }
  }
}
