/*
 * Holds a single coordination-record detail response: a code, a message and one data object. The
 * data object has ids, a type id, a province-to-village chain of names and codes, address and date
 * text, hazard and result text, and a list of attached documents as name and URL pairs. ParamsDTO
 * declares no fields, so it carries no data.
 */
package com.ky.changli.model;

import java.util.List;

public class CoordinationRecordGetInfoBean {

    public int code;
    public String msg;
    public DataDTO data;

    public static class DataDTO {

        public ParamsDTO params;
        public Object searchValue;
        public Object createBy;
        public Object createId;
        public Object createTime;
        public Object updateBy;
        public Object updateId;
        public Object updateTime;
        public String remark;
        /**
         * id and typeId are primitive ints, so absent values read as 0.
         */
        public int id;
        public int typeId;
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
        public String detailedAddress;
        /**
         * openDateTime and endDateTime are Object while dateTime is a String, so the three take
         * different value types.
         */
        public Object openDateTime;
        public String dateTime;
        public Object endDateTime;
        public String hiddenDanger;
        public String processingResults;
        public String address;
        public int isDelete;
        public Object deptId;
        public Object deptName;
        public String mode;
        /**
         * addressList is declared as a single String, not a collection.
         */
        public String addressList;
        /**
         * docList has no initial value, so it stays null unless the parser fills it; check it
         * before iterating.
         */
        public List<DocListDTO> docList;

        public static class ParamsDTO {
        }

        public static class DocListDTO {

            public String docName;
            public String docUrl;
        }
    }
}
