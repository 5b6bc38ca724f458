/*
 * Holds a status code, a message and one serializable user profile covering department, identity,
 * gas meter, contact, address, metering equipment and business details.
 */
package com.ky.changli.model;

import java.io.Serializable;

public class SelectUserInfoBean implements Serializable{

    public int code;
    public DataDTO data;
    public String msg;

    public static class DataDTO implements Serializable{

        public String deptName;
        public String deptId;
        public String userId;
        public String userType;
        public String userName;
        public String gasMeterNoId;
        public String gasMeterNo;
        public String userTel;
        public String jValue;
        public String wValue;
        public String userIdNumber;
        /**
         * unseen, isDelete and generalId are the only int fields; all others, ids included, are
         * strings, so a value such as deptId must be parsed before any arithmetic.
         */
        public int unseen;
        public String areaAddressCode;
        public String isType;
        public String flowmeterBrand;
        public String flowmeterModel;
        public int isDelete;
        public String equipment;
        public String purpose;
        public String businessId;
        public String companyName;
        public String brandName;
        public String gasSupplyMode;
        public String meteringEquipmentNo;
        public int generalId;
        public String areaAddress;
        public String detailAddress;
        public String furnaceCode;
        public String useDate;
        public String transformationTime;
        public String userEmail;
    }
}
