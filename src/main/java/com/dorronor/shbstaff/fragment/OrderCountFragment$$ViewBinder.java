/*
 * Fills the six chart and text-view fields of an OrderCountFragment by finding each resource id in
 * the given source and casting the view to the field's type. It then hands back an unbinder that
 * holds the fragment. Calling unbind on that unbinder nulls the same six fields, and it can be
 * called only once.
 */
package com.dorronor.shbstaff.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorronor.shbstaff.R;

public class OrderCountFragment$$ViewBinder<T extends OrderCountFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is made first, through an overridable factory, so a subclass can return its own
    // InnerUnbinder subclass.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // Each string describes the field, so the Finder can name it when it reports a lookup problem.
    target.mLineChart = finder.castView(finder.findRequiredView(source, R.id.line_chart_week, "field 'mLineChart'"), R.id.line_chart_week, "field 'mLineChart'");
    target.mLineChartMonth = finder.castView(finder.findRequiredView(source, R.id.line_chart_month, "field 'mLineChartMonth'"), R.id.line_chart_month, "field 'mLineChartMonth'");
    target.tvTodayOrder = finder.castView(finder.findRequiredView(source, R.id.tv_today_order, "field 'tvTodayOrder'"), R.id.tv_today_order, "field 'tvTodayOrder'");
    target.tvMonthOrder = finder.castView(finder.findRequiredView(source, R.id.tv_month_order, "field 'tvMonthOrder'"), R.id.tv_month_order, "field 'tvMonthOrder'");
    target.tvWeekOrder = finder.castView(finder.findRequiredView(source, R.id.tv_week_order, "field 'tvWeekOrder'"), R.id.tv_week_order, "field 'tvWeekOrder'");
    target.tvTotalOrder = finder.castView(finder.findRequiredView(source, R.id.tv_total_order, "field 'tvTotalOrder'"), R.id.tv_total_order, "field 'tvTotalOrder'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends OrderCountFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is nulled after clearing, so a second call stops here and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * This must clear every field that bind assigns.
     */
    protected void unbind(T target) {
      target.mLineChart = null;
      target.mLineChartMonth = null;
      target.tvTodayOrder = null;
      target.tvMonthOrder = null;
      target.tvWeekOrder = null;
      target.tvTotalOrder = null;
    }
  }
}
