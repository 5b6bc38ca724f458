/*
 * Holds a response whose data is a list of id and label string pairs, together with a code and a
 * message.
 */
package com.ky.changli.model;

import java.util.List;

public class DeptSelectBean {

    public int code;
    public String msg;
    public List<DataDTO> data;

    public static class DataDTO {

        public String id;
        public String label;
    }
}
