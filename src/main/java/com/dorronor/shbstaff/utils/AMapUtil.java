package com.dorronor.shbstaff.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.util.Locale;

/**
 * Map helpers for the route screen: point conversion, friendly time and distance texts, and the
 * hand-over to the Gaode and Baidu map apps for navigation.
 */
public class AMapUtil {

    public static LatLng convertToLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    /**
     * "1小时5分钟", "8分钟", or "30秒" under a minute.
     */
    public static String getFriendlyTime(Context context, int seconds) {
        int hours = seconds / 3600;
        // For 3900 s: 3900 / 3600 = 1 hour and 300 / 60 = 5 minutes, giving "1小时5分钟". Leftover
        // seconds are dropped, and exactly 3600 gives "1小时".
        int minutes = seconds % 3600 / 60;
        if (hours > 0) {
            return hours + "小时" + (minutes > 0 ? minutes + "分钟" : "");
        }
        if (minutes > 0) {
            return minutes + "分钟";
        }
        return seconds + "秒";
    }

    /**
     * "850米" under a kilometre, else kilometres with one decimal ("1.2公里").
     */
    public static String getFriendlyLength(int meters) {
        if (meters < 1000) {
            return meters + "米";
        }
        // Locale.ROOT keeps "." as the decimal mark whatever the device language. 1240 m gives
        // "1.2公里".
        return String.format(Locale.ROOT, "%.1f公里", meters / 1000.0);
    }

    public static boolean isInstallByRead(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the Gaode app's navigation to the given GCJ-02 point, riding style.
     */
    public static void getGaoDeMapUri(Context context, String lat, String lng, String addr) {
        // lat and lng go in unencoded, so they must be plain numeric strings.
        String uri = "androidamap://navi?sourceApplication=" + Uri.encode(context.getPackageName())
                + "&poiname=" + Uri.encode(addr == null ? "" : addr)
                + "&lat=" + lat + "&lon=" + lng + "&dev=0&style=2";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setPackage("com.autonavi.minimap");
        // Throws ActivityNotFoundException when the app is absent; check with isInstallByRead
        // before calling.
        context.startActivity(intent);
    }

    /**
     * Opens the Baidu app's riding directions. The origin arrives already in BD-09; the
     * destination arrives as GCJ-02 (the caller passes it unconverted) and is converted here.
     */
    public static void getBaiduMapUri(Context context, String originLat, String originLng,
                                      String destLat, String destLng, String destName) {
        // Throws NumberFormatException on a non-numeric destination.
        double[] dest = gaoDeToBaidu(Double.parseDouble(destLat), Double.parseDouble(destLng));
        // dest[0] is latitude and dest[1] is longitude, matching Baidu's "lat,lng" order.
        String uri = "baidumap://map/direction?origin=latlng:" + originLat + "," + originLng + "|name:"
                + Uri.encode("我的位置") + "&destination=latlng:" + dest[0] + "," + dest[1] + "|name:"
                + Uri.encode(destName == null ? "" : destName)
                + "&coord_type=bd09ll&mode=riding&src=" + Uri.encode(context.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage("com.baidu.BaiduMap");
        context.startActivity(intent);
    }

    /**
     * GCJ-02 (Gaode) to BD-09 (Baidu). Returns {lat, lng}.
     */
    public static double[] gaoDeToBaidu(double lat, double lng) {
        double xPi = Math.PI * 3000.0 / 180.0;
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * xPi);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * xPi);
        // Index 0 is latitude and index 1 is longitude, the reverse of the (lng, lat) order in the
        // sums above.
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }
}
