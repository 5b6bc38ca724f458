/*
 * Holds one page of a list query result: a total count, a status code and message, and rows that
 * each flatten one record combining client, address, order, price, check, recheck and equipment
 * fields. Both levels are plain public-field holders with no methods. The field names follow the
 * keys in the sample kept in the comments, so a key whose name or case differs leaves its field at
 * the default value.
 */
package com.ky.changli.model.fuwu;

import java.util.List;

/**
 * total is an int here, while the address list beans keep their totals as long.
 */
public class FuwuYonghuListBean {

    /**
     * total : 5
     * code : 200
     * msg : 查询成功
     */

    public int total;
    public int code;
    public String msg;
    public List<RowsDTO> rows;

    public static class RowsDTO {
        /**
         * id : 1743315576909
         * params : {}
         * initLevel : 4
         * isDelete : 0
         * createBy : 1742988042753
         * createId : 1742988042753
         * createTime : 2025-03-31 16:14:14
         * updateBy :
         * updateId : null
         * updateTime : 2025-04-01 09:37:23
         * searchValue :
         * deptName :
         * status : 2
         * finishTime :
         * checkResult :
         * noSign : 0
         * addressList :
         * province :
         * city :
         * county :
         * countryside :
         * village :
         * correspondingClassification : 居民燃气
         * brandName : 品牌测试ZZ
         * isEdit : 1
         * orderStatus : 1
         * repairUserID : 1742992526713
         * orderCode : 20250331161414
         * orderId : 1743408859070
         * payTime :
         * serviceName : 测试
         * timeOfAppointment : 2025-03-31
         * discountsPrice :
         * orderPrice : 50
         * signPic :
         * userId : 1743314585338
         * GetgasstoveID : 1743408859034
         * receivingOrderTime : 2025-03-31
         * countrysideCode :
         * villageCode :
         * cityCode :
         * countyCode :
         * provinceCode :
         * useDate : null
         * transformationTime : null
         * recheckLevel : 1
         * recheckName : null
         * recheckId : null
         * rejectContent : null
         * checkType : 0
         * sumValue : 1
         * jValue :
         * wValue :
         * outTradeNo :
         * takeAddress :
         * companyName : null
         * params : {}
         * remark : 非用气时间
         */

        public String id;
        /**
         * Maps the sample's empty params object; ParamsDTO declares no fields, so no key inside
         * params is kept.
         */
        public ParamsDTO params;
        public int initLevel;
        public int isDelete;
        public String createBy;
        /**
         * Ids arrive as 13-digit values such as 1743315576909, which exceed the int maximum of
         * 2147483647, so id fields in this row are long or String, never int.
         */
        public long createId;
        public String createTime;
        public String updateBy;
        /**
         * Typed Object, like the other fields whose sample value is null, so the held type depends
         * on what the response sends.
         */
        public Object updateId;
        public String updateTime;
        public String searchValue;
        public String deptName;
        public int status;
        public String finishTime;
        public String checkResult;
        /**
         * Same name and int type as the checkPersonId field of IndoorSecureAddReq.
         */
        public int checkPersonId;
        public String checkPersonName;
        public int hiddenDangerLevel;
        public int noSign;
        public String clientName;
        public String clientTel;
        public String address;
        public String addressList;
        public String province;
        public String city;
        public String county;
        public String countryside;
        public String village;
        public String detailedAddress;
        public String correspondingClassification;
        public String brandName;
        public int isEdit;
        public int orderStatus;
        public long repairUserID;
        public String repairUserName;
        public String orderCode;
        public String orderId;
        public String payTime;
        public String serviceName;
        public String timeOfAppointment;
        public String discountsPrice;
        /**
         * Held as a double while discountsPrice beside it stays a String, so the sample's 50 reads
         * back as 50.0 and any sum with a discount needs parsing first.
         */
        public double orderPrice;
        public String gasMeterNo;
        public String signPic;
        public long userId;
        public long getgasstoveID;
        public String receivingOrderTime;
        public String countrysideCode;
        public String villageCode;
        public String cityCode;
        public String countyCode;
        public String provinceCode;
        public Object useDate;
        public Object transformationTime;
        /**
         * Kept as a String although the sample shows the number 1.
         */
        public String recheckLevel;
        public Object recheckName;
        public Object recheckId;
        public Object rejectContent;
        public int checkType;
        public int sumValue;
        public String jValue;
        public String wValue;
        public String outTradeNo;
        public String takeAddress;
        public Object companyName;
        /**
         * Wildcard list: elements carry no declared type, so callers must cast or inspect each
         * one.
         */
        public List<?> projectReportedVos;
        public String remark;
        public int isRecheck;
        public Object qrcodeId;
        /**
         * An int here, while IndoorSecureAddReq sends deptId, userType and other numeric-looking
         * values as Strings.
         */
        public int deptId;
        public String indoorId;
        public String userIdNumber;
        public String furnaceCode;
        public int userType;
        public Object gasMeterNoId;
        public Object flowmeterBrand;
        public Object flowmeterModel;
        public Object meteringEquipmentNo;
        public Object purpose;
        public Object gasSupplyMode;
        public Object equipment;
        public Object userEmail;
        public Object confirmId;
        public Object confirmName;
        public Object endDateTime;
        public Object openDateTime;
        public Object docList;
        public Object reportUrl;
        public Object isEditInfo;
        public String indoorCode;
        public String allotOrderTime;
        /**
         * Declares no members, matching the empty {} in the sample.
         */
        public static class ParamsDTO {
        }
    }
}
