/*
 * Holds a status code, a message, a total and serializable menu rows with name, type, icon, id, a
 * default flag of any type and two string settings.
 */
package com.ky.changli.model;

import java.io.Serializable;
import java.util.List;

/**
 * 更多菜单
 */
public class SelectMoreMenusBean implements Serializable {

    public int total;
    public int code;
    public String msg;
    public List<RowsDTO> rows;

    public static class RowsDTO implements Serializable {

        public String menuName;
        public String menuType;
        public String menuIcon;
        public String appMenuId;
        public Object defaultMenu;
        public String canshu;
        public String openornot;
    }
}
