package com.ky.changli.model;

/**
 * One alarm work order by its workId; the record is the same as a row of the work-order list.
 */
public class WorkOrderDetailsBean {

    public int code;
    public String msg;
    public QueryAlarmWorkOrdersBean.RowsDTO data;
}
