package com.ky.changli.model.fuwu;

import java.util.List;

/**
 * Response listing the user's menus. Each row reuses MoreMenusJiBean.
 */
public class GetUserDefinedMenusBean {
    /**
           "total": 4,
           "rows": [
             {
               "appMenuId": "1988902087222755330",
               "menuName": "燃气安检",
               "canshu": "/pages_2/yonghu/index",
               "menuType": "home",
               "openornot": 0,
               "defaultMenu": "",
               "selectornot": "2"
             },
             {
               "appMenuId": "1988902007341428738",
               "menuName": "燃气工单处理",
               "canshu": "7",
               "menuType": "home",
               "openornot": 2,
               "defaultMenu": "/pages/order-list/order-mend-list",
               "selectornot": "2"
             },
             {
               "appMenuId": "1988902165510610945",
               "menuName": "款式选择",
               "canshu": "8",
               "menuType": "home",
               "openornot": 0,
               "defaultMenu": "",
               "selectornot": "2"
             },
             {
               "appMenuId": "1988906810478727169",
               "menuName": "燃气工单派单",
               "canshu": "10",
               "menuType": "home",
               "openornot": 0,
               "defaultMenu": "",
               "selectornot": "2"
             }
           ],
           "code": 200,
           "msg": "查询成功"
     */
    public int total;
    public int code;
    public String msg;
    /**
     * canshu holds either a page path or a numeric code in the sample. openornot comes as a number
     * but is a String field there. selectornot has no matching field at all.
     */
    public List<MoreMenusJiBean> rows;


}
