/*
 * Holds a paged news list whose rows implement MultiItemEntity, so a multi-type list adapter can
 * choose a layout for each row from getItemType. Rows with type 2 map to GUANGGAO (1). Every other
 * type, including the default 0, maps to XIANWEN (0).
 */
package com.ky.changli.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class NewsListBean {

    public int code;
    public int total;
    public String msg;
    public List<RowsDTO> rows;

    public static class RowsDTO  implements MultiItemEntity {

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
        public Object summaryDesc;
        public Object channelId;
        public String channelName;
        public Object issuerName;
        public Object issuerId;
        public String issuerTime;
        public Object keyword;

        public String picUrl;
        public int summaryStatus;

        public int isDelete;
        public Object enclosure;
        public int deptId;
        public Object deptName;
        public int type;
        /**
         * idcode starts as "4" on every new row; this class never changes it.
         */
        public String idcode="4";
        /**
         * XIANWEN and GUANGGAO are the only values getItemType returns, so a multi-type adapter
         * using these rows has to map both values to layouts.
         */
        public static final int XIANWEN=0;
        public static final int GUANGGAO=1;

        @Override
        public int getItemType() {
            // Only type 2 counts as GUANGGAO; for example, type 1 or 3 still returns XIANWEN (0).
            if(type==2){
                return GUANGGAO;
            }
            return XIANWEN;
        }

        public static class ParamsDTO {
        }
    }
}
