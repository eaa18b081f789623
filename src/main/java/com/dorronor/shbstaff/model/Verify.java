/*
 * Identity check strings held in Data.verify; the class implements Serializable.
 */
package com.dorronor.shbstaff.model;

import java.io.Serializable;

public class Verify implements Serializable {
    public String verify;
    public String id_name;
    public String id_number;
    public String id_photo;
}
