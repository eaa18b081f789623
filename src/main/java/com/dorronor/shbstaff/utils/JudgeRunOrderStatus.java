/*
 * Maps an order_status string to a STATUS_ constant, consulting only order_status. The codes "0",
 * "1" or "2", "3" and "8" each have a constant, and null or any other code gives STATUS_OTHER.
 */
package com.dorronor.shbstaff.utils;

public class JudgeRunOrderStatus {

    public static final int STATUS_RECEIVE = 105;//订单待接单
    public static final int STATUS_TO_DO = 106;//待取餐
    public static final int STATUS_DONE = 107;//待完成
    public static final int STATUS_COMPLETE = 110;//已完成
    public static final int STATUS_OTHER = 111;//其他状态

    public static int result(String order_status, String type) {
        if ("0".equals(order_status)) {
            return STATUS_RECEIVE;
        }
        if ("1".equals(order_status) || "2".equals(order_status)) {
            return STATUS_TO_DO;
        }
        if ("3".equals(order_status)) {
            return STATUS_DONE;
        }
        if ("8".equals(order_status)) {
            return STATUS_COMPLETE;
        } else {
            return STATUS_OTHER;
        }
    }

}
