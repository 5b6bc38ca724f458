package com.ky.changli.model;

import java.util.List;

/**
 * A device's change records (变更记录), newest first.
 */
public class QueryLogBean {
    public int code;
    public String msg;
    public int total;
    public List<RowsDTO> rows;

    public static class RowsDTO {
        public String content;
        public String createBy;
        public String createTime;
    }
}
