/*
 * Holds one indoor record detail: a code, a message and a data object. The data object has the
 * client name and phone, a province-to-village chain of names and codes, and address text. It also
 * has step, status and recheck flags as ints, checker and department info, reason and measures
 * text, audit fields and a list of attached documents.
 */
package com.ky.changli.model;

import java.util.List;

public class GetIndoorUnseenInfoBean {

    public int code;
    public String msg;
    public DataDTO data;

    public static class DataDTO {

        public String userType;
        public String clientName;
        public String clientTel;
        public String provinceCode;
        public String countyCode;
        public String detailedAddress;
        /**
         * isRecheck, isStep, status and isDelete are primitive ints, so any missing value reads as
         * 0.
         */
        public int isRecheck;

        public int deptId;
        public String checkPersonName;
        public int checkPersonId;
        public int isStep;
        public String companyName;

        public String addressList;
        public Object remark;
        /**
         * unseenId is the same int key that GetIndoorUnseenListBean carries on each row.
         */
        public int unseenId;
        public String province;
        public String city;
        public String cityCode;
        public String county;

        public String countryside;
        public String countrysideCode;
        public String village;
        public String villageCode;

        public Object openDateTime;
        public Object endDateTime;
        public int status;
        public Object confirmId;
        public Object confirmName;
        public int isDelete;
        public String deptName;

        public String address;
        public String createBy;
        public int createId;
        public String createTime;
        /**
         * docList is null unless filled, so iterate only after a null check.
         */
        public List<DocListDTO> docList;
        public String measures;
        public ParamsDTO params;
        public String reason;
        public Object recheckId;
        public Object recheckName;
        public Object searchValue;
        public Object updateBy;
        public Object updateId;
        public Object updateTime;

        /**
         * DocListDTO has the same name/URL shape as DocInfo but does not implement Serializable,
         * so it cannot be written with Java serialization.
         */
        public static class DocListDTO {
            public String docName;
            public String docUrl;
        }

        /**
         * ParamsDTO declares no fields and carries no data.
         */
        public static class ParamsDTO {
        }
    }
}
