package com.ky.changli.model.shebei;

import java.util.List;

/**
 * Paged list of the user's devices.
 */
public class SelectDevicesListBean {

    public int code;
    public String msg;
    public int total;
    public List<RowsDTO> rows;

    public static class RowsDTO {

        public String deviceId;
        public String deviceName;
        /**
         * 0 离线，1 在线，2 报警，3 或 999 故障
         */
        public String deviceStatus;
        public String bindingTime;
        public String region;
        public String address;
        /**
         * The device's id on the devices' platform, which the switch commands go to.
         */
        public String ctwingDeviceId;
        /**
         * "1" on, anything else off.
         */
        public String gasFireAlarmSwitch;
        public String gasValveSwitch;
        /**
         * Only county-town and liquefied-gas installations have isCommunity, only liquefied-gas ones
         * isReplaceCorrugatedPipe; null for a pipeline-gas installation.
         */
        public String isCommunity;
        public String isReplaceCorrugatedPipe;
    }
}
