/*
 * Drives order 20005 from its detail screen into each map provider's route screen and checks what
 * the map draws and what the actions do. mapOf places the rider and sets the provider through the
 * static BaseApplication.MAP field. It then opens the detail screen, taps tv_one and returns the
 * intent that tap started, and each test launches its route activity with that intent. The AMap
 * test reaches the drawn polylines by reflection in overlays, while the Google tests take the map
 * from the getMapAsync callback.
 */
package com.dorronor.shbstaff.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.model.Api;
import com.dorronor.shbstaff.widget.BaseApplication;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Order 20005: from the shop at 31.8206, 117.2272 to the customer at 31.8231, 117.2203. */
public class MapTest extends OrderTestBase {
    private Intent mapOf(String map) throws Exception {
        riderAt(31.82, 117.22);
        // MAP is static and shared by the whole process, so each caller sets it before the detail
        // screen is built and tapped.
        BaseApplication.MAP = map;
        TakeOutFoodOrderDetailActivity screen = detail(TakeOutFoodOrderDetailActivity.class, "20005", 2);
        screen.findViewById(R.id.tv_one).performClick();
        // Robolectric queues the started intent rather than opening the activity, and this call
        // removes it from the queue for the caller to launch.
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void gaodeDrawsThisOrdersRideRouteAndTheOtherOrdersThenHandsOffToNavigation() throws Exception {
        WaimaiLookPathActivity screen = launch(WaimaiLookPathActivity.class, mapOf(Api.GAODE));
        AMap map = ((MapView) screen.findViewById(R.id.map)).getMap();
        List<Polyline> solid = new ArrayList<>();
        List<Polyline> dotted = new ArrayList<>();
        // Polylines arrive asynchronously, so every poll clears both lists and re-reads the
        // overlays; without the clear, retries would count the same lines again.
        await(() -> {
            solid.clear();
            dotted.clear();
            overlays(map).stream().filter(o -> o instanceof Polyline).forEach(o -> (((Polyline) o).isDottedLine() ? dotted : solid).add((Polyline) o));
            // The wait ends only at exactly one solid line, this order's route, and four dotted
            // ones, the other orders.
            return solid.size() == 1 && dotted.size() == 4;
        });
        // The route must start at the shop and end at the customer, the coordinates given in the
        // class note.
        List<LatLng> route = solid.get(0).getPoints();
        assertEquals(new LatLng(31.8206, 117.2272), route.get(0));
        assertEquals(new LatLng(31.8231, 117.2203), route.get(route.size() - 1));

        tap(screen, R.id.iv_go);
        // With the navigation app not installed, choosing it opens the store page for its package.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_gaode).performClick();
        assertEquals("market://details?id=com.autonavi.minimap", shadowOf(screen).getNextStartedActivity().getDataString());
        PackageInfo gaode = new PackageInfo();
        gaode.packageName = "com.autonavi.minimap";
        // Once the package is registered with the shadow package manager, the same tap takes the
        // navigation branch instead.
        shadowOf(screen.getPackageManager()).installPackage(gaode);
        tap(screen, R.id.iv_go);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_gaode).performClick();
        String navigation = shadowOf(screen).getNextStartedActivity().getDataString();
        // The navigation URI must target the shop's coordinates.
        assertTrue(navigation, navigation.startsWith("androidamap://navi") && navigation.contains("lat=31.8206&lon=117.2272"));
        assertEquals("合肥市蜀山区潜山路188号", android.net.Uri.parse(navigation).getQueryParameter("poiname"));
    }

    @Test
    public void googleDrawsTheDirectionsRouteAndStartsDelivery() throws Exception {
        Intent intent = mapOf(Api.GOOGLE);
        // The money and label extras are read from the started intent before the route screen uses
        // it.
        assertEquals("6.00/待取货", intent.getStringExtra("money") + "/" + intent.getStringExtra("label"));
        WaimaiLookPathActivityGMS screen = launch(WaimaiLookPathActivityGMS.class, intent);
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.google_map)).getMapAsync(m -> map[0] = m);
        await(() -> map[0] != null && map[0].getPolylines().size() == 1);
        List<com.google.android.gms.maps.model.LatLng> route = map[0].getPolylines().get(0).getPoints();
        // This route runs the other way from the AMap one: it starts at the customer's latitude
        // and ends at the shop's longitude, compared within 1e-5.
        assertEquals(31.8231, route.get(0).latitude, 1e-5);
        assertEquals(117.2272, route.get(route.size() - 1).longitude, 1e-5);
        assertEquals(2, map[0].getMarkers().size());
        assertEquals("¥6.00", text(screen, R.id.order_money));

        assertEquals("开始配送", text(screen, R.id.receiving));
        tap(screen, R.id.receiving);
        // After confirming, the screen finishing and the status moving from 2 (passed to detail)
        // to 3 show the action went through.
        confirm("确定开始配送了吗");
        await(screen::isFinishing);
        assertEquals("3", order("20005", "order_status"));
    }

    @Test
    public void googleShowsAnActionsHttpErrorAndStaysOpen() throws Exception {
        WaimaiLookPathActivityGMS screen = launch(WaimaiLookPathActivityGMS.class, mapOf(Api.GOOGLE));
        // Binds an ephemeral loopback port (0) and answers every request with 502 and no body
        // (length -1).
        HttpServer down = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        down.createContext("/", ex -> {
            ex.sendResponseHeaders(502, -1);
            ex.close();
        });
        down.start();
        try {
            // Requests made from here on go to the failing server, including the one the
            // confirmation below triggers.
            System.setProperty("shbstaff.host", "http://" + down.getAddress().getHostString() + ":" + down.getAddress().getPort());
            tap(screen, R.id.receiving);
            confirm("确定开始配送了吗");
            await(() -> shows(screen.getWindow().getDecorView(), "网络出了点小问题"));
        } finally {
            // Stopped in finally with zero delay, so the port is freed even if the wait fails.
            down.stop(0);
        }
        // After the error the screen stays open and the stored status is still 2.
        assertTrue(!screen.isFinishing());
        assertEquals("2", order("20005", "order_status"));
    }

    /** The overlays the real AMap keeps (its overlay layer's id -> overlay map). */
    private static Collection<?> overlays(AMap map) {
        // Walks three hops by field type: AMap to its IAMap field, then to that object's
        // IGlOverlayLayer field, then to its Map. At each hop only the first matching field
        // declared on the object's own class is taken, and a hop with no match leaves null, which
        // fails on the next getClass.
        Object o = map;
        try {
            for (Class<?> type : new Class<?>[]{com.autonavi.amap.mapcore.interfaces.IAMap.class, com.amap.api.maps.interfaces.IGlOverlayLayer.class, Map.class}) {
                Object next = null;
                for (Field f : o.getClass().getDeclaredFields()) {
                    if (next == null && type.isAssignableFrom(f.getType())) {
                        f.setAccessible(true);
                        next = f.get(o);
                    }
                }
                o = next;
            }
        } catch (IllegalAccessException e) {
            // Wrapped in AssertionError, so a blocked field fails the test without a checked
            // exception.
            throw new AssertionError(e);
        }
        // The values are copied so the caller filters a snapshot, not the live map.
        return new ArrayList<>(((Map<?, ?>) o).values());
    }
}
