/*
 * Wires ChangeOrderReasonActivity to its layout. bind looks up each required view by resource id,
 * stores it in the activity's fields, and attaches listeners that call back into the activity.
 * Each of the six reason rows sends a click to onClick and then to onRbClick. The custom-reason
 * editor sends text changes to afterTextChanged, and the back and confirm views send clicks only
 * to onClick. The returned InnerUnbinder keeps every view that got a listener, so unbind can
 * detach those listeners and null the fields. unbind works only once.
 */
package com.dorronor.shbstaff.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorronor.shbstaff.R;

/**
 * Generic over the activity type so a subclass of ChangeOrderReasonActivity can reuse the same
 * binding; source is handed unchanged to finder for every lookup.
 */
public class ChangeOrderReasonActivity$$ViewBinder<T extends com.dorronor.shbstaff.activity.ChangeOrderReasonActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so that each view given a listener can be recorded on it as
    // binding proceeds.
    ChangeOrderReasonActivity$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView throws if the id is absent from the layout, and castView throws if the view
    // is not the field's type; the quoted text names the field in that error.
    target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.title_name, "field 'tvTitle'"), R.id.title_name, "field 'tvTitle'");
    target.tvSubtitle = finder.castView(finder.findRequiredView(source, R.id.title_right, "field 'tvSubtitle'"), R.id.title_right, "field 'tvSubtitle'");
    View view;
    // One lookup serves both the field and the listener, so the view is held in view and reused
    // for both.
    view = finder.findRequiredView(source, R.id.rl_reason_1, "field 'rlReason1', method 'onClick', and method 'onRbClick'");
    target.rlReason1 = finder.castView(view, R.id.rl_reason_1, "field 'rlReason1'");
    // Recorded so unbind can later clear this row's click listener.
    unbinder.rlReason1View = view;
    // The debouncing listener drops a repeat click that arrives before the previous one is
    // handled. Order matters: onClick runs first and matches no case for a reason row, then
    // onRbClick updates the radio buttons and mReason.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
        target.onRbClick(p0);
      }
    });
    // Rows 2 to 6 repeat the same lookup, record and listener pattern with their own ids.
    view = finder.findRequiredView(source, R.id.rl_reason_2, "field 'rlReason2', method 'onClick', and method 'onRbClick'");
    target.rlReason2 = finder.castView(view, R.id.rl_reason_2, "field 'rlReason2'");
    unbinder.rlReason2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
        target.onRbClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_reason_3, "field 'rlReason3', method 'onClick', and method 'onRbClick'");
    target.rlReason3 = finder.castView(view, R.id.rl_reason_3, "field 'rlReason3'");
    unbinder.rlReason3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
        target.onRbClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_reason_4, "field 'rlReason4', method 'onClick', and method 'onRbClick'");
    target.rlReason4 = finder.castView(view, R.id.rl_reason_4, "field 'rlReason4'");
    unbinder.rlReason4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
        target.onRbClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_reason_5, "field 'rlReason5', method 'onClick', and method 'onRbClick'");
    target.rlReason5 = finder.castView(view, R.id.rl_reason_5, "field 'rlReason5'");
    unbinder.rlReason5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
        target.onRbClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_reason_6, "field 'rlReason6', method 'onClick', and method 'onRbClick'");
    target.rlReason6 = finder.castView(view, R.id.rl_reason_6, "field 'rlReason6'");
    unbinder.rlReason6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
        target.onRbClick(p0);
      }
    });
    // Text and radio views get no listeners, so they are only assigned and never recorded on the
    // unbinder.
    target.tvReason1 = finder.castView(finder.findRequiredView(source, R.id.tv_reason_1, "field 'tvReason1'"), R.id.tv_reason_1, "field 'tvReason1'");
    target.tvReason2 = finder.castView(finder.findRequiredView(source, R.id.tv_reason_2, "field 'tvReason2'"), R.id.tv_reason_2, "field 'tvReason2'");
    target.tvReason3 = finder.castView(finder.findRequiredView(source, R.id.tv_reason_3, "field 'tvReason3'"), R.id.tv_reason_3, "field 'tvReason3'");
    target.tvReason4 = finder.castView(finder.findRequiredView(source, R.id.tv_reason_4, "field 'tvReason4'"), R.id.tv_reason_4, "field 'tvReason4'");
    target.tvReason5 = finder.castView(finder.findRequiredView(source, R.id.tv_reason_5, "field 'tvReason5'"), R.id.tv_reason_5, "field 'tvReason5'");
    target.tvReason6 = finder.castView(finder.findRequiredView(source, R.id.tv_reason_6, "field 'tvReason6'"), R.id.tv_reason_6, "field 'tvReason6'");
    target.rbReason1 = finder.castView(finder.findRequiredView(source, R.id.rb_reason_1, "field 'rbReason1'"), R.id.rb_reason_1, "field 'rbReason1'");
    target.rbReason2 = finder.castView(finder.findRequiredView(source, R.id.rb_reason_2, "field 'rbReason2'"), R.id.rb_reason_2, "field 'rbReason2'");
    target.rbReason3 = finder.castView(finder.findRequiredView(source, R.id.rb_reason_3, "field 'rbReason3'"), R.id.rb_reason_3, "field 'rbReason3'");
    target.rbReason4 = finder.castView(finder.findRequiredView(source, R.id.rb_reason_4, "field 'rbReason4'"), R.id.rb_reason_4, "field 'rbReason4'");
    target.rbReason5 = finder.castView(finder.findRequiredView(source, R.id.rb_reason_5, "field 'rbReason5'"), R.id.rb_reason_5, "field 'rbReason5'");
    target.rbReason6 = finder.castView(finder.findRequiredView(source, R.id.rb_reason_6, "field 'rbReason6'"), R.id.rb_reason_6, "field 'rbReason6'");
    // clReason is the container that onRbClick shows or hides depending on whether row 6 is
    // chosen.
    target.clReason = finder.castView(finder.findRequiredView(source, R.id.cl_reason, "field 'clReason'"), R.id.cl_reason, "field 'clReason'");
    // The editor gets a TextWatcher in which only afterTextChanged reaches the activity; the other
    // two callbacks are empty because the interface requires them.
    view = finder.findRequiredView(source, R.id.et_custom_reason, "field 'etCustomReason' and method 'afterTextChanged'");
    target.etCustomReason = finder.castView(view, R.id.et_custom_reason, "field 'etCustomReason'");
    unbinder.etCustomReasonView = view;
    // The watcher is kept on the unbinder because removeTextChangedListener needs this same
    // instance to detach it.
    unbinder.etCustomReasonViewTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterTextChanged(p0);
      }
    };
    ((TextView)view).addTextChangedListener(unbinder.etCustomReasonViewTextWatcher);
    target.tvCount = finder.castView(finder.findRequiredView(source, R.id.tv_count, "field 'tvCount'"), R.id.tv_count, "field 'tvCount'");
    target.tvTimes = finder.castView(finder.findRequiredView(source, R.id.tv_times, "field 'tvTimes'"), R.id.tv_times, "field 'tvTimes'");
    // Back and confirm are not stored in fields, only given listeners, so onClick tells them apart
    // by view id.
    view = finder.findRequiredView(source, R.id.title_back, "method 'onClick'");
    unbinder.titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_confirm, "method 'onClick'");
    unbinder.btConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The caller keeps this to release the bindings later.
    return unbinder;
  }

  /**
   * An overridable hook, so a subclass binder can return an unbinder that clears extra fields.
   */
  protected ChangeOrderReasonActivity$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
    return new ChangeOrderReasonActivity$$ViewBinder.InnerUnbinder<T>(target);
  }

  /**
   * Holds the target and each view that received a listener; the fields are package-private so
   * bind can fill them directly.
   */
  protected static class InnerUnbinder<T extends com.dorronor.shbstaff.activity.ChangeOrderReasonActivity> implements Unbinder {
    /**
     * Set to null after unbind, which is how a second call is detected.
     */
    private T target;

    View rlReason1View;

    View rlReason2View;

    View rlReason3View;

    View rlReason4View;

    View rlReason5View;

    View rlReason6View;

    View etCustomReasonView;

    TextWatcher etCustomReasonViewTextWatcher;

    View titleBackView;

    View btConfirmView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Final so the single-use check cannot be skipped; a second call throws IllegalStateException
     * because target was already nulled.
     */
    @Override
    public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Clearing runs before target is nulled so the overridable unbind(T) still receives the
      // activity.
      unbind(target);
      this.target = null;
    }

    /**
     * Detaches each listener before nulling the matching field, so no click or text event reaches
     * the activity once its fields are null; the stored views are used without null checks, so
     * bind must have completed.
     */
    protected void unbind(T target) {
      target.tvTitle = null;
      target.tvSubtitle = null;
      rlReason1View.setOnClickListener(null);
      target.rlReason1 = null;
      rlReason2View.setOnClickListener(null);
      target.rlReason2 = null;
      rlReason3View.setOnClickListener(null);
      target.rlReason3 = null;
      rlReason4View.setOnClickListener(null);
      target.rlReason4 = null;
      rlReason5View.setOnClickListener(null);
      target.rlReason5 = null;
      rlReason6View.setOnClickListener(null);
      target.rlReason6 = null;
      target.tvReason1 = null;
      target.tvReason2 = null;
      target.tvReason3 = null;
      target.tvReason4 = null;
      target.tvReason5 = null;
      target.tvReason6 = null;
      target.rbReason1 = null;
      target.rbReason2 = null;
      target.rbReason3 = null;
      target.rbReason4 = null;
      target.rbReason5 = null;
      target.rbReason6 = null;
      target.clReason = null;
      ((TextView)etCustomReasonView).removeTextChangedListener(etCustomReasonViewTextWatcher);
      target.etCustomReason = null;
      target.tvCount = null;
      target.tvTimes = null;
      // Back and confirm have no fields, so only their listeners are removed.
      titleBackView.setOnClickListener(null);
      btConfirmView.setOnClickListener(null);
    }
  }
}
