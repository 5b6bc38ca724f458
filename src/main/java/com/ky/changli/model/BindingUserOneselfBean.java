/*
 * Holds a response with a status code, a message and one data object describing a bound user
 * record. The record has identity and contact fields, address text with its area code, meter and
 * furnace numbers, and several counters and flags kept as int. Many fields are typed Object, so
 * they take whatever value type is parsed into them.
 */
package com.ky.changli.model;

public class BindingUserOneselfBean {

    public int code;
    public String msg;
    public DataDTO data;

    public static class DataDTO {

        public Object businessId;
        public Object meteringEquipmentNo;
        public int unseen;
        public int deptId;
        public Object deptName;
        public Object equipment;
        public Object gasSupplyMode;
        public Object purpose;
        public Object companyName;
        public Object userEmail;
        public String areaAddress;
        public String areaAddressCode;
        public Object flowmeterModel;
        public int generalId;
        /**
         * jValue and wValue are typed Object here, unlike the double pair in
         * OutdoorCheckPointItemListResp, so code reading them must cast or convert.
         */
        public Object jValue;
        public Object useDate;
        public Object wValue;
        public Object flowmeterBrand;
        public String detailAddress;
        public int userType;
        public String furnaceCode;
        public String brandName;
        public String gasMeterNo;
        public String transformationTime;
        public int isType;
        public int isDelete;
        public int userId;
        public String userIdNumber;
        public String userName;
        public String userTel;
    }
}
