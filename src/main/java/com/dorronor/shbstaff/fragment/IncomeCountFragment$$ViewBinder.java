/*
 * Binds the six chart and money-text fields of an IncomeCountFragment to views in an inflated
 * layout, and returns an Unbinder that later clears them. bind looks up each view by id through
 * the Finder, casts it to the field's type and assigns it. The InnerUnbinder holds the target
 * until unbind nulls those same fields and drops its own reference, so it can run only once.
 */
package com.dorronor.shbstaff.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorronor.shbstaff.R;

public class IncomeCountFragment$$ViewBinder<T extends IncomeCountFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        // findRequiredView fails with an error naming the field when the layout lacks the id, so
        // every id bound here must exist in the layout passed as source.
        target.mLineChart = finder.castView(finder.findRequiredView(source, R.id.line_chart_week, "field 'mLineChart'"), R.id.line_chart_week, "field 'mLineChart'");
        target.mLineChartMonth = finder.castView(finder.findRequiredView(source, R.id.line_chart_month, "field 'mLineChartMonth'"), R.id.line_chart_month, "field 'mLineChartMonth'");
        target.incomeTodayMoney = finder.castView(finder.findRequiredView(source, R.id.income_today_money, "field 'incomeTodayMoney'"), R.id.income_today_money, "field 'incomeTodayMoney'");
        target.incomeMonthMoney = finder.castView(finder.findRequiredView(source, R.id.income_month_money, "field 'incomeMonthMoney'"), R.id.income_month_money, "field 'incomeMonthMoney'");
        target.incomeWeekMoney = finder.castView(finder.findRequiredView(source, R.id.income_week_money, "field 'incomeWeekMoney'"), R.id.income_week_money, "field 'incomeWeekMoney'");
        target.incomeTotalMoney = finder.castView(finder.findRequiredView(source, R.id.income_total_money, "field 'incomeTotalMoney'"), R.id.income_total_money, "field 'incomeTotalMoney'");
        return unbinder;
    }

    /**
     * Protected, so a subclass binder can return its own InnerUnbinder that clears further fields.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends IncomeCountFragment> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind finds target already null and throws instead of clearing twice.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            target.mLineChart = null;
            target.mLineChartMonth = null;
            target.incomeTodayMoney = null;
            target.incomeMonthMoney = null;
            target.incomeWeekMoney = null;
            target.incomeTotalMoney = null;
        }
    }
}
