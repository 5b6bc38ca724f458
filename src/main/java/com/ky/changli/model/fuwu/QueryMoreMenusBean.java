/*
 * Holds a menu query grouped into sections, each section a title with its own list of menu
 * entries.
 */
package com.ky.changli.model.fuwu;

import java.io.Serializable;
import java.util.List;

public class QueryMoreMenusBean implements Serializable {

    /**
     * total : 2
     * rows : [{"title":"燃气服务","rows":[{"appMenuId":"1","menuName":"燃气开户","canshu":186,"menuType":"home"}]}]
     * code : 200
     * msg : 查询成功
     */

    public int total;
    public int code;
    public String msg;
    public List<RowsDTO> rows;

    public static class RowsDTO implements Serializable {
        /**
         * title : 燃气服务
         * rows : [{"appMenuId":"1","menuName":"燃气开户","canshu":186,"menuType":"home"}]
         */

        public String title;
        /**
         * Entries reuse MoreMenusJiBean, whose canshu is a String although the sample here shows a
         * number.
         */
        public List<MoreMenusJiBean> rows;

    }
}
