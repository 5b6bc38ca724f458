/*
 * Holds a status code, a message and one serializable outdoor line record with department, point,
 * line attributes, repair data and audit fields.
 */
package com.ky.changli.model;

import java.io.Serializable;

public class SelectUserOutdoorBean implements Serializable {

    public int code;
    public String msg;
    public DataDTO data;

    public static class DataDTO implements Serializable {

        public String deptName;
        public int deptId;
        public String pointId;
        public String gasMeterNoId;
        public String phoneNum;
        public int isEmphasis;
        public int lineId;
        /**
         * Most line attributes are Object, so they accept any type; for Java serialization each
         * must then hold a serializable value or writing throws NotSerializableException.
         */
        public Object lineKpa;
        public Object lineLen;
        public Object lineDia;
        public Object lineTexture;
        public Object installWay;
        public Object buildCompany;
        public Object buildEra;
        public int repairNum;
        public int isDelete;
        public Object searchValue;
        public Object remark;
        public ParamsDTO params;
        public String updateBy;
        public int updateId;
        public String updateTime;
        public String createBy;
        public int createId;
        public String createTime;
        public String repairTime;
        public String repairArea;
        public Object docList;
        public int lineStatus;
        public Object projectList;
        public Object projectNames;
        public String principal;

        /**
         * Empty, but it must implement Serializable because params is a field of a Serializable
         * class.
         */
        public static class ParamsDTO implements Serializable{
        }
    }
}
