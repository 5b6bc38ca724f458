/*
 * Holds a status code, a message, a total and serializable rows, each with type, hidden danger,
 * mode, processing results, address data and audit fields.
 */
package com.ky.changli.model;

import java.io.Serializable;
import java.util.List;

public class XietiaoListBean implements Serializable {

    public int total;
    public int code;
    public String msg;
    public List<RowsDTO> rows;

    public static class RowsDTO implements Serializable {

        public int id;
        public int typeId;
        public String processingResults;
        public Object createId;
        public Object createTime;
        public Object updateId;
        public Object updateTime;
        public int isDelete;
        public Object searchValue;
        public String remark;
        public ParamsDTO params;
        /**
         * Most audit, date and region fields are Object, so any value type fits; for Java
         * serialization they must hold serializable values or writing throws
         * NotSerializableException.
         */
        public Object deptId;
        public Object deptName;
        public Object createBy;
        public Object updateBy;
        public String typeName;
        public String hiddenDanger;
        public String mode;
        public String address;
        public Object openDateTime;
        public Object endDateTime;
        public Object docList;
        public String dateTime;
        /**
         * addressList is a single String, not a List.
         */
        public String addressList;
        public String detailedAddress;
        public Object province;
        public Object provinceCode;
        public Object city;
        public Object cityCode;
        public Object county;
        public Object countyCode;
        public Object countryside;
        public Object countrysideCode;
        public Object village;
        public Object villageCode;

        /**
         * Empty but Serializable, as params sits inside a Serializable row.
         */
        public static class ParamsDTO implements Serializable {
        }
    }
}
