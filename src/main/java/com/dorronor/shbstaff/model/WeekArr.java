/*
 * The same parallel key and value lists as MonthArr, held as Data.week_arr.
 */
package com.dorronor.shbstaff.model;

import java.util.ArrayList;
import java.util.List;

public class WeekArr {
    public List<String> key = new ArrayList<>();
    public List<String> value = new ArrayList<>();
}
