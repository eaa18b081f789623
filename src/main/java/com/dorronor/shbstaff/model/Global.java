/*
 * Static values shared by the whole process; tags starts as an empty HashSet.
 */
package com.dorronor.shbstaff.model;

import java.util.HashSet;
import java.util.Set;

public class Global {
    public static boolean speech;
    public static boolean vibrator;
    public static Set<String> tags = new HashSet<>();
    public static String from;
    public static String intro;
}
