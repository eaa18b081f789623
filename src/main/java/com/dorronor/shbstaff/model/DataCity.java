/*
 * One province with its child cities; children is null until set.
 */
package com.dorronor.shbstaff.model;

import java.util.List;

public class DataCity {

    public String province_id;
    public String province_name;
    public List<ChildrenEntity> children;

    public static class ChildrenEntity {
        public String city_id;
        public String city_name;
    }
}
