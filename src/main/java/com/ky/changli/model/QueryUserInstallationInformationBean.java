/*
 * Holds a status code, a message and one user installation record. The record combines binding
 * status, user identity and contact data, an address split into building, unit and house,
 * coordinates, photo and rectification fields, button values, device and gas meter data, and a
 * list of project issues.
 */
package com.ky.changli.model;

import java.util.List;

public class QueryUserInstallationInformationBean {

    public int code;
    public DataDTO data;
    public String msg;

    public static class DataDTO {

        public Object id;
        public String bindingStatus;
        public String bindingTime;
        /**
         * userId and employeeId are int, so a missing value reads as 0, while id and the two times
         * are Object and stay null.
         */
        public int userId;
        public Object creationTime;
        public Object modificationTime;
        public String type;
        public String extensionLine;
        public String installationPhotoOfChipQrCode;
        public String projectOption;
        public int employeeId;
        public String userName;
        public String idCard;
        public String phoneNumber;
        public String address;
        public String dualGasSources;
        /**
         * Coordinates are double primitives; an unset pair reads as 0.0, 0.0, which is itself a
         * valid point, so these fields alone cannot show a missing location.
         */
        public double latitude;
        public double longitude;
        public String wallTiles;
        public String customerSignature;
        public String installationAndDebuggingPhotos;
        public String alarmInstallationPhotos;
        public String circuitissues;
        public String alarmInstallationPhotosRectification;
        public String solenoidValve;
        public String photosOfIotControllerInstallation;
        public String solenoidValveRectification;
        public String photoOfChipQrCodeRectification;
        public String photosOfRectificationOfIotControllers;
        public String rectificationPhotos;
        public String serviceStarRating;
        public String deviceNotInstalled;
        public String nfcId;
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
        public String gasMeterNumber;
        public Object deviceStatus;
        public String qrCodeId;
        public String selfFundedDevice;
        public String isCommunity;
        public String buildingNumber;
        public String unitNumber;
        public String houseNumber;
        public String region;
        public String areaAddressCode;
        public String communityName;
        public String isReplaceCorrugatedPipe;
        /**
         * Uses the same ProjectIssuesDTOBean element as the security inspection query; null until
         * assigned.
         */
        public List<ProjectIssuesDTOBean> projectIssues;

    }
}
