/*
 * Group contact details held by Data.group, all four fields plain strings.
 */
package com.dorronor.shbstaff.model;

public class GroupInfo {
    public String mobile;
    public String group_name;
    public String contact;
    public String addr;

}
