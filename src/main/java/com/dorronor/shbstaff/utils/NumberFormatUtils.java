/*
 * Formats an amount as currency of the default locale with at most two decimals, using one shared
 * formatter; for example, 3.456 becomes 3.46 with the locale's symbol.
 */
package com.dorronor.shbstaff.utils;

import java.text.NumberFormat;

public class NumberFormatUtils {
    private static NumberFormat instance;

    static {
        instance =  NumberFormat.getCurrencyInstance();
        instance.setMaximumFractionDigits(2);
    }

    public static String format(double money){

        return instance.format(money);
    }
}
