/*
 * The same shape again, held as Data.week_detail.
 */
package com.dorronor.shbstaff.model;

import java.util.ArrayList;
import java.util.List;

public class WeekDetail {
    public List<String> key = new ArrayList<>();
    public List<String> value = new ArrayList<>();
}
