/*
 * Holds one news detail response: a code, a message and a data object. The data object has the
 * summary id, title, description and picture address, channel and issuer names, and issue time. It
 * also has status and delete flags, department info and audit fields, several of them typed
 * Object.
 */
package com.ky.changli.model;

public class NewsInfoBean {

    public int code;
    public String msg;
    public DataDTO data;

    public static class DataDTO {

        public ParamsDTO params;
        public Object searchValue;
        public Object createBy;
        public int createId;
        public String createTime;
        public Object updateBy;
        public Object updateId;
        public Object updateTime;
        public Object remark;

        public int summaryId;
        public String summaryTitle;
        public Object simpleDesc;
        public String summaryDesc;
        public Object channelId;
        public String channelName;
        /**
         * issuerName is a String here but Object in NewsListBean.RowsDTO, so reading it as text
         * from a list row needs a cast.
         */
        public String issuerName;
        public Object issuerId;

        public String issuerTime;
        public Object keyword;

        public String picUrl;
        /**
         * summaryStatus and isDelete are primitive ints, so missing values read as 0.
         */
        public int summaryStatus;

        public int isDelete;
        public Object enclosure;

        public int deptId;
        public String deptName;

        public static class ParamsDTO {
        }
    }
}
