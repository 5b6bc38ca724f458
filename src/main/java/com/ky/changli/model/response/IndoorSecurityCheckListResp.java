package com.ky.changli.model.response;

import java.util.List;

/**
 * Paged list of indoor security checks.
 */
public class IndoorSecurityCheckListResp {

    public int code;
    public String msg;
    public int total;
    public List<IndoorSecurityCheckInfo> rows;

    public static class IndoorSecurityCheckInfo {

        /**
         * Opens the record's detail.
         */
        public String indoorId;
        public String clientName;
        /**
         * "1" 一级, "2" 二级, anything else 正常.
         */
        public String hiddenDangerLevel;
        public String createTime;
        /**
         * Comma-separated region names, shown before detailedAddress.
         */
        public String addressList;
        public String detailedAddress;
    }
}
