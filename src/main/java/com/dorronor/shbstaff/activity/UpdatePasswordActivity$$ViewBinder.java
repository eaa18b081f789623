/*
 * Binds the password screen's views onto the activity's package-visible fields and returns an
 * Unbinder that later clears them. bind looks up nine view ids in the given source through the
 * Finder and casts each view to its field's declared type. The string passed with each lookup
 * names the field for error reporting. The returned InnerUnbinder holds the target until unbind is
 * called once, which sets every bound field to null and drops the target reference.
 */
package com.dorronor.shbstaff.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorronor.shbstaff.R;

public class UpdatePasswordActivity$$ViewBinder<T extends UpdatePasswordActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView is used for every id, so a view missing from the layout makes binding fail
    // here instead of leaving a null field for later code.
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    view = finder.findRequiredView(source, R.id.title_name, "field 'titleName'");
    target.titleName = finder.castView(view, R.id.title_name, "field 'titleName'");
    view = finder.findRequiredView(source, R.id.update_user_phone, "field 'updateUserPhone'");
    target.updateUserPhone = finder.castView(view, R.id.update_user_phone, "field 'updateUserPhone'");
    view = finder.findRequiredView(source, R.id.verification, "field 'verification'");
    target.verification = finder.castView(view, R.id.verification, "field 'verification'");
    view = finder.findRequiredView(source, R.id.update_user_code, "field 'updateUserCode'");
    target.updateUserCode = finder.castView(view, R.id.update_user_code, "field 'updateUserCode'");
    view = finder.findRequiredView(source, R.id.update_user_pwd, "field 'updateUserPwd'");
    target.updateUserPwd = finder.castView(view, R.id.update_user_pwd, "field 'updateUserPwd'");
    view = finder.findRequiredView(source, R.id.update_user_again_pwd, "field 'updateUserAgainPwd'");
    target.updateUserAgainPwd = finder.castView(view, R.id.update_user_again_pwd, "field 'updateUserAgainPwd'");
    view = finder.findRequiredView(source, R.id.update_btn, "field 'updateBtn'");
    target.updateBtn = finder.castView(view, R.id.update_btn, "field 'updateBtn'");
    view = finder.findRequiredView(source, R.id.snackbar_content, "field 'snackbarContent'");
    target.snackbarContent = finder.castView(view, R.id.snackbar_content, "field 'snackbarContent'");
    return unbinder;
  }

  /**
   * Kept as a protected hook so a subclass binder can return its own InnerUnbinder subtype that
   * clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends UpdatePasswordActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws because the first one nulled target, so each binding can be
      // released only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls exactly the nine fields filled in bind, so each new bound view needs a matching line
     * here.
     */
    protected void unbind(T target) {
      target.titleBack = null;
      target.titleName = null;
      target.updateUserPhone = null;
      target.verification = null;
      target.updateUserCode = null;
      target.updateUserPwd = null;
      target.updateUserAgainPwd = null;
      target.updateBtn = null;
      target.snackbarContent = null;
    }
  }
}
