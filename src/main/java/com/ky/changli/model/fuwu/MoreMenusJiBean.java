package com.ky.changli.model.fuwu;

import java.io.Serializable;

/**
 * One menu entry. canshu can be a comma-separated list such as "7,8,9,10". isSelect has no key in
 * the JSON, so it starts false.
 */
public class MoreMenusJiBean implements Serializable {
//    "appMenuId": "1988903011090472961",
//            "menuName": "燃气检修",
//            "canshu": "7,8,9,10",
//            "menuType": "fuwuJI",
//            "openornot": 0,
//            "defaultMenu": ""

    public String appMenuId;
    public String menuName;
    public String menuIcon;
    public String canshu;
    public String menuType;
    public String openornot;
    public String defaultMenu;


/**
 *         "appMenuId": "1989555527196852225",
 *         "menuName": "物品采购安装",
 *         "canshu": "365",
 *         "menuType": "yonghuJI",
 *         "openornot": 0,
 *         "defaultMenu": "/pages_other/changli/my/goods-list",
 *         "selectornot": "2"
 */
    public boolean isSelect;

}
