/*
 * Holds a response whose data is a list of label and value string pairs, together with a code and
 * a message.
 */
package com.ky.changli.model;

import java.util.List;

public class FiveAddressBean {

    public int code;
    public String msg;
    public List<DataDTO> data;

    public static class DataDTO {

        public String label;
        public String value;
    }
}
