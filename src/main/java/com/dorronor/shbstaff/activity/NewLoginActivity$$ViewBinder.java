/*
 * Wires the login screen's views into a NewLoginActivity. bind looks up each required view by its
 * resource id in the source and casts it into the matching target field. Seven of these views also
 * get a debouncing click listener that forwards to target.onViewClicked. Each clickable view is
 * kept in a field of the returned InnerUnbinder, so that unbind can later detach its listener and
 * null every field that bind filled. bind must run before unbind, and each unbinder can unbind
 * only once.
 */
package com.dorronor.shbstaff.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorronor.shbstaff.R;

public class NewLoginActivity$$ViewBinder<T extends com.dorronor.shbstaff.activity.NewLoginActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is made first so each clickable view can be stored in it as soon as it is
    // found; createUnbinder is the hook where a subclass can supply its own InnerUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // Reused for each clickable view: the same view is cast into its field, stored in the unbinder
    // and given the listener.
    View view;
    // findRequiredView fails if the id is absent from the source, and the quoted text names the
    // field in that failure; plain fields like this one get no listener, so the unbinder does not
    // keep them.
    target.cetPhone = finder.castView(finder.findRequiredView(source, R.id.cet_phone, "field 'cetPhone'"), R.id.cet_phone, "field 'cetPhone'");
    target.cetPasswd = finder.castView(finder.findRequiredView(source, R.id.cet_passwd, "field 'cetPasswd'"), R.id.cet_passwd, "field 'cetPasswd'");
    view = finder.findRequiredView(source, R.id.iv_express, "field 'ivExpress' and method 'onViewClicked'");
    target.ivExpress = finder.castView(view, R.id.iv_express, "field 'ivExpress'");
    unbinder.view2131296519 = view;
    // The debouncing listener filters repeated clicks that arrive together, so a quick double tap
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view forwards to the same handler, which tells them apart by view id.
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
    unbinder.view2131296363 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_forget_pwd, "field 'tvForgetPwd' and method 'onViewClicked'");
    target.tvForgetPwd = finder.castView(view, R.id.tv_forget_pwd, "field 'tvForgetPwd'");
    unbinder.view2131296897 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_enter, "field 'tvEnter' and method 'onViewClicked'");
    target.tvEnter = finder.castView(view, R.id.tv_enter, "field 'tvEnter'");
    unbinder.view2131296896 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.p_protocol, "field 'pProtocol' and method 'onViewClicked'");
    target.pProtocol = finder.castView(view, R.id.p_protocol, "field 'pProtocol'");
    unbinder.view2131296627 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.p_yinsi, "field 'pYinsi' and method 'onViewClicked'");
    target.pYinsi = finder.castView(view, R.id.p_yinsi, "field 'pYinsi'");
    unbinder.view2131296629 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // checkBox is bound without a listener; the activity reads its checked state when login is
    // tapped.
    target.checkBox = finder.castView(finder.findRequiredView(source, R.id.checkBox, "field 'checkBox'"), R.id.checkBox, "field 'checkBox'");
    view = finder.findRequiredView(source, R.id.text_code, "field 'text_code' and method 'onViewClicked'");
    target.text_code = finder.castView(view, R.id.text_code, "field 'text_code'");
    unbinder.view2131296830 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The caller must hold this unbinder to clear the bindings later.
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target and the clickable views so unbinding can reach them after bind has returned.
   */
  protected static class InnerUnbinder<T extends com.dorronor.shbstaff.activity.NewLoginActivity> implements Unbinder {
    private T target;

    /**
     * Each View field holds one clickable view set in bind, whose listener unbind removes.
     */
    View view2131296519;

    View view2131296363;

    View view2131296897;

    View view2131296896;

    View view2131296627;

    View view2131296629;

    View view2131296830;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Once target has been cleared, a repeat call throws instead of touching the views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Clearing target is what marks this unbinder as used.
      target = null;
    }

    /**
     * Detaches each click listener and nulls every field set by bind, in the same order as bind,
     * so the activity stops holding its views.
     */
    protected void unbind(T target) {
      target.cetPhone = null;
      target.cetPasswd = null;
      view2131296519.setOnClickListener(null);
      target.ivExpress = null;
      view2131296363.setOnClickListener(null);
      target.btnLogin = null;
      view2131296897.setOnClickListener(null);
      target.tvForgetPwd = null;
      view2131296896.setOnClickListener(null);
      target.tvEnter = null;
      view2131296627.setOnClickListener(null);
      target.pProtocol = null;
      view2131296629.setOnClickListener(null);
      target.pYinsi = null;
      target.checkBox = null;
      view2131296830.setOnClickListener(null);
      target.text_code = null;
    }
  }
}
