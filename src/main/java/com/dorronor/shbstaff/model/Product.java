package com.dorronor.shbstaff.model;

import java.io.Serializable;

/**
 * One product line of a takeout order (Data.products); ProductBean is the same line as carried in
 * list rows (Items.products).
 */
public class Product implements Serializable {
    /**
     * Serializable without a fixed serialVersionUID, so adding or renaming a field changes the
     * computed id and earlier serialized instances no longer read back.
     */
    public String basket_title;
    public String product_name;
    public String product_number;
    /**
     * A numeric string; the adapters parse it as a double.
     */
    public String product_price;

    public String getBasket_title() {
        return basket_title;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getProduct_number() {
        return product_number;
    }

    public String getProduct_price() {
        return product_price;
    }

    /**
     * Adds only toString; the fields are the ones inherited.
     */
    public static class ProductBean extends Product {
        @Override
        public String toString() {
            return "ProductBean{basket_title=" + basket_title + ", product_name=" + product_name
                    + ", product_number=" + product_number + ", product_price=" + product_price + "}";
        }
    }
}
