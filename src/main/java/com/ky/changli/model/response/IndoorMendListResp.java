package com.ky.changli.model.response;

import java.util.List;

/**
 * Paged list of indoor repair records.
 */
public class IndoorMendListResp {

    public int code;
    public String msg;
    public int total;
    public List<IndoorMendInfo> rows;

    public static class IndoorMendInfo {

        public String recordId;
        public String indoorId;
        /**
         * "1" means the record can still be edited.
         */
        public String status;
        public String clientName;
        public String addressList;
        public String detailedAddress;
        public String createTime;
        /**
         * 整改措施, filled when the repair is submitted.
         */
        public String measures;
    }
}
