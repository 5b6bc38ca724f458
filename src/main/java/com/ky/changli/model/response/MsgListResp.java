/*
 * Holds one page of notices with status, message and total.
 */
package com.ky.changli.model.response;

import java.util.List;

/**
 * Paged list of notices.
 */
public class MsgListResp {

    public int code;
    public String msg;
    public int total;
    public List<RowsDTO> rows;

    public static class RowsDTO {

        public String id;
        public String noticeTitle;
        /**
         * Rich text (HTML).
         */
        public String noticeContent;
        /**
         * "1" means read.
         */
        public String isRead;
        /**
         * createTime is kept as the text the server sends.
         */
        public String createTime;
    }
}
