/*
 * Binds the seven view fields of UpdateMobileActivity to views found by id in source. Clicks on
 * the back button, the verification view and the register button are sent to the activity's
 * onClick. bind fills the fields and returns an InnerUnbinder that keeps those three clickable
 * views. Calling its unbind once detaches their listeners and nulls every bound field.
 * findRequiredView throws when an id is missing, and the quoted description names the field in
 * that error.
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

public class UpdateMobileActivity$$ViewBinder<T extends com.dorronor.shbstaff.activity.UpdateMobileActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // createUnbinder is a protected hook, so a subclass binder can return its own InnerUnbinder
    // subclass that clears more state.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    // The raw view is kept on the unbinder so unbind can remove its listener directly, not through
    // the target's field.
    unbinder.titleBackView = view;
    // A DebouncingOnClickListener ignores clicks that arrive before the previous one's frame has
    // passed, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click handling are only cast into fields; the unbinder keeps no reference to
    // them.
    target.titleName = finder.castView(finder.findRequiredView(source, R.id.title_name, "field 'titleName'"), R.id.title_name, "field 'titleName'");
    target.currentMobile = finder.castView(finder.findRequiredView(source, R.id.current_mobile, "field 'currentMobile'"), R.id.current_mobile, "field 'currentMobile'");
    target.updateUserPhone = finder.castView(finder.findRequiredView(source, R.id.update_user_phone, "field 'updateUserPhone'"), R.id.update_user_phone, "field 'updateUserPhone'");
    view = finder.findRequiredView(source, R.id.verification, "field 'verification' and method 'onClick'");
    target.verification = finder.castView(view, R.id.verification, "field 'verification'");
    unbinder.verificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.updateUserCode = finder.castView(finder.findRequiredView(source, R.id.update_user_code, "field 'updateUserCode'"), R.id.update_user_code, "field 'updateUserCode'");
    view = finder.findRequiredView(source, R.id.register_btn, "field 'registerBtn' and method 'onClick'");
    target.registerBtn = finder.castView(view, R.id.register_btn, "field 'registerBtn'");
    unbinder.registerBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends com.dorronor.shbstaff.activity.UpdateMobileActivity> implements Unbinder {
    private T target;

    View titleBackView;

    View verificationView;

    View registerBtnView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a second call fails here instead of touching a
      // released activity.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Listeners are removed before the fields are nulled, so no click can reach onClick once the
      // bindings are gone.
      titleBackView.setOnClickListener(null);
      target.titleBack = null;
      target.titleName = null;
      target.currentMobile = null;
      target.updateUserPhone = null;
      verificationView.setOnClickListener(null);
      target.verification = null;
      target.updateUserCode = null;
      registerBtnView.setOnClickListener(null);
      target.registerBtn = null;
    }
  }
}
