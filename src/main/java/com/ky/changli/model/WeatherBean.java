/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.ky.changli.model;

public class WeatherBean {

}
