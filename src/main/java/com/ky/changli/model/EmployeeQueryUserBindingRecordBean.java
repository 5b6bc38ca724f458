/*
 * Holds a grouped list of binding records: a code, a message, a total, and rows. Each row has a
 * title and its own nested list of device records. A device record keeps ids, status, owner and
 * meter details, and coordinates as strings. All three levels implement Serializable, so the
 * nested structure serializes as one graph.
 */
package com.ky.changli.model;

import java.io.Serializable;
import java.util.List;

public class EmployeeQueryUserBindingRecordBean implements Serializable {

    public int code;
    public String msg;
    public int total;
    public List<RowsDTO> rows;

    public static class RowsDTO implements Serializable {

        public String title;
        /**
         * This inner rows list has the same name as the outer one, but it holds RowsDTO1 items.
         */
        public List<RowsDTO1> rows;

        public static class RowsDTO1 implements Serializable {

            public String deviceId;
            public String deviceName;
            public String nfcId;
            public String deviceStatus;
            public int employeeId;
            public String gasMeterNumber;
            public String address;
            public String areaAddressCode;
            public String bindingStatus;
            public String bindingTime;
            public String ctwingDeviceId;
            /**
             * latitude and longitude are Strings here, unlike the doubles in CheckShebeiListBean,
             * so they must be parsed before numeric use and can be null.
             */
            public String latitude;
            public String longitude;
            public String type;
            /**
             * gasFireAlarmSwitch and gasValveSwitch are primitive ints, so absent values become 0.
             */
            public int gasFireAlarmSwitch;
            public int gasValveSwitch;
            public String id;
            public String region;
            public String userName;
            public String devicePicture;
            public String qrCodeId;
            public String userId;
            public String idCard;
            public String phoneNumber;
        }
    }
}
