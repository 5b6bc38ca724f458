/*
 * Serializable holder of three strings: an id, a from value and a type.
 */
package com.ky.changli.model;

import java.io.Serializable;

public class ZiXingBean implements Serializable {
    public String id;
    public String from;
    public String type;
}
