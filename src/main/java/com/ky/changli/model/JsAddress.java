/*
 * Holds a pair of double coordinates, lat and lng, both defaulting to 0.0.
 */
package com.ky.changli.model;

public class JsAddress {
    public double lat;
    public double lng;
}
