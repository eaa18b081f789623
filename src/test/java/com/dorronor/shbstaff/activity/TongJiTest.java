/*
 * Robolectric tests of TongJiActivity and its two tabs, orderFragment and incomeFragment. Each tab
 * shows totals for today, this week, this month and overall, plus a week chart and a month chart.
 * Most tests sign in against the shared fake server and recompute every expected figure from its
 * orders with expected, then compare those figures with the tab's text views and LineChart data
 * through assertTab. The later tests start a second local HttpServer and set the shbstaff.host
 * property to its address, so they control both the reply body and when it is sent; stopOther
 * shuts that server down after each test.
 */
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
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class TongJiTest extends AppTestBase {
    /**
     * Every day boundary in the expectations uses this one zone: today, Monday, the month, and the
     * conversion of each order's _done seconds.
     */
    private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");

    private TongJiActivity open(String mobile, String passwd) throws Exception {
        signIn(mobile, passwd);
        return launch(TongJiActivity.class, new Intent());
    }

    private static void tap(TongJiActivity a, int id) {
        a.findViewById(id).performClick();
        await(() -> true);
    }

    /**
     * This fails with a NullPointerException while the fragment has no view, so tests wait for
     * getView() before reading values.
     */
    private static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    /**
     * getData() stays null until the chart has been given data, which is the condition the tests
     * wait on.
     */
    private static LineData chart(Fragment f, int id) {
        return ((LineChart) f.getView().findViewById(id)).getData();
    }

    /** Every point lies under the top of the chart's left axis. */
    private static void assertOnAxis(Fragment f, int id) {
        YAxis y = ((LineChart) f.getView().findViewById(id)).getAxisLeft();
        for (Entry e : chart(f, id).getDataSets().get(0).getEntries()) {
            // A value equal to the axis maximum passes; only a point strictly above it fails.
            assertFalse(e.getVal() > y.getAxisMaxValue());
        }
    }

    /** Orders 20001.. of the rider delivered (4 or 8), by finish day: [count or staff_amount]. */
    private double[] expected(String staff, boolean money, LocalDate[] week) {
        LocalDate today = LocalDate.now(ZONE);
        // Slots 0 to 3 hold today, this week, this month and the overall total. Slots 4 to 10 hold
        // Monday through Sunday of week.
        double[] v = new double[4 + 7];
        JsonObject o;
        // Ids are scanned upward from 20001 until the server has no order for an id, so the first
        // missing id ends the scan.
        for (int id = 20001; (o = server.order(String.valueOf(id))) != null; id++) {
            String os = o.get("order_status").getAsString();
            // Because && binds tighter than ||, an order is skipped when it belongs to another
            // rider, or when its status is neither "4" nor "8".
            if (!staff.equals(o.get("staff_id").getAsString()) || !os.equals("4") && !os.equals("8")) {
                continue;
            }
            LocalDate d = Instant.ofEpochSecond(o.get("_done").getAsLong()).atZone(ZONE).toLocalDate();
            // The income tab adds each order's staff_amount; the order tab adds 1 per order.
            double x = money ? o.get("staff_amount").getAsDouble() : 1;
            // Week membership means not before Monday, so any day of the current week counts, and
            // a week reaching back into the previous month adds to v[1] but not to v[2]. Example:
            // today is Thursday and an order finished on Tuesday of this week, in the same month.
            // It adds x to v[1], v[2], v[3] and v[5], while v[0] gets nothing.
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

    /**
     * ids lists the today, week, month and total text views, then the week chart and the month
     * chart, in the layout of ORDERS and INCOME.
     */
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
            // Money is shown with two decimals and counts as whole numbers. For example, a sum of
            // 26 must read "26.00" on the income tab, and a count of 3 must read "3" on the order
            // tab.
            assertEquals(money ? String.format("%.2f", v[i]) : String.valueOf((int) v[i]), text(f, ids[i]));
        }
        LineData w = chart(f, ids[4]);
        List<Entry> entries = w.getDataSets().get(0).getEntries();
        for (int i = 0; i < 7; i++) {
            // substring(5) drops the year and the dash from an ISO date, so each x label is the
            // month and day.
            assertEquals(week[i].toString().substring(5), w.getXVals().get(i));
            // Entry values are floats, hence the 0.001 tolerance against the double sums.
            assertEquals(v[4 + i], entries.get(i).getVal(), 0.001);
        }
        LineData m = chart(f, ids[5]);
        LocalDate first = LocalDate.now(ZONE).withDayOfMonth(1);
        // There is one point per day of the current month, including days still to come.
        assertEquals(first.lengthOfMonth(), m.getDataSets().get(0).getEntries().size());
        // The data set label runs from the first to the last day of the month, each in month-day
        // form, joined by 到.
        assertEquals(first.toString().substring(5) + "到" + first.withDayOfMonth(first.lengthOfMonth()).toString().substring(5),
                m.getDataSets().get(0).getLabel());
        float sum = 0;
        for (Entry e : m.getDataSets().get(0).getEntries()) {
            sum += e.getVal();
        }
        // Month points are checked only through their sum, which must equal the month total v[2].
        // Any point added twice breaks this.
        assertEquals(v[2], sum, 0.001);
    }

    /**
     * Both tables name the same chart ids, but lookups go through each fragment's own view, so
     * they reach different charts.
     */
    private static final int[] ORDERS = {R.id.tv_today_order, R.id.tv_week_order, R.id.tv_month_order,
            R.id.tv_total_order, R.id.line_chart_week, R.id.line_chart_month};
    private static final int[] INCOME = {R.id.income_today_money, R.id.income_week_money, R.id.income_month_money,
            R.id.income_total_money, R.id.line_chart_week, R.id.line_chart_month};

    @Test
    public void bothTabsShowTheStatisticsTheServerDerivedAndSwitch() throws Exception {
        TongJiActivity a = open("13800000001", "123456");
        // The order tab is visible without a tap, so its charts are awaited straight after launch.
        await(() -> a.orderFragment.getView() != null && chart(a.orderFragment, R.id.line_chart_month) != null);
        assertTab(a.orderFragment, false, "1001", ORDERS);
        // Beyond matching the recomputation, the total is pinned to the fixture's count, so an
        // expected scan that found nothing cannot pass unnoticed.
        assertEquals("3", text(a.orderFragment, R.id.tv_total_order));

        tap(a, R.id.income_count);
        await(() -> a.incomeFragment.getView() != null && chart(a.incomeFragment, R.id.line_chart_month) != null);
        assertTab(a.incomeFragment, true, "1001", INCOME);
        // This pins the income total in the same way, independent of expected.
        assertEquals("26.00", text(a.incomeFragment, R.id.income_total_money));
        // Showing one tab hides the other, and the taps below check the switch in both directions.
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
        // A second tap on the tab just chosen must leave it shown and the other tab hidden.
        tap(a, R.id.income_count);
        assertFalse(a.incomeFragment.isHidden());
        tap(a, R.id.order_count);
        tap(a, R.id.order_count);
        assertFalse(a.orderFragment.isHidden());
        assertTrue(a.incomeFragment.isHidden());
    }

    @Test
    public void aRiderWithNoDeliveredOrdersSeesZeros() throws Exception {
        // Rider 1002 has no delivered orders, so every total, week point and month point is
        // expected to be zero.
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

    @Test
    public void aTurnedScreenShowsOneTab() throws Exception {
        signIn("13800000001", "123456");
        ActivityController<TongJiActivity> screen = control(TongJiActivity.class, new Intent());
        tap(screen.get(), R.id.income_count);
        // recreate destroys and rebuilds the activity, and the fragment manager restores the tabs
        // along with it.
        screen.recreate();
        tap(screen.get(), R.id.income_count);
        List<Fragment> tabs = screen.get().getSupportFragmentManager().getFragments();
        // Exactly two fragments afterwards means the rebuilt activity did not add a second pair on
        // top of the restored ones. Only one of the two may be visible.
        assertEquals(2, tabs.size());
        assertEquals(1, tabs.stream().filter(f -> !f.isHidden()).count());
    }

    @Test
    public void aTabWhoseViewIsMadeAgainShowsItsPointsOnce() throws Exception {
        TongJiActivity a = open("13800000001", "123456");
        tap(a, R.id.income_count);
        for (Fragment f : new Fragment[]{a.orderFragment, a.incomeFragment}) {
            await(() -> f.getView() != null && chart(f, R.id.line_chart_month) != null);
            // Detaching and attaching with commitNow destroys and rebuilds the fragment's view at
            // once, so its charts are filled again.
            a.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
            a.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
            await(() -> chart(f, R.id.line_chart_month) != null);
        }
        // The sums in assertTab would fail if the rebuilt view had added its points on top of the
        // earlier ones.
        assertTab(a.orderFragment, false, "1001", ORDERS);
        assertTab(a.incomeFragment, true, "1001", INCOME);
    }

    /**
     * This holds the current test's second server, or null when none was started.
     */
    private HttpServer other;

    @After
    public void stopOther() {
        if (other != null) {
            other.stop(0);
        }
    }

    /** Points the app at a server that answers with reply (null: hangs up) once gate opens. */
    private AtomicInteger answer(String reply, CountDownLatch gate) throws Exception {
        // leaveBeforeTheReplies calls this twice in one test, so any earlier server is stopped
        // first.
        stopOther();
        AtomicInteger served = new AtomicInteger();
        // Port 0 lets the system choose a free port, which is read back from getAddress() below. A
        // backlog of 0 takes the system default.
        other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/", ex -> {
            try {
                // Each request blocks on the gate for up to thirty seconds. A latch with count
                // zero lets it through at once, and after the timeout the handler answers anyway,
                // because the result of await is not checked.
                gate.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            // With a null reply no headers are sent before closing, so the client sees the
            // connection end without a response.
            if (reply != null) {
                byte[] body = reply.getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(200, body.length);
                ex.getResponseBody().write(body);
            }
            ex.close();
            // A request is counted only after its exchange is closed, so served tells how many
            // requests were fully handled.
            served.incrementAndGet();
        });
        other.start();
        System.setProperty("shbstaff.host", "http://127.0.0.1:" + other.getAddress().getPort());
        return served;
    }

    private static JsonObject days(int n) {
        JsonObject series = new JsonObject();
        // key holds n zero-padded dates from the first day of one fixed month onward, and value
        // holds "1" for each date.
        JsonArray key = new JsonArray(), value = new JsonArray();
        for (int i = 1; i <= n; i++) {
            key.add(String.format("2026-03-%02d", i));
            value.add("1");
        }
        series.add("key", key);
        series.add("value", value);
        return series;
    }

    /** A reply for either tab: a week of seven days and the month's first n days, 1 on each. */
    private static String reply(int n) {
        JsonObject data = new JsonObject(), reply = new JsonObject();
        for (String k : new String[]{"today_orders", "week_orders", "month_orders", "total_orders",
                "today_save", "week_save", "month_save", "total_save"}) {
            // All eight totals are the string "1", so the same reply serves either tab.
            data.addProperty(k, "1");
        }
        data.add("week_arr", days(7));
        data.add("week_detail", days(7));
        data.add("month_arr", days(n));
        data.add("month_detail", days(n));
        reply.addProperty("error", "0");
        reply.add("data", data);
        return reply.toString();
    }

    @Test
    public void theSecondDayOfAMonthDrawsBothOrderCharts() throws Exception {
        // A latch with count zero lets the reply through at once. This test does not sign in.
        answer(reply(2), new CountDownLatch(0));
        TongJiActivity a = launch(TongJiActivity.class, new Intent());
        // A toast is also accepted, so a failed request ends the wait and the assertions below
        // report it.
        await(() -> chart(a.orderFragment, R.id.line_chart_month) != null || toast() != null);
        assertNotNull(chart(a.orderFragment, R.id.line_chart_week));
        // The two month keys give two month points, and the label is built from the first and last
        // key with the year removed.
        assertEquals(2, chart(a.orderFragment, R.id.line_chart_month).getDataSets().get(0).getEntries().size());
        assertEquals("03-01到03-02", chart(a.orderFragment, R.id.line_chart_month).getDataSets().get(0).getLabel());
    }

    /** Opens both tabs, leaves the screen, then lets both requests answer. */
    private void leaveBeforeTheReplies(String reply) throws Exception {
        CountDownLatch gate = new CountDownLatch(1);
        AtomicInteger served = answer(reply, gate);
        // The activity is built and set up directly so the test keeps the controller and can
        // destroy the activity.
        ActivityController<TongJiActivity> screen = Robolectric.buildActivity(TongJiActivity.class, new Intent()).setup();
        tap(screen.get(), R.id.income_count);
        // The screen is gone while both requests still wait on the closed gate.
        screen.pause().stop().destroy();
        gate.countDown();
        // Both tabs' requests must have been handled before the extra wait starts.
        await(() -> served.get() >= 2);
        // A further second of wall time gives the replies' callbacks a chance to run against the
        // destroyed screen before the test ends.
        long end = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void leavingBeforeTheRepliesArriveIsQuiet() throws Exception {
        // The first run answers with a full month of data and the second hangs up without a reply,
        // so both a reply and a failure reach a destroyed screen.
        leaveBeforeTheReplies(reply(31));
        leaveBeforeTheReplies(null);
    }
}
