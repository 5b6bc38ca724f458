/*
 * Carries one inspection and acceptance submission as plain strings: project option, user,
 * signature, device, photo references, circuit notes and four numbered button values.
 */
package com.ky.changli.model;

public class PostSecurityInspectionAndAcceptanceBean {
    public String projectOption;
    public String userName;

    public String customerSignature;
    public String deviceID;

    /**
     * Every field is a String with no initializer, so any value not assigned stays null.
     */
    public String installationAndDebuggingPhotos;
    public String installationPhotoOfChipQrCode;
    public String photoOfChipQrCodeRectification;
    public String circuitIssues;


    public String button1;
    public String button2;
    public String button3;
    public String button4;
    public String alarmInstallationPhotos;
    public String alarmInstallationPhotosRectification;
    public String solenoidValve;
    public String solenoidValveRectification;
    public String photosOfIotControllerInstallation;
    public String photosOfRectificationOfIotControllers;
    public String rectificationPhotos;


}
