/*
 * Declares a public class with no fields or methods.
 */
package com.ky.changli.utils;

public class LocationUtils {
}
