/*
 * Binds LookImageActivity's lookImgPager field to the view with id look_img_pager and returns an
 * unbinder that clears the field again.
 */
package com.dorronor.shbstaff.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorronor.shbstaff.R;

public class LookImageActivity$$ViewBinder<T extends LookImageActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView throws, naming the field, if the source has no such view. castView then
    // checks that the view has the field's type.
    target.lookImgPager = finder.castView(finder.findRequiredView(source, R.id.look_img_pager, "field 'lookImgPager'"), R.id.look_img_pager, "field 'lookImgPager'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends LookImageActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The unbinder can be used once. target is set to null after the first unbind, so a second
      // call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.lookImgPager = null;
    }
  }
}
