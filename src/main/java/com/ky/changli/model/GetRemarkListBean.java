/*
 * Holds a paged list of remark entries. Each entry has a remark name, an int id, an int type, and
 * audit fields typed Object.
 */
package com.ky.changli.model;

import java.util.List;

public class GetRemarkListBean {

    public int total;
    public int code;
    public String msg;
    public List<RowsDTO> rows;

    public static class RowsDTO {

        public String remarkName;
        public ParamsDTO params;
        public Object searchValue;
        public Object createBy;
        public Object createTime;
        public Object updateBy;
        public Object updateTime;
        public Object remark;
        public int id;
        /**
         * type is an int with no defined values in this class; absent values read as 0.
         */
        public int type;

        public static class ParamsDTO {
        }
    }
}
