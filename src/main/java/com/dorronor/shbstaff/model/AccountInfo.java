/*
 * Four account strings held in Data.account_info; the class implements Serializable, so it can go
 * through Java serialization.
 */
package com.dorronor.shbstaff.model;

import java.io.Serializable;

public class AccountInfo implements Serializable {
    public String account_name;
    public String account_number;
    public String account_title;
    public String account_value;
}
