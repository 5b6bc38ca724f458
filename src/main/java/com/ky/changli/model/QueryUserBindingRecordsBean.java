/*
 * Holds a status code, a message, a total and a two-level list: each outer row has a title and its
 * own rows of binding records with user, device and gas meter details.
 */
package com.ky.changli.model;

import java.util.List;

public class QueryUserBindingRecordsBean {

    public int total;
    public int code;
    public String msg;
    public List<RowsDTO> rows;

    public static class RowsDTO {

        public String title;
        public List<RowsDTONew> rows;

        public static class RowsDTONew {

            /**
             * id, userId and the switch fields are Object, so any value type fits and callers must
             * check it before casting.
             */
            public Object id;
            public String userTel;
            public String userName;
            public String deviceId;
            public String deviceName;
            public String deviceStatus;
            public String devicePicture;
            public String gasmeterid;
            public String userIdNumber;
            public String bindingTime;
            public Object userId;
            public Object gasFireAlarmSwitch;
            public Object gasValveSwitch;
            public Object function3Switch;
        }
    }
}
