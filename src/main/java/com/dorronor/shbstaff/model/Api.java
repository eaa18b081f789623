package com.dorronor.shbstaff.model;

public class Api {
    /**
     * Fixed client identifiers; only these two and the path and URL constants below are final.
     */
    public static final String CLIENT_API = "STAFF";
    public static final String CLIENT_OS = "ANDROID";
    public static final String PIC_PATH = "/sdcard/staff/";
    public static String GOOGLE = "GOOGLE";
    public static String GAODE = "GAODE";
    /**
     * Process-wide mutable state: every class reads and writes the same values.
     */
    public static double lat;
    public static double lng;
    /**
     * Starts empty and holds its value only while the process lives.
     */
    public static String TOKEN = "";
    public static String privacy_protocol;
    /**
     * Default link; a value from the server can overwrite it at run time.
     */
    public static String privacy_policy = "https://privacy-site.example/page/staffprivacy_policy";
    public static String protocol;
    public static String FROM = "";
    public static String CITY_ID = "0551";
    public static final String URL = "staff-service.example";
    public final static String BASE_URL = "https://" + URL + "/";
    public static final String BASE_PIC_URL = "";
    /**
     * Paths are relative, with no leading slash, because BASE_URL already ends in one.
     */
    public static final String API_STAFF_ZHUANPAI = "staff/waimai/order/transfer_new";
    public static final String API_STAFF_ZHUANPAI_CANCEL = "staff/waimai/order/cancel_transfer";
    public static final String API_STAFF_ZHUANPAI_TIMES = "staff/waimai/order/is_transfer";
    public static final String API_STAFF_LIST = "staff/waimai/order/rider";
    public static String registrationID = "";
    public static final String api_get_protocol = "magic/privacy";

    /**
     * A URL the app fixes, with its scheme and host taken from the system property
     * "shbstaff.host" when that is set (runs and tests point it at a server on this machine).
     */
    public static String url(String fixed) {
        String host = System.getProperty("shbstaff.host");
        return host == null ? fixed : fixed.replaceFirst("^https?://[^/]+", host);
    }
}
