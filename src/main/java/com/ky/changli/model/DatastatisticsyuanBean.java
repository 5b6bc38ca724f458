/*
 * Wraps a single name string and has no other state or behavior.
 */
package com.ky.changli.model;

public class DatastatisticsyuanBean {

    public String name;

}
