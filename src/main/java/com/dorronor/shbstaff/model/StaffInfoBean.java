package com.dorronor.shbstaff.model;

import java.io.Serializable;

/**
 * A rider an order can be transferred to, one entry of StaffListResponse.items.
 */
public class StaffInfoBean implements Serializable {
    /**
     * No fixed serialVersionUID: changing the fields breaks reading back earlier serialized
     * instances.
     */
    public String staff_id;
    public String name;
    public String mobile;

    public String getStaff_id() {
        return staff_id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }
}
