/*
 * Wires BaseDataActivity's views to its fields and sends clicks on its four clickable rows and
 * buttons to the activity's onClick, as its ButterKnife binding. bind looks up each required view
 * in source and casts it into the target field. For the clickable views it also keeps the View in
 * the unbinder, so the listener can be removed later. The unbinder it returns must be called once
 * to drop those listeners and null every field; a second call throws.
 */
package com.dorronor.shbstaff.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorronor.shbstaff.R;

public class BaseDataActivity$$ViewBinder<T extends BaseDataActivity> implements ViewBinder<T> {

  /**
   * Each findRequiredView call throws an exception naming the field when the id is missing from
   * the inflated layout, so all nine ids must exist before binding.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    BaseDataActivity$$ViewBinder.InnerUnbinder<T> viewBinding = createUnbinder(target);
    View view;
    // The one lookup result is reused for the cast, the unbinder slot and the listener, so the
    // view is only searched for once.
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    viewBinding.titleBackView = view;
    // The debouncing listener drops further clicks until the main thread has run its pending
    // reset, so a quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleName = finder.castView(finder.findRequiredView(source, R.id.title_name, "field 'titleName'"), R.id.title_name, "field 'titleName'");
    target.head = finder.castView(finder.findRequiredView(source, R.id.head, "field 'head'"), R.id.head, "field 'head'");
    view = finder.findRequiredView(source, R.id.set_head, "field 'setHead' and method 'onClick'");
    target.setHead = finder.castView(view, R.id.set_head, "field 'setHead'");
    viewBinding.setHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.name = finder.castView(finder.findRequiredView(source, R.id.name, "field 'name'"), R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.set_name, "field 'setName' and method 'onClick'");
    target.setName = finder.castView(view, R.id.set_name, "field 'setName'");
    viewBinding.setNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.phone = finder.castView(finder.findRequiredView(source, R.id.phone, "field 'phone'"), R.id.phone, "field 'phone'");
    view = finder.findRequiredView(source, R.id.set_phone, "field 'setPhone' and method 'onClick'");
    target.setPhone = finder.castView(view, R.id.set_phone, "field 'setPhone'");
    viewBinding.setPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivNameArrow = finder.castView(finder.findRequiredView(source, R.id.iv_name_arrow, "field 'ivNameArrow'"), R.id.iv_name_arrow, "field 'ivNameArrow'");
    return viewBinding;
  }

  /**
   * Protected so that a subclass binder can return its own unbinder type that clears additional
   * fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  /**
   * Holds the target and the four clickable views; the views are kept here so their listeners can
   * be cleared even after the target's fields are nulled.
   */
  protected static class InnerUnbinder<T extends BaseDataActivity> implements Unbinder {
    private T target;

    View titleBackView;

    View setHeadView;

    View setNameView;

    View setPhoneView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * The null check turns a second unbind into an IllegalStateException rather than a silent
     * no-op, and nulling target only after unbind(target) finishes is what marks the bindings as
     * cleared.
     */
    @CallSuper
    @Override public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    /**
     * Listeners are removed through the views saved in this unbinder rather than through the
     * target's fields, so the order in which fields are nulled does not matter.
     */
    protected void unbind(T target) {
      titleBackView.setOnClickListener(null);
      target.titleBack = null;
      target.titleName = null;
      target.head = null;
      setHeadView.setOnClickListener(null);
      target.setHead = null;
      target.name = null;
      setNameView.setOnClickListener(null);
      target.setName = null;
      target.phone = null;
      setPhoneView.setOnClickListener(null);
      target.setPhone = null;
      target.ivNameArrow = null;
    }
  }
}
