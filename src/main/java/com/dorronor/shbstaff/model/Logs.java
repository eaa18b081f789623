/*
 * One log entry for an order, held in the Data.logs list.
 */
package com.dorronor.shbstaff.model;

public class Logs {
    public String log_id;
    public String order_id;
    public String status;
    public String log;
    public String dateline;
    public String from;

}
