package com.dorronor.shbstaff.activity;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dorronor.shbstaff.AppTestBase;
import com.dorronor.shbstaff.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TongJiTest extends AppTestBase {
    private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");

    private TongJiActivity open(String mobile, String passwd) throws Exception {
        signIn(mobile, passwd);
        return launch(TongJiActivity.class, new Intent());
    }

    private static void tap(TongJiActivity a, int id) {
        a.findViewById(id).performClick();
        await(() -> true);
    }

    private static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    private static LineData chart(Fragment f, int id) {
        return ((LineChart) f.getView().findViewById(id)).getData();
    }

    /** Every point lies under the top of the chart's left axis. */
    private static void assertOnAxis(Fragment f, int id) {
        YAxis y = ((LineChart) f.getView().findViewById(id)).getAxisLeft();
        for (Entry e : chart(f, id).getDataSets().get(0).getEntries()) {
            assertFalse(e.getVal() > y.getAxisMaxValue());
        }
    }

    /** Orders 20001.. of the rider delivered (4 or 8), by finish day: [count or staff_amount]. */
    private double[] expected(String staff, boolean money, LocalDate[] week) {
        LocalDate today = LocalDate.now(ZONE);
        double[] v = new double[4 + 7];
        JsonObject o;
        for (int id = 20001; (o = server.order(String.valueOf(id))) != null; id++) {
            String os = o.get("order_status").getAsString();
            if (!staff.equals(o.get("staff_id").getAsString()) || !os.equals("4") && !os.equals("8")) {
                continue;
            }
            LocalDate d = Instant.ofEpochSecond(o.get("_done").getAsLong()).atZone(ZONE).toLocalDate();
            double x = money ? o.get("staff_amount").getAsDouble() : 1;
            boolean[] in = {d.equals(today), !d.isBefore(today.with(DayOfWeek.MONDAY)),
                    d.getMonth() == today.getMonth() && d.getYear() == today.getYear(), true};
            for (int i = 0; i < 4; i++) {
                v[i] += in[i] ? x : 0;
            }
            for (int i = 0; i < 7; i++) {
                v[4 + i] += d.equals(week[i]) ? x : 0;
            }
        }
        return v;
    }

    private void assertTab(Fragment f, boolean money, String staff, int[] ids) {
        LocalDate monday = LocalDate.now(ZONE).with(DayOfWeek.MONDAY);
        LocalDate[] week = new LocalDate[7];
        for (int i = 0; i < 7; i++) {
            week[i] = monday.plusDays(i);
        }
        double[] v = expected(staff, money, week);
        assertOnAxis(f, ids[4]);
        assertOnAxis(f, ids[5]);
        for (int i = 0; i < 4; i++) {
            assertEquals(money ? String.format("%.2f", v[i]) : String.valueOf((int) v[i]), text(f, ids[i]));
        }
        LineData w = chart(f, ids[4]);
        List<Entry> entries = w.getDataSets().get(0).getEntries();
        for (int i = 0; i < 7; i++) {
            assertEquals(week[i].toString().substring(5), w.getXVals().get(i));
            assertEquals(v[4 + i], entries.get(i).getVal(), 0.001);
        }
        LineData m = chart(f, ids[5]);
        LocalDate first = LocalDate.now(ZONE).withDayOfMonth(1);
        assertEquals(first.lengthOfMonth(), m.getDataSets().get(0).getEntries().size());
        assertEquals(first.toString().substring(5) + "到" + first.withDayOfMonth(first.lengthOfMonth()).toString().substring(5),
                m.getDataSets().get(0).getLabel());
        float sum = 0;
        for (Entry e : m.getDataSets().get(0).getEntries()) {
            sum += e.getVal();
        }
        assertEquals(v[2], sum, 0.001);
    }

    private static final int[] ORDERS = {R.id.tv_today_order, R.id.tv_week_order, R.id.tv_month_order,
            R.id.tv_total_order, R.id.line_chart_week, R.id.line_chart_month};
    private static final int[] INCOME = {R.id.income_today_money, R.id.income_week_money, R.id.income_month_money,
            R.id.income_total_money, R.id.line_chart_week, R.id.line_chart_month};

    @Test
    public void bothTabsShowTheStatisticsTheServerDerivedAndSwitch() throws Exception {
        TongJiActivity a = open("13800000001", "123456");
        await(() -> a.orderFragment.getView() != null && chart(a.orderFragment, R.id.line_chart_month) != null);
        assertTab(a.orderFragment, false, "1001", ORDERS);
        assertEquals("3", text(a.orderFragment, R.id.tv_total_order));

        tap(a, R.id.income_count);
        await(() -> a.incomeFragment.getView() != null && chart(a.incomeFragment, R.id.line_chart_month) != null);
        assertTab(a.incomeFragment, true, "1001", INCOME);
        assertEquals("26.00", text(a.incomeFragment, R.id.income_total_money));
        assertTrue(a.orderFragment.isHidden());

        tap(a, R.id.order_count);
        assertFalse(a.orderFragment.isHidden());
        assertTrue(a.incomeFragment.isHidden());
        tap(a, R.id.income_count);
        assertTrue(a.orderFragment.isHidden());
        assertFalse(a.incomeFragment.isHidden());
    }

    @Test
    public void tappingTheShownTabFirstAndAgainKeepsOnlyIt() throws Exception {
        TongJiActivity a = open("13800000001", "123456");
        tap(a, R.id.income_count);
        tap(a, R.id.income_count);
        assertFalse(a.incomeFragment.isHidden());
        tap(a, R.id.order_count);
        tap(a, R.id.order_count);
        assertFalse(a.orderFragment.isHidden());
        assertTrue(a.incomeFragment.isHidden());
    }

    @Test
    public void aRiderWithNoDeliveredOrdersSeesZeros() throws Exception {
        TongJiActivity a = open("13800000002", "123456");
        tap(a, R.id.order_count);
        await(() -> a.orderFragment.getView() != null && chart(a.orderFragment, R.id.line_chart_month) != null);
        assertTab(a.orderFragment, false, "1002", ORDERS);
        assertEquals("0", text(a.orderFragment, R.id.tv_total_order));
        tap(a, R.id.income_count);
        await(() -> a.incomeFragment.getView() != null && chart(a.incomeFragment, R.id.line_chart_month) != null);
        assertTab(a.incomeFragment, true, "1002", INCOME);
        assertEquals("0.00", text(a.incomeFragment, R.id.income_total_money));
    }
}
