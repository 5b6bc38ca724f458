package com.ky.changli.model.address;

import java.io.Serializable;

/**
 * Single-address response: code and msg carry the status, and data holds one address record.
 */
public class AddressBean implements Serializable {
    /**
     * code : 200
     * msg : 操作成功
     * total : 3
     * data : {"id":1,"userID":"1671816170490","provinceCode":"1010001",
     * "province":"北京","cityCode":"1042800","city":"北京市","countyCode":"1042803","county":"北京市县辖",
     * "address":"北京市 北京市 北京市县辖","countrysideCode":"104280109","countryside":"北京市老城街道办事处",
     * "villageCode":"10428010901","village":"北京市老城北街","detailedAddress":"北京市朝阳区",
     * "isDefault":"1","createTime":"2023-07-05 11:16:51",
     * "addressList":"北京市>北京市>北京市县辖>北京市老城街道办事处>北京市老城北街>北京市朝阳区"}
     */

    public int code;
    public String msg;
    public long total;
    public DataDTO data;

    public static class DataDTO implements Serializable{
        /**
         * id : 1
         * userID : 1671816170490
         * provinceCode : 1010001
         * province : 北京
         * cityCode : 1042800
         * city : 北京市
         * countyCode : 1042803
         * county : 北京市县辖
         * address : 北京市 北京市 北京市县辖
         * countrysideCode : 104280109
         * countryside : 北京市老城街道办事处
         * villageCode : 10428010901
         * village : 北京市老城北街
         * detailedAddress : 北京市朝阳区
         * isDefault : 1
         * createTime : 2023-07-05 11:16:51
         * addressList : 北京市>北京市>北京市县辖>北京市老城街道办事处>北京市老城北街>北京市朝阳区
         */

        public int id;
        /**
         * Ids and region codes are kept as Strings, so 13-digit values such as 1671816170490,
         * beyond the int maximum of 2147483647, fit.
         */
        public String userID;
        /**
         * userName, phone and createUser have no key in the sample, so they stay null unless the
         * server sends them.
         */
        public String userName;
        public String phone;
        public String provinceCode;
        public String province;
        public String cityCode;
        public String city;
        public String countyCode;
        public String county;
        public String address;
        public String countrysideCode;
        public String countryside;
        public String villageCode;
        public String village;
        public String detailedAddress;
        /**
         * isDefault is text ("1" in the sample), so compare it as a string, not as a boolean or
         * int.
         */
        public String isDefault;
        public String createTime;
        public String createUser;
        /**
         * addressList joins six levels, from province down to the detailed address, with '>'
         * between them.
         */
        public String addressList;
    }
}
