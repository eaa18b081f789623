/*
 * Reply envelope like StaffResponse, except that its data is a StaffData page holding count and
 * has_total strings and a list of StaffInfoBean entries.
 */
package com.dorronor.shbstaff.model;

import java.util.List;

public class StaffListResponse {
    public String error;
    public String message;
    public StaffData data;

    /**
     * items has no initializer, so it is null until set, and callers iterating getItems need a
     * null check.
     */
    public static class StaffData {
        private String count;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getHas_total() {
            return has_total;
        }

        public void setHas_total(String has_total) {
            this.has_total = has_total;
        }

        public List<StaffInfoBean> getItems() {
            return items;
        }

        public void setItems(List<StaffInfoBean> items) {
            this.items = items;
        }

        private String has_total;
        private List<StaffInfoBean> items;
    }
}
