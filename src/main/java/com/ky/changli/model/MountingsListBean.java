/*
 * Holds a paged list of parts. Each part has an int id, a name, a type, a double unit price and an
 * int stock. Each part also has two fields with initial values: an amount starting at 1 and a
 * check flag starting false.
 */
package com.ky.changli.model;

import java.io.Serializable;
import java.util.List;

public class MountingsListBean implements Serializable {

    public int total;
    public int code;
    public String msg;
    public List<RowsDTO> rows;

    public static class RowsDTO implements Serializable {

        public int mountingsId;
        public String mountingsName;
        public String mountingsType;
        public double unitPrice;
        public int stock;
        /**
         * amount starts at 1 rather than 0, so a new row already counts one unit unless it is
         * changed.
         */
        public int amount = 1;
        public boolean check = false;
    }
}
