/*
 * Carries only a status code and a message, for responses that need nothing more.
 */
package com.ky.changli.model;

public class BaseBean {

    public int code;
    public String msg;
}
