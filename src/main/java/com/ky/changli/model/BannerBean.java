/*
 * Holds a parsed banner-list response: a status code, a message and a list of banner entries. Each
 * entry has an image address, a link, a type, a sort number and many fields typed Object, which
 * take whatever value type the parser puts there.
 */
package com.ky.changli.model;

import java.util.List;

public class BannerBean {

    public int code;
    public String msg;
    public List<DataDTO> data;

    public static class DataDTO {

        public Object createBy;
        public Object createId;
        public Object createTime;
        public Object deptId;
        public Object deptName;
        public Object remark;
        public Object updateBy;
        public Object updateId;
        public Object updateTime;
        public ParamsDTO params;
        public Object searchValue;
        public int bannerId;
        public String picUrl;
        public int bannerType;
        public String url;
        public String wxAppId;
        public int isDelete;
        /**
         * sort is only stored here; this class applies no ordering to the list.
         */
        public int sort;
        public Object simpleDesc;
        public Object enclosure;

        public static class ParamsDTO {
        }
    }
}
