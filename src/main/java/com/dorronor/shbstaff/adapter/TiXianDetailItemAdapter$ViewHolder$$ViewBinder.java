/*
 * Fills the six view fields of a TiXianDetailItemAdapter.ViewHolder by id from the given source.
 * It returns an InnerUnbinder that nulls the same fields. bind and unbind have to cover the same
 * set of fields, or a field stays referenced after unbinding.
 */
package com.dorronor.shbstaff.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorronor.shbstaff.R;

public class TiXianDetailItemAdapter$ViewHolder$$ViewBinder<T extends TiXianDetailItemAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup and holds the target, so its unbind later clears
    // exactly the fields set below.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each lookup fails, naming the quoted field, when the id is missing from source. All six ids
    // therefore have to exist in the row layout.
    view = finder.findRequiredView(source, R.id.tixian_status, "field 'tixianStatus'");
    target.tixianStatus = finder.castView(view, R.id.tixian_status, "field 'tixianStatus'");

    view = finder.findRequiredView(source, R.id.reject_reason, "field 'rejectReason'");
    target.rejectReason = finder.castView(view, R.id.reject_reason, "field 'rejectReason'");

    view = finder.findRequiredView(source, R.id.tixian_time, "field 'tixianTime'");
    target.tixianTime = finder.castView(view, R.id.tixian_time, "field 'tixianTime'");

    view = finder.findRequiredView(source, R.id.account, "field 'account'");
    target.account = finder.castView(view, R.id.account, "field 'account'");

    view = finder.findRequiredView(source, R.id.account_info, "field 'accountInfo'");
    target.accountInfo = finder.castView(view, R.id.account_info, "field 'accountInfo'");

    view = finder.findRequiredView(source, R.id.tixian_money, "field 'tixianMoney'");
    target.tixianMoney = finder.castView(view, R.id.tixian_money, "field 'tixianMoney'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends TiXianDetailItemAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // unbind works only once: target is cleared after the first call, so a second call throws
      // IllegalStateException.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tixianStatus = null;
      target.rejectReason = null;
      target.tixianTime = null;
      target.account = null;
      target.accountInfo = null;
      target.tixianMoney = null;
    }
  }
}
