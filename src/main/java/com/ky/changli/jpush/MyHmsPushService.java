/*
 * An empty public class with no members, fields or methods.
 */
package com.ky.changli.jpush;

public class MyHmsPushService {
}
