/*
 * Holds a status code, a message and one verification record. The record shares most installation
 * fields with QueryUserInstallationInformationBean and adds three check button values, a problem
 * description, site photos as one string and a list of photo URLs.
 */
package com.ky.changli.model;

import java.util.List;

public class VerificationRecordDetailsBean {

    public int code;
    public DataDTO data;
    public String msg;

    public static class DataDTO {

        public Object id;
        public String bindingStatus;
        public String bindingTime;
        public Object userId;
        public String creationTime;
        public Object modificationTime;
        public String type;
        public String projectOption;
        public int employeeId;
        public String userName;
        public String idCard;
        public String phoneNumber;
        public String address;
        public String region;
        public String areaAddressCode;
        public double latitude;
        public double longitude;
        public String customerSignature;
        public String installationAndDebuggingPhotos;
        public String alarmInstallationPhotos;
        /**
         * The rectification fields and circuitissues are Object here but String in the
         * installation query, so copying between the two beans needs a cast or toString.
         */
        public Object alarmInstallationPhotosRectification;
        public String solenoidValve;
        public String photosOfIotControllerInstallation;
        public Object circuitissues;
        public Object solenoidValveRectification;
        public Object photoOfChipQrCodeRectification;
        public Object photosOfRectificationOfIotControllers;
        public Object rectificationPhotos;
        public String serviceStarRating;
        public String deviceNotInstalled;
        public String installationPhotoOfChipQrCode;
        public String nfcId;
        public String qrCodeId;
        public String button1;
        public String button2;
        public String button3;
        public String button4;
        public String button5;
        public Object gasFireAlarmSwitch;
        public Object gasValveSwitch;
        public String deviceId;
        public Object deviceName;
        public Object devicePicture;
        public Object deviceStatus;
        public String gasMeterNumber;
        /**
         * An untyped Object here, not a List of ProjectIssuesDTOBean, so its contents must be
         * checked before use.
         */
        public Object projectIssues;
        public String checkButton1;
        public String checkButton2;
        public String checkButton3;
        public String checkProblemdescription;
        /**
         * checkSitephotos is a single string, while checkSitephotoss below holds each photo URL as
         * a separate element.
         */
        public String checkSitephotos;
        public List<CheckSitephotossDTO> checkSitephotoss;

        public static class CheckSitephotossDTO {

            public String docUrl;

        }
    }
}
