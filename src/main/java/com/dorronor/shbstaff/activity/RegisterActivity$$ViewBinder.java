/*
 * Connects the registration screen's view fields to views found by id, and later clears them. bind
 * looks up each of the sixteen required views through the Finder, casts each one to its field's
 * type and stores it on the target. It then returns an InnerUnbinder that holds the target.
 * Calling unbind on that object nulls the same sixteen fields and drops the target, so a second
 * call fails.
 */
package com.dorronor.shbstaff.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.widget.GridViewForScrollView;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ViewBinder<T> {
  /**
   * source is the object the Finder searches, such as the activity or a root view.
   * findRequiredView throws when an id is absent, using the given field text in its message, so a
   * layout missing any of these ids stops binding at that view.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // createUnbinder is protected, so a subclass can return its own InnerUnbinder; here it only
    // stores the target and does not touch the fields.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // castView casts the found View to the field's declared type and names the field in its error
    // if the view has another type.
    target.titleBack = finder.castView(finder.findRequiredView(source, R.id.title_back, "field 'titleBack'"), R.id.title_back, "field 'titleBack'");
    target.titleName = finder.castView(finder.findRequiredView(source, R.id.title_name, "field 'titleName'"), R.id.title_name, "field 'titleName'");
    target.userNameEt = finder.castView(finder.findRequiredView(source, R.id.register_user_name, "field 'userNameEt'"), R.id.register_user_name, "field 'userNameEt'");
    target.userPhoneEt = finder.castView(finder.findRequiredView(source, R.id.register_user_phone, "field 'userPhoneEt'"), R.id.register_user_phone, "field 'userPhoneEt'");
    target.verificationTv = finder.castView(finder.findRequiredView(source, R.id.verification, "field 'verificationTv'"), R.id.verification, "field 'verificationTv'");
    target.userCodeEt = finder.castView(finder.findRequiredView(source, R.id.login_user_code, "field 'userCodeEt'"), R.id.login_user_code, "field 'userCodeEt'");
    target.userPwdEt = finder.castView(finder.findRequiredView(source, R.id.login_user_pwd, "field 'userPwdEt'"), R.id.login_user_pwd, "field 'userPwdEt'");
    target.userAgainPwdEt = finder.castView(finder.findRequiredView(source, R.id.login_user_again_pwd, "field 'userAgainPwdEt'"), R.id.login_user_again_pwd, "field 'userAgainPwdEt'");
    target.chooseSkill = finder.castView(finder.findRequiredView(source, R.id.choose_skill, "field 'chooseSkill'"), R.id.choose_skill, "field 'chooseSkill'");
    target.skillGv = finder.castView(finder.findRequiredView(source, R.id.skill_grid, "field 'skillGv'"), R.id.skill_grid, "field 'skillGv'");
    target.skill = finder.castView(finder.findRequiredView(source, R.id.skill, "field 'skill'"), R.id.skill, "field 'skill'");
    target.checkBox = finder.castView(finder.findRequiredView(source, R.id.checkBox, "field 'checkBox'"), R.id.checkBox, "field 'checkBox'");
    target.agreementTv = finder.castView(finder.findRequiredView(source, R.id.agreement, "field 'agreementTv'"), R.id.agreement, "field 'agreementTv'");
    target.agreementTv1 = finder.castView(finder.findRequiredView(source, R.id.agreement1, "field 'agreementTv1'"), R.id.agreement1, "field 'agreementTv1'");
    target.registerBtn = finder.castView(finder.findRequiredView(source, R.id.register_btn, "field 'registerBtn'"), R.id.register_btn, "field 'registerBtn'");
    target.tvChooseCity = finder.castView(finder.findRequiredView(source, R.id.tv_chooseCity, "field 'tvChooseCity'"), R.id.tv_chooseCity, "field 'tvChooseCity'");
    // The returned unbinder is the only handle for clearing these sixteen fields later.
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * The target field holds the bound activity until unbind runs once, and it also serves as the
   * already-unbound flag.
   */
  protected static class InnerUnbinder<T extends RegisterActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call throws rather than silently doing
      // nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // The target is cleared only after the fields are nulled, so any later unbind call hits the
      // check above.
      this.target = null;
    }

    /**
     * Nulls every field that bind set, in the same order, so the activity stops holding the views;
     * a subclass can override this to clear extra fields.
     */
    protected void unbind(T target) {
      target.titleBack = null;
      target.titleName = null;
      target.userNameEt = null;
      target.userPhoneEt = null;
      target.verificationTv = null;
      target.userCodeEt = null;
      target.userPwdEt = null;
      target.userAgainPwdEt = null;
      target.chooseSkill = null;
      target.skillGv = null;
      target.skill = null;
      target.checkBox = null;
      target.agreementTv = null;
      target.agreementTv1 = null;
      target.registerBtn = null;
      target.tvChooseCity = null;
    }
  }
}
