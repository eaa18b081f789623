/*
 * Binds the four view fields of UpdateNameActivity to views found by id in source. Clicks on the
 * back button and the right-hand title button are sent to the activity's onClick. The returned
 * InnerUnbinder keeps those two clickable views, so unbind can detach their listeners and null
 * every field. unbind may be called only once.
 */
package com.dorronor.shbstaff.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorronor.shbstaff.R;

public class UpdateNameActivity$$ViewBinder<T extends com.dorronor.shbstaff.activity.UpdateNameActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    // The view is kept so its listener can be removed later without going through the activity's
    // field.
    unbinder.titleBackView = view;
    // Debouncing drops a click that arrives in the same frame as the previous one, so the name is
    // not submitted twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleName = finder.castView(finder.findRequiredView(source, R.id.title_name, "field 'titleName'"), R.id.title_name, "field 'titleName'");
    view = finder.findRequiredView(source, R.id.title_right, "field 'titleRight' and method 'onClick'");
    target.titleRight = finder.castView(view, R.id.title_right, "field 'titleRight'");
    unbinder.titleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The text field has no click handler, so the unbinder keeps no reference to it.
    target.setNameEt = finder.castView(finder.findRequiredView(source, R.id.set_name_et, "field 'setNameEt'"), R.id.set_name_et, "field 'setNameEt'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends com.dorronor.shbstaff.activity.UpdateNameActivity> implements Unbinder {
    private T target;

    View titleBackView;

    View titleRightView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because the first one sets target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      titleBackView.setOnClickListener(null);
      target.titleBack = null;
      target.titleName = null;
      // Listeners are removed before the fields are cleared, so no late click reaches onClick on a
      // released activity.
      titleRightView.setOnClickListener(null);
      target.titleRight = null;
      target.setNameEt = null;
    }
  }
}
