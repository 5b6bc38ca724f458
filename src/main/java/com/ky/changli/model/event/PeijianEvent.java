/*
 * Pairs an integer code with an untyped payload in one event object.
 */
package com.ky.changli.model.event;

public class PeijianEvent {
    public int code;
    public Object listData;
}
