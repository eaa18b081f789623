/*
 * Shop details carried in Data.shop, all plain strings.
 */
package com.dorronor.shbstaff.model;

public class Shop {
    public String shop_id;
    public String logo;
    public String phone;
    public String addr;
    public String title;
}
