package com.ky.changli.model.response;

import java.util.List;

/**
 * Paged list of outdoor rectification records.
 */
public class OutdoorMendListResp {

    public int code;
    public String msg;
    public int total;
    public List<OutdoorMendInfo> rows;

    public static class OutdoorMendInfo {

        public String recordId;
        public String outdoorId;
        public String lineId;
        public String lineName;
        /**
         * "1" 待整改, "3" 不合格, "4" 驳回, anything else 合格.
         */
        public String status;
        /**
         * "0" marks a key line.
         */
        public String isEmphasis;
        public String isitspecial;
        public String finishTime;
    }
}
