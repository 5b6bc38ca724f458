/*
 * Holds a status code, a message and a list of user gas meter records with identity, contact,
 * coordinates as strings, and address parts with their codes from province down to village.
 */
package com.ky.changli.model;

import java.io.Serializable;
import java.util.List;

public class SelectUserGasMeterNo implements Serializable {

    public int code;
    public String msg;
    public List<DataDTO> data;

    public static class DataDTO implements Serializable {

        public String gasMeterNoId;
        public String userId;
        public String userType;
        public String userName;
        public String gasMeterNo;
        public String userTel;
        public String jValue;
        public String wValue;
        public String userIdNumber;
        public String areaAddressCode;
        public String areaAddress;
        public String detailAddress;
        public String qrcodeImg;
        public String cityCode;
        public String provinceCode;
        public String village;
        public String villageCode;
        public String province;
        public String county;
        public String countyCode;
        public String city;
        public String countryside;
        public String countrysideCode;

        /**
         * Boxed Boolean with a false initializer, so unboxing it is safe until something assigns
         * null; it is the only non-String field of a record.
         */
        public Boolean ischenck=false;

    }
}
