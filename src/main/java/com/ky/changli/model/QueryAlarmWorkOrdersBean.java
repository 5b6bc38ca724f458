/*
 * Holds a status code, a message, a total and a list of alarm work order rows; each row is
 * serializable and keeps every value, times included, as a string.
 */
package com.ky.changli.model;

import java.io.Serializable;
import java.util.List;

public class QueryAlarmWorkOrdersBean implements Serializable {

    public int total;
    public int code;
    public String msg;
    public List<RowsDTO> rows;

    public static class RowsDTO implements Serializable {

        public String workId;
        public String deviceId;
        public String employeeId;
        public String alarmWorkOrderType;
        public String region;
        public String address;
        public String userName;
        public String phoneNumber;
        public String time;
        /**
         * Spelled statuss as it stands; renaming it changes the Java serialized form and every
         * reader of the field.
         */
        public String statuss;
        public String problemHandlingResults;
    }
}
