/*
 * Marks order 20008 delivered from the takeout detail screen and checks what the test server and
 * Hawk storage hold afterwards. Near the customer, confirming once completes the order; far away a
 * second prompt about the distance comes before the forced completion. With no active network but
 * mobile data on, deliveries go into the cache_list store instead of the server. A later online
 * delivery of another order leaves the cached one in that store.
 */
package com.dorronor.shbstaff.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.View;

import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.adapter.RunOrderAdapter;
import com.dorronor.shbstaff.model.Items;
import com.dorronor.shbstaff.utils.DeliveryCompleteLogicUtils;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Order 20008 is on its way to a customer at 31.8289, 117.2265. */
public class DeliveryTest extends OrderTestBase {
    @Test
    public void deliveredAtTheCustomerCompletesTheOrder() throws Exception {
        // About 0.0001 degrees from the customer on each axis, only metres away.
        riderAt(31.8290, 117.2266);
        TakeOutFoodOrderDetailActivity screen = detail(TakeOutFoodOrderDetailActivity.class, "20008", 3);
        assertEquals("已送达", text(screen, R.id.tv_two));
        tap(screen, R.id.tv_two);
        confirm("确定已经送达了吗");
        await(() -> screen.findViewById(R.id.ll_order_status).getVisibility() == View.GONE);
        assertEquals("4", order("20008", "order_status"));
    }

    @Test
    public void deliveredFarFromTheCustomerAsksThenSendsForced() throws Exception {
        // About 0.05 and 0.07 degrees off, several kilometres, far enough for the distance prompt.
        riderAt(31.88, 117.30);
        TakeOutFoodOrderDetailActivity screen = detail(TakeOutFoodOrderDetailActivity.class, "20008", 3);
        tap(screen, R.id.tv_two);
        confirm("确定已经送达了吗");
        confirm("当前距用户较远");
        // The forced request goes out only after the second confirm, so the test waits on the
        // server's record rather than the screen.
        await(() -> "4".equals(order("20008", "order_status")));
    }

    @Test
    public void offlineWithMobileDataTheDeliveryIsKeptInTheCache() throws Exception {
        riderAt(31.8290, 117.2266);
        TakeOutFoodOrderDetailActivity screen = detail(TakeOutFoodOrderDetailActivity.class, "20008", 3);
        // No active network while mobile data stays on is the case in which the delivery is
        // cached.
        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf((TelephonyManager) screen.getSystemService(Context.TELEPHONY_SERVICE)).setDataEnabled(true);
        tap(screen, R.id.tv_two);
        confirm("确定已经送达了吗");
        // The first cached delivery creates the key, so its presence shows the detail screen's
        // delivery was kept.
        await(() -> Hawk.contains("cache_list"));
        // from the list (the row's adapter and item, as OrderCompleteFragment passes them)
        RunOrderAdapter adapter = new RunOrderAdapter(screen);
        Items row = new Items();
        row.order_id = "20009";
        adapter.setDatas(new ArrayList<>(List.of(row)));
        // Delivers 20009 from a list row, with the adapter and item passed as the list passes
        // them.
        new DeliveryCompleteLogicUtils(screen).doDeliveryComplete("20009", adapter, row);
        confirm("确定已经送达了吗");
        // Each cached delivery adds one entry, so two means both deliveries stayed on the device.
        await(() -> ((List<?>) Hawk.get("cache_list")).size() == 2);
        List<Map<String, String>> cache = Hawk.get("cache_list");
        // The detail screen's entry is stored with its forced flag at 1.
        assertEquals("20008/1", cache.get(0).get("cache_order_id") + "/" + cache.get(0).get("cache_is_forced"));
        assertEquals("20009", cache.get(1).get("cache_order_id"));
        // The row leaves its adapter and its item is marked as waiting to be synced.
        assertTrue(adapter.getDatas().isEmpty() && row.is_sync);
        // Only one delivery is added to the history list.
        assertEquals(1, ((List<?>) Hawk.get("history_order")).size());
        // The server never got the delivery, so 20008 is still in delivery (3).
        assertEquals("3", order("20008", "order_status"));
    }
    @Test
    public void anOrderDeliveredOnlineLeavesTheOnesKeptOfflineWaiting() throws Exception {
        riderAt(31.8290, 117.2266);
        // Puts 20005 in delivery on the server too, so it can be delivered.
        server.order("20005").addProperty("order_status", "3");
        TakeOutFoodOrderDetailActivity screen = detail(TakeOutFoodOrderDetailActivity.class, "20008", 3);
        ConnectivityManager network = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is kept so it can be restored after the offline delivery.
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        shadowOf((TelephonyManager) screen.getSystemService(Context.TELEPHONY_SERVICE)).setDataEnabled(true);
        tap(screen, R.id.tv_two);
        confirm("确定已经送达了吗");
        await(() -> Hawk.contains("cache_list"));
        shadowOf(network).setActiveNetworkInfo(online);
        // Back online, 20005 goes straight to the server.
        new DeliveryCompleteLogicUtils(screen).doDeliveryComplete("20005");
        confirm("确定已经送达了吗");
        // The completion toast shows the server answered.
        await(() -> "完成配送".equals(toast()));
        assertEquals("4", order("20005", "order_status"));
        List<Map<String, String>> cache = Hawk.get("cache_list", new ArrayList<>());
        // The online delivery neither sends nor drops the cached 20008.
        assertEquals(1, cache.size());
        assertEquals("20008", cache.get(0).get("cache_order_id"));
    }
}
