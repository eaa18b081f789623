/*
 * Maps staff_id, order_status and aide_status strings to a STATUS_ constant. The branches are
 * tested in order and the first match wins, so staff_id "0" returns STATUS_RECEIVE whatever the
 * other values are.
 */
package com.dorronor.shbstaff.utils;

public class JudgeWaimaiOrderStatus {
    public static final int STATUS_RECEIVE = 105;
    public static final int STATUS_START_SEND = 106;
    public static final int STATUS_WILL_COMPLETE_SEND = 107;
    public static final int STATUS_SHOW_LABEL = 108;
    public static final int STATUS_IN_STORE = 109;
    public static final int STATUS_REQUEST_TRANSFER = 110;

    public static int result(String staff_id, String order_status, String aide_status) {
        if ("0".equals(staff_id)) {
            return STATUS_RECEIVE;
        } else if ("2".equals(order_status) && "0".equals(aide_status)) {
                return STATUS_IN_STORE;
        } else if ("1".equals(order_status) || "2".equals(order_status) && "1".equals(aide_status)) {
            return STATUS_START_SEND;
        } else if ("2".equals(order_status) && "2".equals(aide_status)) {
            return STATUS_REQUEST_TRANSFER;
        } else if ("3".equals(order_status)) {
            return STATUS_WILL_COMPLETE_SEND;
        } else {
            return STATUS_SHOW_LABEL;

        }
    }
}
