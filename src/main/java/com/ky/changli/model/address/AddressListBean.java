package com.ky.changli.model.address;

import java.io.Serializable;
import java.util.List;

/**
 * Address list response: total is a long count, and rows holds one RowsDTO per address.
 */
public class AddressListBean implements Serializable {

    /**
     * total : 1
     * rows : [{"id":1,"userID":"1672297293797","provinceCode":"1010001",
     * "province":"北京","cityCode":"1042800","city":"北京市","countyCode":"1042801","county":"北京市市辖区",
     * "address":"北京市 北京市 北京市市辖区","countrysideCode":"104280105","countryside":"北京市崇文门外街道办事处",
     * "villageCode":"10428010501","village":"北京市东铁匠营街","detailedAddress":"北京市东城区","isDefault":"0",
     * "createTime":"2023-07-07 18:56:57",
     * "addressList":"北京市>北京市>北京市市辖区>北京市崇文门外街道办事处>北京市东铁匠营街>北京市东城区"}]
     * code : 200
     * msg : 查询成功
     */

    public long total;
    public int code;
    public String msg;
    public List<RowsDTO> rows;

    /**
     * Mirrors AddressBean.DataDTO field for field, plus info. Keep the two in step when the
     * address payload changes.
     */
    public static class RowsDTO implements Serializable{
        /**
         * id : 1
         * userID : 1672297293797
         * provinceCode : 1010001
         * province : 北京
         * cityCode : 1042800
         * city : 北京市
         * countyCode : 1042801
         * county : 北京市市辖区
         * address : 北京市 北京市 北京市市辖区
         * countrysideCode : 104280105
         * countryside : 北京市崇文门外街道办事处
         * villageCode : 10428010501
         * village : 北京市东铁匠营街
         * detailedAddress : 北京市东城区
         * isDefault : 0
         * createTime : 2023-07-07 18:56:57
         * addressList : 北京市>北京市>北京市市辖区>北京市崇文门外街道办事处>北京市东铁匠营街>北京市东城区
         */

        public int id;
        /**
         * Ids such as 1672297293797 exceed the int range, so they are held as Strings.
         */
        public String userID;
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
         * isDefault is "0" or "1" as text in the samples, so compare it as a string.
         */
        public String isDefault;
        public String createTime;
        public String createUser;
        public String addressList;
        /**
         * info has no key in the sample, so it is null unless the server sends it.
         */
        public String info;
    }
}
