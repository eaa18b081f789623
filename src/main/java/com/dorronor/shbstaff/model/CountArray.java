/*
 * Six counters kept as strings behind getters and setters, and reached through Data.count_obj.
 * Each is null until set and has to be parsed before any arithmetic. The accessors only read and
 * write their field, with no checks.
 */
package com.dorronor.shbstaff.model;

public class CountArray {
    /**
     * A getter returns whatever was set last, including null or text that is not a number.
     */
    private String wait_qiang;
    private String wait_pei;
    private String wait_complete;
    private String finished;
    private String refund;
    private String history;

    public String getWait_qiang() {
        return wait_qiang;
    }

    public void setWait_qiang(String wait_qiang) {
        this.wait_qiang = wait_qiang;
    }

    public String getWait_pei() {
        return wait_pei;
    }

    public void setWait_pei(String wait_pei) {
        this.wait_pei = wait_pei;
    }

    public String getWait_complete() {
        return wait_complete;
    }

    public void setWait_complete(String wait_complete) {
        this.wait_complete = wait_complete;
    }

    public String getFinished() {
        return finished;
    }

    public void setFinished(String finished) {
        this.finished = finished;
    }

    public String getRefund() {
        return refund;
    }

    public void setRefund(String refund) {
        this.refund = refund;
    }

    public String getHistory() {
        return history;
    }

    public void setHistory(String history) {
        this.history = history;
    }
}
