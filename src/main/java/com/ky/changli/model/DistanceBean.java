/*
 * Holds a code, a message and a data object with an int state and a double distance.
 */
package com.ky.changli.model;

public class DistanceBean {

    public int code;
    public String msg;
    public DataDTO data;

    public static class DataDTO {

        public int state;
        public double distance;
    }
}
