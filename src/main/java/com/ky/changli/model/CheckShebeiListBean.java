/*
 * Holds a paged device-check response: a status code, a message, a total count and a page of rows.
 * Each row describes one device record. It holds ids, binding status and time, the address with
 * latitude and longitude as doubles, user and meter details, and many photo fields held as String
 * or Object. It also holds three checkButton fields and five button fields. Both classes implement
 * Serializable, so a whole response or a single row can be serialized.
 */
package com.ky.changli.model;

import java.io.Serializable;
import java.util.List;

public class CheckShebeiListBean implements Serializable {

    public int code;
    public String msg;
    /**
     * total and rows are filled independently; nothing here keeps total equal to rows.size().
     */
    public int total;
    public List<RowsDTO> rows;

    public static class RowsDTO implements Serializable {

        public String deviceId;
        public Object id;
        public Object deviceName;
        public Object devicePicture;
        public String address;
        /**
         * latitude and longitude are primitive doubles, so a missing value reads as 0.0, not null.
         */
        public double latitude;
        public double longitude;
        public int employeeId;
        public String bindingStatus;
        public String bindingTime;
        public Object deviceStatus;
        public String deviceNotInstalled;
        public String type;
        public String qrCodeId;
        public String nfcId;
        public String phoneNumber;
        public Object userId;
        public String idCard;
        public Object gasFireAlarmSwitch;
        public Object gasValveSwitch;
        public String gasMeterNumber;
        public String userName;
        public String region;
        public String areaAddressCode;
        public Object circuitissues;
        public Object rectificationPhotos;
        /**
         * checkButton1 to checkButton3 and button1 to button5 are all plain strings; this class
         * gives them no allowed values.
         */
        public String checkButton1;
        public String checkButton2;
        public String checkButton3;
        public String customerSignature;
        public String serviceStarRating;
        public Object modificationTime;
        public String creationTime;
        public String projectOption;
        public String checkProblemdescription;
        /**
         * checkSitephotos is a String while checkSitephotoss is Object; they are separate fields
         * and nothing keeps them in step.
         */
        public String checkSitephotos;
        public Object checkSitephotoss;
        public String installationPhotoOfChipQrCode;
        public Object photoOfChipQrCodeRectification;
        public Object alarmInstallationPhotosRectification;
        public String photosOfIotControllerInstallation;
        public Object photosOfRectificationOfIotControllers;
        public String solenoidValve;
        public Object solenoidValveRectification;
        public String installationAndDebuggingPhotos;
        public String alarmInstallationPhotos;
        public Object projectIssues;

        public String button1;
        public String button2;
        public String button3;
        public String button4;
        public String button5;

    }
}
