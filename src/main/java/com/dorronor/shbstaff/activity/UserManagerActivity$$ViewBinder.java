/*
 * Connects UserManagerActivity's view fields to its layout and sends clicks on seven views to the
 * activity's single onClick, then returns an object that undoes both. bind finds each id in source
 * through finder and casts it into the matching field. For clickable ids it also keeps the raw
 * View in InnerUnbinder, so the listener can be removed after the field is nulled. Every lookup is
 * required, so a missing id makes bind throw instead of leaving a null field. The returned
 * Unbinder may be used once.
 */
package com.dorronor.shbstaff.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorronor.shbstaff.R;

public class UserManagerActivity$$ViewBinder<T extends UserManagerActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created first so each clickable view can be recorded in it as soon as it is wired.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The third argument only names the field and method for the message thrown when the id is
    // absent from source.
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    unbinder.titleBackView = view;
    // Debouncing drops a tap that arrives while an earlier one is still pending, so a double tap
    // does not open the same screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All seven listeners call the same target.onClick, which tells the views apart by their
        // id.
        target.onClick(p0);
      }
    });
    target.titleName = finder.castView(finder.findRequiredView(source, R.id.title_name, "field 'titleName'"), R.id.title_name, "field 'titleName'");
    target.head = finder.castView(finder.findRequiredView(source, R.id.head, "field 'head'"), R.id.head, "field 'head'");
    target.userName = finder.castView(finder.findRequiredView(source, R.id.user_name, "field 'userName'"), R.id.user_name, "field 'userName'");
    target.userPhone = finder.castView(finder.findRequiredView(source, R.id.user_phone, "field 'userPhone'"), R.id.user_phone, "field 'userPhone'");
    view = finder.findRequiredView(source, R.id.user_title_layout, "field 'userTitleLayout' and method 'onClick'");
    target.userTitleLayout = finder.castView(view, R.id.user_title_layout, "field 'userTitleLayout'");
    unbinder.userTitleLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.sex = finder.castView(finder.findRequiredView(source, R.id.sex, "field 'sex'"), R.id.sex, "field 'sex'");
    view = finder.findRequiredView(source, R.id.set_sex, "field 'setSex' and method 'onClick'");
    target.setSex = finder.castView(view, R.id.set_sex, "field 'setSex'");
    unbinder.setSexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.identityStatus = finder.castView(finder.findRequiredView(source, R.id.identity_status, "field 'identityStatus'"), R.id.identity_status, "field 'identityStatus'");
    view = finder.findRequiredView(source, R.id.set_identity, "field 'setIdentity' and method 'onClick'");
    target.setIdentity = finder.castView(view, R.id.set_identity, "field 'setIdentity'");
    unbinder.setIdentityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.bankStatus = finder.castView(finder.findRequiredView(source, R.id.bank_status, "field 'bankStatus'"), R.id.bank_status, "field 'bankStatus'");
    view = finder.findRequiredView(source, R.id.set_bank, "field 'setBank' and method 'onClick'");
    target.setBank = finder.castView(view, R.id.set_bank, "field 'setBank'");
    unbinder.setBankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.update_pwd, "field 'updatePwd' and method 'onClick'");
    target.updatePwd = finder.castView(view, R.id.update_pwd, "field 'updatePwd'");
    unbinder.updatePwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.progress = finder.castView(finder.findRequiredView(source, R.id.progress_wheel, "field 'progress'"), R.id.progress_wheel, "field 'progress'");
    target.tvGroupInfo = finder.castView(finder.findRequiredView(source, R.id.tv_groupInfo, "field 'tvGroupInfo'"), R.id.tv_groupInfo, "field 'tvGroupInfo'");
    // update_intro has no field on the activity, so only its listener is bound and the View is
    // kept solely in the unbinder.
    view = finder.findRequiredView(source, R.id.update_intro, "method 'onClick'");
    unbinder.updateIntroView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Protected so a subclass can return its own InnerUnbinder, for example one that clears extra
   * bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends UserManagerActivity> implements Unbinder {
    /**
     * Set to null after the first unbind, which is how a second call is detected.
     */
    private T target;

    /**
     * These Views are kept apart from the target's fields because unbind nulls those fields, and
     * update_intro has no field at all.
     */
    View titleBackView;

    View userTitleLayoutView;

    View setSexView;

    View setIdentityView;

    View setBankView;

    View updatePwdView;

    View updateIntroView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A second unbind throws rather than silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Cleared only after unbind(target) has finished, so a throw inside it leaves the target
      // set.
      this.target = null;
    }

    protected void unbind(T target) {
      // Removing the listeners drops the views' references to the anonymous listeners, which hold
      // the activity.
      titleBackView.setOnClickListener(null);
      target.titleBack = null;
      target.titleName = null;
      target.head = null;
      target.userName = null;
      target.userPhone = null;
      userTitleLayoutView.setOnClickListener(null);
      target.userTitleLayout = null;
      target.sex = null;
      setSexView.setOnClickListener(null);
      target.setSex = null;
      target.identityStatus = null;
      setIdentityView.setOnClickListener(null);
      target.setIdentity = null;
      target.bankStatus = null;
      setBankView.setOnClickListener(null);
      target.setBank = null;
      updatePwdView.setOnClickListener(null);
      target.updatePwd = null;
      target.progress = null;
      target.tvGroupInfo = null;
      updateIntroView.setOnClickListener(null);
    }
  }
}
