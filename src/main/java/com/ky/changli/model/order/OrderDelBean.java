/*
 * Holds the detail of one order: a status code and message plus a data object with the client,
 * address, pricing, timing and part lines of that order. Prices are split between Strings and
 * doubles, and each part line in mountingsVoList carries its own amount and unit price, so any
 * total has to be worked out by the caller from mixed types. There are no methods; fields are read
 * directly.
 */
package com.ky.changli.model.order;

import java.util.List;

public class OrderDelBean {

    /**
     * code : 200
     * msg : 查询成功
     * data : {"repairUserId":null,"repairUserName":null,"takeAddress":"","address":"北京市 北京市 北京市市辖区","addressList":"北京市>北京市>北京市市辖区>北京市天安门街道办事处>北京市前门街>北京市东城区","city":"北京市","cityCode":"1042800","correspondingClassification":"居民燃气","province":"北京","pictureaddress":null,"discountsPrice":"9500.00","mountingsStr":"板材(板材1)","getgasstoveID":1694663735801,"getgasstoveId":"1694663735801","goodsCount":1,"goodsPrice":100,"isDelete":0,"isWarrantyUser":"2","mountingsVoList":[{"amount":1,"mountingsName":"板材","mountingsId":2,"unitPrice":100}],"netPointId":null,"netPointName":null,"orderCode":"202309141401122817","orderId":1,"orderPrice":0,"orderStatus":7,"outTradeNo":"","partPrice":"9600","personPhone":"","receivingId":"1694504671850","receivingOrderTime":"2023/09/14","remark":"","repairPrice":100,"repairType":"","searchValue":"","serviceCategory":"","serviceName":"居民燃气.入口加装阀门","servicePrice":"101","sumValue":0}
     * 派工
     */

    public int code;
    public String msg;
    public DataDTO data;

    /**
     * Ids such as receivingId and getgasstoveId are Strings while orderId is a long, so compare
     * each by its own type.
     */
    public static class DataDTO {
        /**
         * repairUserId : null
         * repairUserName : null
         * takeAddress :
         * address : 北京市 北京市 北京市市辖区
         * addressList : 北京市>北京市>北京市市辖区>北京市天安门街道办事处>北京市前门街>北京市东城区
         * city : 北京市
         * cityCode : 1042800
         * correspondingClassification : 居民燃气
         * province : 北京
         * pictureaddress : null
         * discountsPrice : 9500.00
         * mountingsStr : 板材(板材1)
         * getgasstoveId : 1694663735801
         * goodsCount : 1
         * goodsPrice : 100.0
         * isDelete : 0
         * isWarrantyUser : 2
         * mountingsVoList : [{"amount":1,"mountingsName":"板材","mountingsId":2,"unitPrice":100}]
         * netPointId : null
         * netPointName : null
         * orderCode : 202309141401122817
         * orderId : 1
         * orderPrice : 0.0
         * orderStatus : 7
         * outTradeNo :
         * partPrice : 9600
         * personPhone :
         * receivingId : 1694504671850
         * receivingOrderTime : 2023/09/14
         * remark :
         * repairPrice : 100.0
         * repairType :
         * searchValue :
         * serviceCategory :
         * serviceName : 居民燃气.入口加装阀门
         * servicePrice : 101
         * facilitatorName :
         * facilitatorTel :
         * allotOrderTime : 2023/09/14
         * takeGoodsTime : 2023/09/14
         * sendOutTime :
         * timeOfAppointment : 2023-09-14
         * createTime : 2023-10-11 15:29:01
         * score :
         * createId : null
         * docs : null
         * updateTime :
         * updateBy :
         * deptId : null
         * docList : null
         * params : {}
         */

        public String repairUserId;
        public String repairUserName;
        public String takeAddress;
        public String address;
        public String addressList;
        public String city;
        public String cityCode;
        public String clientName;
        public String clientTel;
        public String content;
        public String correspondingClassification;
        public String province;
        public String provinceCode;
        public String county;
        public String countyCode;
        public String countryside;
        public String countrysideCode;
        public String village;
        public String villageCode;
        public String pictureaddress;
        /**
         * Text, not a number: the sample's "9500.00" must be parsed before any arithmetic with
         * double fields such as goodsPrice.
         */
        public String discountsPrice;
        public String mountingsStr;
        /**
         * The sample carries both getgasstoveID as a number and getgasstoveId as a String; only
         * the key spelled exactly like this field matches it, since names are case-sensitive.
         */
        public String getgasstoveId;
        public int goodsCount;
        public double goodsPrice;
        /**
         * A String although the sample sends the number 0, so a check must compare against "0",
         * not 0.
         */
        public String isDelete;
        public String isWarrantyUser;
        public String netPointId;
        public String netPointName;
        public String orderCode;
        public long orderId;
        public double orderPrice;
        public int orderStatus;
        public String outTradeNo;
        /**
         * Text like discountsPrice and servicePrice; the sample values line up as 9500.00 + 100.0
         * = 9600, but no code here ties them together.
         */
        public String partPrice;
        public String freightPrice;
        public String payTime;
        public String personPhone;
        public String receivingId;
        /**
         * Date strings are kept as sent; the sample uses slashes here but dashes in
         * timeOfAppointment, so each needs its own format when parsed.
         */
        public String receivingOrderTime;
        public String remark;
        public double repairPrice;
        public String repairType;
        public String searchValue;
        public String serviceCategory;
        public String serviceName;
        public String servicePrice;
        public String facilitatorName;
        public String facilitatorTel;
        public String allotOrderTime;
        public String takeGoodsTime;
        public String sendOutTime;
        public String timeOfAppointment;
        public String createTime;
        public String score;
        public String createBy;
        public String createId;
        public String docs;
        public String updateTime;
        public String updateBy;
        public String deptId;
        public String docList;
        /**
         * ParamsDTO has no fields, so nothing inside the params object is kept.
         */
        public ParamsDTO params;
        /**
         * One entry per part line; for the sample entry, amount times unitPrice gives 1 × 100.0 =
         * 100.0.
         */
        public List<MountingsVoListDTO> mountingsVoList;

        public static class ParamsDTO {
        }

        /**
         * Has the same four core fields as CreateOrderReq.Mountings, plus content, picUrl and
         * orderId.
         */
        public static class MountingsVoListDTO {
            /**
             * amount : 1
             * mountingsName : 板材
             * mountingsId : 2
             * unitPrice : 100.0
             */

            public int amount;
            public String mountingsName;
            public int mountingsId;
            public double unitPrice;
            public String content;
            public String picUrl;
            public long orderId;
        }
        /**
         * Declared after the nested classes but still a DataDTO field, the same visitPrice key
         * that CreateOrderReq sends.
         */
        public double visitPrice;
    }
}
