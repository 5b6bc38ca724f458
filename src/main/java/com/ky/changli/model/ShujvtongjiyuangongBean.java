/*
 * Holds a full name with an installation quantity and a rectification count, both kept as strings.
 */
package com.ky.changli.model;

public class ShujvtongjiyuangongBean {
    public String fullName;


    public String installationQuantity;

    public String rectificationRequired;
}
