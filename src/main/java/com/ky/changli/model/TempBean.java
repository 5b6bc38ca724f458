/*
 * Holds one menu entry; appMenuId is an int here, unlike the String in SelectMoreMenusBean rows.
 */
package com.ky.changli.model;

public class TempBean {

    public String menuName;
    public String menuType;
    public String menuIcon;
    public int appMenuId;
    public Object defaultMenu;

}
