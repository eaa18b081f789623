/*
 * Binds SelectTargetActivity's nine view fields to the views in a layout source and returns an
 * unbinder that clears them again. bind finds each required id through the Finder and casts it
 * into the matching field. It attaches no listeners here, because the activity sets its own
 * listeners after binding. InnerUnbinder holds the target until unbind is called once; it then
 * nulls every bound field and forgets the target, so a second unbind throws IllegalStateException.
 */
package com.dorronor.shbstaff.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorronor.shbstaff.R;

public class SelectTargetActivity$$ViewBinder<T extends SelectTargetActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    SelectTargetActivity$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    // The Finder fails with the given description if the id is absent from the layout or its view
    // cannot be cast to the field's type.
    target.titleBack = finder.castView(finder.findRequiredView(source, R.id.title_back, "field 'titleBack'"), R.id.title_back, "field 'titleBack'");
    target.titleName = finder.castView(finder.findRequiredView(source, R.id.title_name, "field 'titleName'"), R.id.title_name, "field 'titleName'");
    target.titleRight = finder.castView(finder.findRequiredView(source, R.id.title_right, "field 'titleRight'"), R.id.title_right, "field 'titleRight'");
    target.tvTimes = finder.castView(finder.findRequiredView(source, R.id.tv_times, "field 'tvTimes'"), R.id.tv_times, "field 'tvTimes'");
    target.tvCancel = finder.castView(finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel'"), R.id.tv_cancel, "field 'tvCancel'");
    target.etSearch = finder.castView(finder.findRequiredView(source, R.id.et_search, "field 'etSearch'"), R.id.et_search, "field 'etSearch'");
    target.btConfirm = finder.castView(finder.findRequiredView(source, R.id.bt_confirm, "field 'btConfirm'"), R.id.bt_confirm, "field 'btConfirm'");
    target.rvList = finder.castView(finder.findRequiredView(source, R.id.rv_list, "field 'rvList'"), R.id.rv_list, "field 'rvList'");
    target.refreshLayout = finder.castView(finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'"), R.id.refresh_layout, "field 'refreshLayout'");
    return unbinder;
  }

  /**
   * Overridable, so a subclass of this binder can supply a different unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends SelectTargetActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind has already run.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears the fields in the same order bind set them; no listeners need removing because none
     * were attached here.
     */
    protected void unbind(T target) {
      target.titleBack = null;
      target.titleName = null;
      target.titleRight = null;
      target.tvTimes = null;
      target.tvCancel = null;
      target.etSearch = null;
      target.btConfirm = null;
      target.rvList = null;
      target.refreshLayout = null;
    }
  }
}
