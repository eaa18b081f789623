/*
 * Two parallel string lists, key and value, both starting empty.
 */
package com.dorronor.shbstaff.model;

import java.util.ArrayList;
import java.util.List;

public class MonthArr {
    public List<String> key = new ArrayList<>();
    public List<String> value = new ArrayList<>();
}
