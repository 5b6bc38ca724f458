/*
 * Holds a response whose data lists notice types, each with an int count of notices.
 */
package com.ky.changli.model;

import java.util.List;

public class GetNoticeCountListBean {

    public int code;
    public String msg;
    public List<DataDTO> data;

    public static class DataDTO {

        public String noticeType;
        public int noticeCount;
    }
}
