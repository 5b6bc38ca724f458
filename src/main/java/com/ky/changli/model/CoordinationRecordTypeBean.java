/*
 * Holds a paged list of coordination-record types: a code, a message, a total count and rows. Each
 * row carries an int id and a type name, alongside audit strings.
 */
package com.ky.changli.model;

import java.io.Serializable;
import java.util.List;

public class CoordinationRecordTypeBean implements Serializable {

    public String msg;
    public int total;
    public int code;
    public List<RowsDTO> rows;

    public static class RowsDTO implements Serializable {

        public ParamsDTO params;
        public String searchValue;
        public String createBy;
        public String createTime;
        public String updateBy;
        public String updateTime;
        public String remark;
        public int id;
        public String typeName;

        /**
         * ParamsDTO has to stay Serializable because RowsDTO holds it as a field; otherwise
         * serializing a row with a non-null params would throw NotSerializableException.
         */
        public static class ParamsDTO implements Serializable{
        }
    }
}
