/*
 * Holds a status code, a token, a message and a data value kept as one string.
 */
package com.ky.changli.model;

public class ShopBean {

    public int code;
    public String token;
    public String data;
    public String msg;
}
