/*
 * Holds a paged list of indoor records: a code, a message, a total and rows. Each row has
 * unseenId, client name and phone, an address chain typed mostly as Object, and step, status and
 * recheck flags as ints. It also has check person and department ids and a docList of DocInfo.
 * Rows share most field names with GetIndoorUnseenInfoBean.DataDTO but not always their types; for
 * example, provinceCode is Object here and String there, so copying field by field needs
 * conversion.
 */
package com.ky.changli.model;

import java.util.List;

public class GetIndoorUnseenListBean {

    public int code;
    public String msg;
    public int total;
    public List<RowsDTO> rows;

    public static class RowsDTO {

        public ParamsDTO params;
        public int unseenId;
        public String clientName;
        public String clientTel;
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
        public String addressList;
        public Object detailedAddress;
        public Object openDateTime;
        public Object endDateTime;
        public int isStep;
        public int status;
        public int isRecheck;
        public String recheckName;
        public Object recheckId;
        public Object confirmId;
        public Object confirmName;
        public Object measures;
        public int deptId;
        public Object deptName;
        public String address;
        public int createId;
        public String createTime;
        public Object updateId;
        /**
         * updateTime is a String here, while updateId and updateBy are Object.
         */
        public String updateTime;
        public Object createBy;
        public Object updateBy;
        public int isDelete;
        public Object reason;
        public Object remark;
        public Object searchValue;
        public int checkPersonId;
        public Object checkPersonName;
        /**
         * docList uses the shared, Serializable DocInfo type, although RowsDTO itself does not
         * implement Serializable.
         */
        public List<DocInfo> docList;

        public static class ParamsDTO {
        }
    }
}
