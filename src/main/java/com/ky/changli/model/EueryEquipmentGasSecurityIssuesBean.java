/*
 * Holds a paged list of device rows. Each row has a device id, project name, model and project id
 * as strings, many Object fields, and a Boolean ischenck flag that starts false.
 */
package com.ky.changli.model;

import java.util.List;

public class EueryEquipmentGasSecurityIssuesBean {

    public int code;
    public String msg;
    public int total;
    public List<RowsDTO> rows;

    public static class RowsDTO {

        public Object bindingTime;
        public Object deviceStatus;
        public Object devicePicture;
        public Object function3Switch;
        public Object gasFireAlarmSwitch;
        public Object gasValveSwitch;
        public Object id;
        public String deviceId;
        public Object userId;
        public Object userName;
        public Object userTel;
        public Object userIdNumber;
        public Object deviceName;
        public Object gasmeterid;
        public Object type;
        public String equipmentProject;
        public String equipmentmodel;
        public String equipmentProjectId;
        /**
         * ischenck starts false on each new row. As a boxed Boolean, it would throw on unboxing if
         * it were later set to null.
         */
        public Boolean ischenck = false;
    }
}
