/*
 * Holds a paged list of rows, each giving a gas meter number, a user name and a QR code image
 * string.
 */
package com.ky.changli.model;

import java.util.List;

public class MyQrcodeBean {

    public int total;
    public int code;
    public String msg;
    public List<RowsDTO> rows;

    public static class RowsDTO {

        public String gasMeterNo;
        public String userName;
        public String qrcodeImg;
    }
}
