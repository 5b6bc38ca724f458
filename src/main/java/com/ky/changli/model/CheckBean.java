/*
 * Pairs an int position with a name string; the fields keep Java's defaults of 0 and null until
 * set.
 */
package com.ky.changli.model;

public class CheckBean {
   public int pos;
   public String name;
}
