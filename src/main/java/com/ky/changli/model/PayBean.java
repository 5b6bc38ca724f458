/*
 * Serializable holder for one payment option; ischenck starts false and id defaults to 0 until
 * set.
 */
package com.ky.changli.model;

import java.io.Serializable;

public class PayBean implements Serializable {
    public String pay;
    public String payzhifu;
    public boolean ischenck = false;
    public int id;
}
