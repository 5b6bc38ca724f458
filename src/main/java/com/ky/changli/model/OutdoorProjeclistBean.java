/*
 * Holds a status code, a message, a total count and a list of project rows, each with audit
 * fields, department data and check settings; none of these classes implements Serializable.
 */
package com.ky.changli.model;

import java.util.List;

public class OutdoorProjeclistBean {

    public int code;
    public String msg;
    public int total;
    public List<RowsDTO> rows;

    public static class RowsDTO {
        public String createBy;
        public int createId;
        public String createTime;
        /**
         * Typed as Object, so these fields accept any value, null included; readers must check the
         * type before casting.
         */
        public Object updateBy;
        public Object updateId;
        public Object updateTime;
        public String projectId;
        public String projectName;
        public int isDelete;
        public Object remark;
        public String deptName;
        public int deptId;
        public Object searchValue;
        public String referenceValue;
        public int isCheck;
        public String checkCycle;
        public String preinstallValue;
        public ParamsDTO params;

        public static class ParamsDTO {
        }
    }
}
