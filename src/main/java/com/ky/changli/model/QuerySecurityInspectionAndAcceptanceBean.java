/*
 * Holds a status code, a message and one inspection record. The record has the photo, button and
 * signature fields of PostSecurityInspectionAndAcceptanceBean plus an id, an operator, creation
 * and modification times, a rating and a list of project issues.
 */
package com.ky.changli.model;

import java.util.List;

public class QuerySecurityInspectionAndAcceptanceBean {

    public int code;
    public DataDTO data;
    public String msg;

    public static class DataDTO {

        public String id;
        public String deviceId;
        public String projectOption;
        public String customerSignature;
        public String userSOriginalAlarm;
        public String userSOriginalSolenoidValve;
        public String installationAndDebuggingPhotos;
        public String installationPhotoOfChipQrCode;
        public String photoOfChipQrCodeRectification;
        /**
         * Spelled circuitissues, unlike circuitIssues in PostSecurityInspectionAndAcceptanceBean,
         * so code copying between the two beans must map this field by hand.
         */
        public String circuitissues;
        public String userName;
        public String ctccServices;
        public String button1;
        public String button2;
        public String button3;
        public String button4;
        public String button5;
        public String wallTiles;
        public String alarmInstallationPhotos;
        public String alarmInstallationPhotosRectification;
        public String solenoidValve;
        public String solenoidValveRectification;
        public String photosOfIotControllerInstallation;
        public String photosOfRectificationOfIotControllers;
        public String rectificationPhotos;
        public String serviceStarRating;
        public String deviceNotInstalled;
        /**
         * An int, so an absent operator reads as 0 rather than null.
         */
        public int operatorId;
        public String creationTime;
        public String modificationTime;
        /**
         * Each issue reuses ProjectIssuesDTOBean; the list stays null until assigned.
         */
        public List<ProjectIssuesDTOBean> projectIssues;

    }
}
