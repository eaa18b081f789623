/*
 * Drives the main screen of a signed-in rider against the test server. It covers the five
 * order-list tabs, the buttons on each row and the dialogs they open, and the detail screens rows
 * open. It also covers offline caching and resending, the version check, history filtering, pushes
 * and events, and replies that come after the screen closed. Most tests sign in as seeded rider
 * 13800000001, launch MainActivity, then let tabWith select a tab and wait until its list holds
 * exactly the expected order ids. Actions are taken on rows drawn by the list's own adapter;
 * results are read from the server's order records and from the lists again.
 */
package com.dorronor.shbstaff.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dorronor.shbstaff.AppTestBase;
import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.adapter.RunOrderAdapter;
import com.dorronor.shbstaff.fragment.AbnormalFragment;
import com.dorronor.shbstaff.fragment.CompletedFragment;
import com.dorronor.shbstaff.fragment.OrderCompleteFragment;
import com.dorronor.shbstaff.fragment.WaitPendingFragment;
import com.dorronor.shbstaff.fragment.WaitReceivingFragment;
import com.dorronor.shbstaff.model.Api;
import com.dorronor.shbstaff.model.Items;
import com.dorronor.shbstaff.widget.BaseApplication;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import cn.finalteam.okhttpfinal.HttpRequest;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {
    /**
     * Fragment type of each tab in pager order; tab(index) finds the fragment by this type, so the
     * order must match the pager's.
     */
    private static final Class<?>[] TABS = {WaitReceivingFragment.class, WaitPendingFragment.class,
            OrderCompleteFragment.class, CompletedFragment.class, AbnormalFragment.class};
    private MainActivity main;

    /**
     * Signs in first, so the session is stored before the main screen is launched.
     */
    private void open(String mobile, String passwd) throws Exception {
        signIn(mobile, passwd);
        main = launch(MainActivity.class, new Intent());
    }

    /** Shows the tab, as tapping it does, and answers its fragment's view. */
    private View tab(int index) {
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(index);
        // Finds the shown tab among the fragments by type, so the first fragment of that class is
        // the one used.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (TABS[index].isInstance(f)) {
                return f.getView();
            }
        }
        // Fails when no fragment of the tab's type exists.
        throw new AssertionError("no tab " + index);
    }

    private static ListView list(View tab) {
        // Current-order tabs hold wait_receiving_list and history tabs completed_list; the first
        // one found is used.
        ListView list = tab.findViewById(R.id.wait_receiving_list);
        return list != null ? list : tab.findViewById(R.id.completed_list);
    }

    private static List<Items> rows(View tab) {
        // Reads the adapter's data, so it reflects what the list would draw, not only the rows
        // laid out on screen.
        return ((RunOrderAdapter) list(tab).getAdapter()).getDatas();
    }

    private static String ids(View tab) {
        // Ids joined by single spaces in list order, such as "20009 20008", the form every
        // expectation uses.
        return rows(tab).stream().map(i -> i.order_id).collect(Collectors.joining(" "));
    }

    /** Shows the tab and waits until its list holds exactly these orders. */
    private View tabWith(int index, String ids) {
        View tab = tab(index);
        // The match is exact, so one order too many or too few keeps it waiting until the 30 s
        // timeout.
        await(() -> ids.equals(ids(tab)));
        return tab;
    }

    private String tabTitle(int index) {
        // The tab title, with its count in brackets for the current-order tabs.
        return String.valueOf(((TabLayout) main.findViewById(R.id.tabs)).getTabAt(index).getText());
    }

    /** The row of the order, drawn by the list's adapter as the list draws it. */
    private static View row(View tab, String orderId) {
        ListView list = list(tab);
        List<Items> rows = rows(tab);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).order_id.equals(orderId)) {
                // Drawn with no convertView, so the row doesn't depend on which rows the list has
                // laid out.
                return list.getAdapter().getView(i, null, list);
            }
        }
        // Fails with the list's ids when the order isn't in the tab.
        throw new AssertionError("no row " + orderId + " in " + ids(tab));
    }

    /** Clicks the row's button, checking its label first. */
    private static void press(View tab, String orderId, int button, String label) {
        TextView view = row(tab, orderId).findViewById(button);
        // The label check shows which action the row offers before it is clicked.
        assertEquals(label, view.getText().toString());
        view.performClick();
    }

    private static void confirm() {
        // The dialog must already be showing; this confirms the latest one by its
        // btn_reject_confirm button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_reject_confirm).performClick();
    }

    private String order(String id, String key) {
        // Reads a field of the order's current record on the server.
        return server.order(id).get(key).getAsString();
    }

    /**
     * The network that was active before switching off, restored when switching on.
     */
    private NetworkInfo online;

    private void network(boolean on) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Switching off stores the active network and switching on restores the stored one, so
        // network(false) must come before network(true).
        online = on ? online : cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(on ? online : null);
    }

    /** Scrolls the list to its end, or pulls it up past its end when it can't scroll, to load more. */
    private static void loadMore(View tab) {
        ListView list = list(tab);
        // A list longer than its view is scrolled a page at a time until it can't go further.
        if (list.canScrollVertically(1)) {
            while (list.canScrollVertically(1)) {
                list.scrollListBy(list.getHeight());
            }
            return;
        }
        // A list that fits gets a pull on its parent layout instead.
        View layout = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_UP, 300}}) {
            // Down at 10 px above the bottom, then move and up 300 px higher: a 300 px upward
            // drag.
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, step[0], 100, layout.getHeight() - 10 - step[1], 0));
        }
    }

    @Test
    public void eachListShowsItsOrdersWithTheCountsOnTheTabsAndLoadsMore() throws Exception {
        open("13800000001", "123456");
        // The orders each tab shows first, for tabs 0 to 4.
        String[] expected = {"20001 20002 20003 20004 20014", "20007 20005 20006", "20009 20008", "20010 20011 20012", "20013"};
        for (int i = 0; i < 5; i++) {
            View tab = tabWith(i, expected[i]);
            // Cleared so the wait below sees this tab's toast, not the last tab's.
            ShadowToast.reset();
            loadMore(tab);
            // The no-more-data toast shows the next page was asked for and came back empty.
            await(() -> main.getString(R.string.没有更多数据了).equals(toast()));
            // Loading more left the list as it was.
            assertEquals(expected[i], ids(tab));
        }
        // The current-order tab titles count their lists: 5 new, 3 to pick up, 2 in delivery.
        assertEquals("新订单(5)", tabTitle(0));
        assertEquals("待取货(3)", tabTitle(1));
        assertEquals("配送中(2)", tabTitle(2));
    }

    @Test
    public void aGrabbedOrderMovesFromTheNewListToThePickUpList() throws Exception {
        open("13800000001", "123456");
        View tab = tabWith(0, "20001 20002 20003 20004 20014");
        press(tab, "20001", R.id.tv_two, "抢单");
        await(() -> "20002 20003 20004 20014".equals(ids(tab)));
        // The server gives 20001 to this rider with status 2.
        assertEquals("1001", order("20001", "staff_id"));
        assertEquals("2", order("20001", "order_status"));
        assertEquals("抢单成功", toast());
        // Grabbing moves one from the new count to the pick-up count: 5 to 4 and 3 to 4.
        assertEquals("新订单(4)", tabTitle(0));
        assertEquals("待取货(4)", tabTitle(1));
        // The grabbed order heads the pick-up list.
        tabWith(1, "20001 20007 20005 20006");
    }

    @Test
    public void newListGivesUpADispatchedOrderAndRejectsAHandOver() throws Exception {
        open("13800000001", "123456");
        View tab = tabWith(0, "20001 20002 20003 20004 20014");
        // 20002 is a dispatched order, so its row shows the rl_order area with the give-up button.
        assertEquals(View.VISIBLE, row(tab, "20002").findViewById(R.id.rl_order).getVisibility());
        row(tab, "20002").findViewById(R.id.tv_giveup).performClick();
        await(() -> "20001 20003 20004 20014".equals(ids(tab)));
        // The server notes the rider in _gave_up between commas.
        assertTrue(order("20002", "_gave_up").contains(",1001,"));
        // 20014 is a hand-over, refused with the cancel button.
        press(tab, "20014", R.id.tv_cancle, "拒接");
        await(() -> "20001 20003 20004".equals(ids(tab)));
        assertEquals("0", order("20014", "aide_order_status"));
        // After refusing, 20014 belongs to rider 1002 with aide status 0.
        assertEquals("1002", order("20014", "staff_id"));
    }

    @Test
    public void pickUpListTransfersAnOrderAndCancelsTheTransfer() throws Exception {
        open("13800000001", "123456");
        View tab = tabWith(1, "20007 20005 20006");
        press(tab, "20005", R.id.tv_cancle, "申请转派");
        // Choosing a rider opens the target picker for the order.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_zhuanpai_rider).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SelectTargetActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("20005", next.getStringExtra("orderId"));
        press(tab, "20005", R.id.tv_cancle, "申请转派");
        // Choosing a reason opens the reason screen instead, with the order id in "shippingId".
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_zhuanpai_reason).performClick();
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(ChangeOrderReasonActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("20005", next.getStringExtra("shippingId"));
        // the transfer the reason screen asks for, and the event it posts
        JsonObject o = server.order("20005");
        // Status 2 marks a transfer asked for, with 0 kept as the status before it.
        o.addProperty("aide_order_status", "2");
        o.addProperty("_aide_prev", "0");
        o.addProperty("_transfer_to", "");
        // pending_changed makes the pick-up list reload from the server.
        EventBus.getDefault().post("", "pending_changed");
        // Index 1 is 20005 in "20007 20005 20006".
        await(() -> "2".equals(rows(tab).get(1).aide_order_status));
        press(tab, "20005", R.id.tv_cancle, "取消转派");
        // Cancelling restores the earlier status 0 on the server, and the list reloads it.
        await(() -> "0".equals(order("20005", "aide_order_status")));
        await(() -> "0".equals(rows(tab).get(1).aide_order_status));
    }

    @Test
    public void takeoutOrderArrivesAtTheShopAndStartsDelivery() throws Exception {
        // Type "own" gives 20005 the takeout flow with its arrival step.
        server.order("20005").addProperty("type", "own");
        open("13800000001", "123456");
        View tab = tabWith(1, "20007 20005 20006");
        press(tab, "20005", R.id.tv_two, "已到店");
        // Arrival sets aide status 1, and the same button then offers starting delivery.
        await(() -> "1".equals(rows(tab).get(1).aide_order_status));
        assertEquals("1", order("20005", "aide_order_status"));
        press(tab, "20005", R.id.tv_two, "送餐");
        // Starting delivery asks first in a dialog.
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定要开始送餐吗"));
        confirm();
        // Once started, 20005 leaves the pick-up list.
        await(() -> "20007 20006".equals(ids(tab)));
        assertEquals("3", order("20005", "order_status"));
        // It now shows in the delivery list between 20009 and 20008.
        tabWith(2, "20009 20005 20008");
    }

    @Test
    public void errandIsPickedUpThenDone() throws Exception {
        open("13800000001", "123456");
        View pickUp = tabWith(1, "20007 20005 20006");
        press(pickUp, "20007", R.id.tv_two, "已取货");
        // The pick-up also needs a confirm.
        confirm();
        await(() -> "20005 20006".equals(ids(pickUp)));
        // Picking up moves the errand to status 3 and into the delivery list.
        assertEquals("3", order("20007", "order_status"));
        View deliver = tabWith(2, "20007 20009 20008");
        press(deliver, "20009", R.id.tv_two, "完成服务");
        confirm();
        await(() -> "20007 20008".equals(ids(deliver)));
        // An errand ends at status 8.
        assertEquals("8", order("20009", "order_status"));
        // The finished errand heads the completed list.
        assertEquals("20009", rows(tabWith(3, "20009 20010 20011 20012")).get(0).order_id);
    }

    @Test
    public void deliveredTakeoutEndsInTheCompletedList() throws Exception {
        open("13800000001", "123456");
        View tab = tabWith(2, "20009 20008");
        press(tab, "20008", R.id.tv_two, "已送达");
        confirm();
        // no position (no permission): the server finds the rider far away and asks to force it
        await(() -> ShadowDialog.getLatestDialog() != null && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "较远"));
        // This second confirm sends the delivery as forced.
        confirm();
        await(() -> "20009".equals(ids(tab)));
        assertEquals("4", order("20008", "order_status"));
        // 20008 heads the completed list.
        tabWith(3, "20008 20010 20011 20012");
    }

    @Test
    public void rowsShowTheirOrdersTimesLabelsAndProducts() throws Exception {
        open("13800000001", "123456");
        View fresh = tabWith(0, "20001 20002 20003 20004 20014");
        View takeout = row(fresh, "20001");
        // A takeout row shows its shop, distance and note.
        assertTrue(shows(takeout, "老乡鸡(天鹅湖店)") && shows(takeout, "1.2km") && shows(takeout, "少放辣"));
        assertEquals("取", ((TextView) takeout.findViewById(R.id.tv_qu)).getText().toString());
        // Undispatched, so the dispatch area stays hidden.
        assertEquals(View.GONE, takeout.findViewById(R.id.rl_order).getVisibility());
        // Tapping the row's toggle shows its goods list.
        takeout.findViewById(R.id.layout_show).performClick();
        assertEquals(View.VISIBLE, takeout.findViewById(R.id.layout_goods).getVisibility());
        // 20001 has two goods.
        assertEquals(2, ((ListView) takeout.findViewById(R.id.goods_list)).getAdapter().getCount());
        View dispatched = row(fresh, "20002");
        // A dispatched order shows the dispatch area.
        assertEquals(View.VISIBLE, dispatched.findViewById(R.id.rl_order).getVisibility());
        assertEquals(View.VISIBLE, dispatched.findViewById(R.id.iv_daishou).getVisibility());
        assertEquals("发", ((TextView) row(fresh, "20003").findViewById(R.id.tv_qu)).getText().toString());
        View buy = row(fresh, "20004");
        assertEquals("购", ((TextView) buy.findViewById(R.id.tv_qu)).getText().toString());
        assertEquals(View.GONE, buy.findViewById(R.id.ll_wo_qu).getVisibility());
        View pickUp = tabWith(1, "20007 20005 20006");
        // 20005 shows the time left and no urge note.
        assertTrue(shows(row(pickUp, "20005").findViewById(R.id.cl_reminders), "距超时还剩"));
        assertFalse(shows(row(pickUp, "20005").findViewById(R.id.cl_reminders), "被催单"));
        View urged = row(pickUp, "20006").findViewById(R.id.cl_reminders);
        // 20006 has been urged and is past its time.
        assertTrue(shows(urged, "被催单") && shows(urged, "已超时"));
    }

    @Test
    public void tappedRowsOpenTheDetailOfTheirFrom() throws Exception {
        // Each type set here still opens the takeout detail.
        server.order("20001").addProperty("type", "own");
        server.order("20005").addProperty("type", "ele");
        server.order("20008").addProperty("type", "meituan");
        open("13800000001", "123456");
        // Each entry: tab, order, detail screen, status extra; -1 means the extra is absent or -1.
        String[][] taps = {{"0", "20001", "TakeOutFoodOrderDetailActivity", "-1"}, {"0", "20003", "RunOrderDetailActivity", "1"},
                {"1", "20005", "TakeOutFoodOrderDetailActivity", "2"}, {"2", "20008", "TakeOutFoodOrderDetailActivity", "-1"},
                {"3", "20010", "TakeOutFoodOrderDetailActivity", "4"}, {"4", "20013", "TakeOutFoodOrderDetailActivity", "5"}};
        for (String[] t : taps) {
            View tab = tab(Integer.parseInt(t[0]));
            await(() -> ids(tab).contains(t[1]));
            // The order's position in the list, as the click passes it.
            int position = Arrays.asList(ids(tab).split(" ")).indexOf(t[1]);
            list(tab).performItemClick(row(tab, t[1]), position, position);
            Intent next = shadowOf(main).getNextStartedActivity();
            // The order id heads each failure message.
            assertEquals(t[1], "com.dorronor.shbstaff.activity." + t[2], next.getComponent().getClassName());
            assertEquals(t[1], next.getStringExtra("order_id"));
            assertEquals(t[1], Integer.parseInt(t[3]), next.getIntExtra("status", -1));
        }
        assertEquals(TakeOutFoodOrderDetailActivity.class.getName(),
                MainActivity.getToOrderDetailIntent(main, "20001", "waimai").getComponent().getClassName());
        Intent errand = MainActivity.getToOrderDetailIntent(main, "20003", "paotui");
        assertEquals(RunOrderDetailActivity.class.getName(), errand.getComponent().getClassName());
        assertEquals("20003", errand.getStringExtra("order_id"));
    }

    @Test
    public void mapButtonAsksForTheLocationThenOpensTheRoute() throws Exception {
        open("13800000001", "123456");
        View tab = tabWith(0, "20001 20002 20003 20004 20014");
        row(tab, "20003").findViewById(R.id.tv_one).performClick();
        // Runs what the tap posted before reading the started activities.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent ask = shadowOf(main).getNextStartedActivity();
        // Without a grant, the first tap only asks for the location permissions.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", ask.getAction());
        assertEquals(Arrays.asList(BaseApplication.locationPermissions),
                Arrays.asList(ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")));
        shadowOf(main.getApplication()).grantPermissions(BaseApplication.locationPermissions);
        // With them granted, the same tap opens the route.
        row(tab, "20003").findViewById(R.id.tv_one).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // The route screen depends on the map provider the app is built with.
        Class<?> map = Api.GAODE.equals(BaseApplication.MAP) ? WaimaiLookPathActivity.class : WaimaiLookPathActivityGMS.class;
        assertEquals(map.getName(), next.getComponent().getClassName());
        assertEquals("20003", next.getStringExtra("order_id"));
        assertEquals("paotui", next.getStringExtra("type"));
        // The order's latitude is passed in "o_lat".
        assertEquals(31.8321, next.getDoubleExtra("o_lat", 0), 1e-9);
    }

    @Test
    public void anEmptyListShowsTheEmptyViewAndHistoryFollowsTheRidersFrom() throws Exception {
        open("13800000001", "123456");
        // Set before the completed tab loads, so its history follows "house" and comes back empty.
        Api.FROM = "house";
        View completed = tab(3);
        await(() -> completed.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
        assertEquals("", ids(completed));
        // Switched back, the abnormal list holds 20013 and hides its empty view.
        Api.FROM = "paotui";
        View abnormal = tabWith(4, "20013");
        assertEquals(View.GONE, abnormal.findViewById(R.id.no_data).getVisibility());
    }

    @Test
    public void offlineTheListsShowNoNetworkAndCompletedShowsTheHistoryItLoaded() throws Exception {
        signIn("13800000001", "123456");
        // A delivery made offline, put in history_order with is_sync before main launches.
        Items waiting = new Items();
        waiting.order_id = "20008";
        waiting.from = "waimai";
        waiting.intro = "";
        waiting.staff_id = "1001";
        waiting.is_sync = true;
        Hawk.put("history_order", new ArrayList<>(Arrays.asList(waiting)));
        main = launch(MainActivity.class, new Intent());
        // The history page is loaded once while online.
        tabWith(3, "20010 20011 20012");
        network(false);
        View fresh = tab(0);
        // Offline, the new list shows its no-network view.
        await(() -> fresh.findViewById(R.id.no_net).getVisibility() == View.VISIBLE);
        // the loaded page and the delivery still waiting to be sent, by order number
        View completed = tabWith(3, "20012 20011 20010 20008");
        // The kept delivery, last, still waits to be synced.
        assertTrue(rows(completed).get(3).is_sync);
    }

    @Test
    public void aDeliveryKeptOfflineIsSentWhenTheNetworkComesBack() throws Exception {
        open("13800000001", "123456");
        View tab = tabWith(2, "20009 20008");
        network(false);
        // Mobile data on with no active network: the delivery is cached.
        shadowOf(main.getSystemService(android.telephony.TelephonyManager.class)).setDataEnabled(true);
        press(tab, "20008", R.id.tv_two, "已送达");
        confirm();
        // The row leaves the list even though the server wasn't reached.
        await(() -> "20009".equals(ids(tab)));
        List<Map<String, String>> cached = Hawk.get("cache_list");
        assertEquals("20008", cached.get(0).get("cache_order_id"));
        assertTrue(((List<Items>) Hawk.get("history_order")).get(0).is_sync);
        // The server still has 20008 in delivery.
        assertEquals("3", order("20008", "order_status"));
        network(true);
        // The connectivity broadcast makes main send what is cached.
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(() -> "4".equals(order("20008", "order_status")));
        // Once sent, the cache is empty.
        await(() -> Hawk.get("cache_list", new ArrayList<>()).isEmpty());
    }

    @Test
    public void versionCheckOffersOnlyANewerVersionAndAForcedOneStays() throws Exception {
        open("13800000001", "123456");
        tabWith(0, "20001 20002 20003 20004 20014");
        JsonObject version = server.version();
        // Each of these counts as not newer: the check toasts that the app is current and shows no
        // dialog.
        for (String older : new String[]{"1.0.9", "1.0.20230422"}) {
            version.addProperty("apk_staff_version", older);
            ShadowToast.reset();
            main.upData(main, true);
            await(() -> "已是最新版本".equals(toast()));
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
        // 1.1 is offered in a dialog that can be cancelled.
        version.addProperty("apk_staff_version", "1.1");
        main.upData(main, false);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(offer).isCancelable());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        // Accepting opens the download address.
        assertEquals(version.get("apk_staff_download").getAsString(), shadowOf(main).getNextStartedActivity().getDataString());
        // Cleared so the next wait sees only the new dialog.
        ShadowAlertDialog.reset();
        // A forced update can't be cancelled and hides the decline button.
        version.addProperty("apk_staff_force_update", "1");
        main.upData(main, false);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(forced).isCancelable());
        assertTrue(forced.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility() != View.VISIBLE);
    }

    @Test
    public void mainStartsItsScreensAndPushesOpenTheirTab() throws Exception {
        open("13800000001", "123456");
        Class<?>[] screens = {MessageActivity.class, TongJiActivity.class, SettingActivity.class, UserManagerActivity.class};
        int[] buttons = {R.id.main_message, R.id.main_tongji, R.id.main_setting, R.id.main_user};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            // Each button opens its screen.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        ViewPager pager = main.findViewById(R.id.view_pager);
        // A paiOrder push selects the pick-up tab and a newOrder push the new tab, whatever tab
        // was showing.
        main.onNewIntent(new Intent().putExtra("type", "paiOrder"));
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(3);
        main.onNewIntent(new Intent().putExtra("type", "newOrder"));
        assertEquals(0, pager.getCurrentItem());
    }

    /**
     * Fills in the filter screen the main screen's button opens and confirms; the main screen,
     * stopped under it, gets its answer and comes back.
     */
    private FilterActivity filter(ActivityController<MainActivity> controller, String orderNum, String start, String end) {
        main.findViewById(R.id.main_filter).performClick();
        Intent asked = shadowOf(main).getNextStartedActivity();
        // Main is paused and stopped, as it would be under the filter screen.
        controller.pause().stop();
        FilterActivity screen = launch(FilterActivity.class, asked);
        ((EditText) screen.findViewById(R.id.filter_order_num)).setText(orderNum);
        ((EditText) screen.findViewById(R.id.filter_start_time)).setText(start);
        ((EditText) screen.findViewById(R.id.filter_end_time)).setText(end);
        screen.findViewById(R.id.title_right).performClick();
        // Only a finished filter screen returns a result; a refused one returns none.
        if (screen.isFinishing()) {
            shadowOf(main).receiveResult(asked, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        }
        // Main then comes back and handles the result.
        controller.restart().resume();
        return screen;
    }

    private String day(String orderId) {
        // The day of the order's _done time in Shanghai time, as an ISO local date.
        return Instant.ofEpochSecond(server.order(orderId).get("_done").getAsLong()).atZone(ZoneId.of("Asia/Shanghai")).toLocalDate().toString();
    }

    @Test
    public void historyIsFilteredByOrderNumberAndByDays() throws Exception {
        signIn("13800000001", "123456");
        ActivityController<MainActivity> controller = control(MainActivity.class, new Intent());
        main = controller.get();
        // The filter button stays hidden until the completed tab is shown.
        assertEquals(View.GONE, main.findViewById(R.id.main_filter).getVisibility());
        View completed = tabWith(3, "20010 20011 20012");
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_filter).getVisibility());
        // By order number, only 20011 is left.
        filter(controller, "20011", "", "");
        await(() -> "20011".equals(ids(completed)));
        // From 20011's day to 20010's keeps both orders.
        filter(controller, "", day("20011"), day("20010"));
        await(() -> "20010 20011".equals(ids(completed)));
        // A start without an end is refused and the screen stays open.
        assertFalse(filter(controller, "", day("20011"), "").isFinishing());
        assertEquals("请填写开始和结束日期", toast());
    }

    @Test
    public void withoutTheOverlayGrantMainOpensItsSetting() throws Exception {
        // Without the overlay grant, main opens its setting page at launch.
        ShadowSettings.setCanDrawOverlays(false);
        open("13800000001", "123456");
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, next.getAction());
        assertEquals("package:com.dorronor.shbstaff", next.getDataString());
    }

    @Test
    public void eventsRefreshTheListsThatSubscribeThem() throws Exception {
        open("13800000001", "123456");
        View fresh = tabWith(0, "20001 20002 20003 20004 20014");
        server.order("20003").addProperty("staff_id", "1002");
        // Each event reloads only its own list: new_order the new list, pending_changed the
        // pick-up list, complete_changed the delivery list.
        EventBus.getDefault().post("0", "new_order");
        await(() -> "20001 20002 20004 20014".equals(ids(fresh)));
        View pickUp = tabWith(1, "20007 20005 20006");
        server.order("20007").addProperty("order_status", "9");
        EventBus.getDefault().post("", "pending_changed");
        await(() -> "20005 20006".equals(ids(pickUp)));
        View deliver = tabWith(2, "20009 20008");
        server.order("20009").addProperty("order_status", "8");
        EventBus.getDefault().post("", "complete_changed");
        await(() -> "20008".equals(ids(deliver)));
    }
    @Test
    public void aRecycledRowShowsAndActsOnlyForItsOwnOrder() throws Exception {
        open("13800000001", "123456");
        List<String> acted = new ArrayList<>();
        // A separate adapter whose listener records every action it is asked for.
        RunOrderAdapter adapter = new RunOrderAdapter(main);
        adapter.setChangeListener((action, position) -> acted.add(action + position));
        // 20009: a bang errand (完成服务), 20008: a takeout (已送达)
        adapter.setDatas(rows(tabWith(2, "20009 20008")));
        View row = adapter.getView(0, null, null);
        // The view drawn for 20009 is reused for 20008, a takeout.
        adapter.getView(1, row, null);
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_order_type).getVisibility());
        // The type image shows and the type text is hidden for 20008.
        assertEquals(View.GONE, row.findViewById(R.id.tv_order_type).getVisibility());
        // both finished since: their buttons are inactive, whatever row the view showed before
        View errand = adapter.getView(0, null, null);
        View takeout = adapter.getView(1, null, null);
        adapter.getDatas().get(0).order_status = "8";
        // Both orders are marked finished: 8 for the errand and 4 for the takeout.
        adapter.getDatas().get(1).order_status = "4";
        adapter.getView(0, takeout, null).findViewById(R.id.tv_two).performClick();
        // Each is clicked in the other's view; neither click may act.
        adapter.getView(1, errand, null).findViewById(R.id.tv_two).performClick();
        // a dispatched order's countdown goes with its row: 20002's ends in 600 s
        adapter.setDatas(rows(tabWith(0, "20001 20002 20003 20004 20014")));
        row = adapter.getView(1, null, null);
        // 20002's view is reused for 20001.
        adapter.getView(0, row, null);
        // Past 600 s, 20002's countdown has ended.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(601));
        // No action ran, neither from the clicks nor from the countdown.
        assertEquals("[]", acted.toString());
    }

    @Test
    public void historyListsThatFailToLoadStopRefreshingAndSaySo() throws Exception {
        open("13800000001", "123456");
        tabWith(0, "20001 20002 20003 20004 20014");
        // Every later request fails with a dropped connection.
        loseTheNetwork();
        for (int i : new int[]{3, 4}) {
            View history = tab(i);
            await(() -> history.findViewById(R.id.no_net).getVisibility() == View.VISIBLE);
            // Each history tab shows its no-network view and doesn't stay refreshing.
            assertFalse(shows(history, "正在刷新"));
        }
    }

    /** Waits until the app's requests have answered, then runs what they posted. */
    private static void settle() throws Exception {
        // Reads the OkHttpFinal client by reflection to watch its running calls.
        Field client = HttpRequest.class.getDeclaredField("client");
        client.setAccessible(true);
        Dispatcher calls = ((OkHttpClient) client.get(null)).dispatcher();
        // Waits until no call is running, then runs what the replies posted.
        await(() -> calls.runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void repliesThatComeAfterTheMainScreenClosedAreDropped() throws Exception {
        signIn("13800000001", "123456");
        // One pass finishes an errand whose reply can come after closing; the other loses the
        // network so the requests fail.
        for (boolean answering : new boolean[]{true, false}) {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
            main = controller.get();
            if (answering) {
                press(tabWith(2, "20009 20008"), "20009", R.id.tv_two, "完成服务");
                confirm();
            } else {
                loseTheNetwork();
            }
            // Showing these tabs starts their requests.
            tab(1);
            tab(2);
            tab(4);
            // Destroyed before the replies arrive.
            controller.pause().stop().destroy();
            // The late replies run against the destroyed screen.
            settle();
        }
        // The server still completed 20009.
        assertEquals("8", order("20009", "order_status"));
    }
}
