/*
 * Holds one order's marker data: order id, status, source, day labels, a same_id and two AMap
 * LatLng points. The class has only plain getters and setters with no checks, and every field
 * starts null.
 */
package com.dorronor.shbstaff.model;

import com.amap.api.maps.model.LatLng;

public class MakerEntity {
    private String order_id;
    private String order_status;
    private String from;
    private String day_num_label;
    private String day_num;
    /**
     * Each entry has two separate positions, o_LatLng and m_LatLng, which are set and read
     * independently.
     */
    private LatLng o_LatLng;
    private LatLng m_LatLng;

    public String getOrder_id() {
        return order_id;
    }

    public String getSame_id() {
        return same_id;
    }

    public void setSame_id(String same_id) {
        this.same_id = same_id;
    }

    /**
     * Declared between the accessors, but a normal private field like the others.
     */
    private String same_id;

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getDay_num() {
        return day_num;
    }

    public void setDay_num(String day_num) {
        this.day_num = day_num;
    }

    public String getDay_num_label() {
        return day_num_label;
    }

    public void setDay_num_label(String day_num_label) {
        this.day_num_label = day_num_label;
    }

    public LatLng getO_LatLng() {
        return o_LatLng;
    }

    public void setO_LatLng(LatLng o_LatLng) {
        this.o_LatLng = o_LatLng;
    }

    public LatLng getM_LatLng() {
        return m_LatLng;
    }

    public void setM_LatLng(LatLng m_LatLng) {
        this.m_LatLng = m_LatLng;
    }

}
