/*
 * Gathers the fields of a staff device binding. Private fields are filled through setters and
 * public ones are assigned directly, and all of them go out together in the request body.
 */
package com.ky.changli.model;

/**
 * Request body of the staff device binding, sent as JSON.
 */
public class YjDevicesUserBean {

    /**
     * These private fields have setters but no getters, so they leave the object only through
     * field-based serialization.
     */
    private String deviceId;
    private String qrCodeId;
    /**
     * type, userId, latitude and longitude are public and set directly, without setters.
     */
    public String type;
    /**
     * Empty unless the user was picked from a lookup.
     */
    public String userId;
    private String userName;
    private String idCard;
    private String phoneNumber;
    /**
     * Latitude and longitude are held as text, not numbers.
     */
    public String latitude;
    public String longitude;
    /**
     * Five region names, comma-separated.
     */
    private String region;
    /**
     * Five region codes, comma-separated.
     */
    private String areaAddressCode;
    private String address;
    private String gasMeterNumber;
    private String nfcId;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setQrCodeId(String qrCodeId) {
        this.qrCodeId = qrCodeId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setAreaAddressCode(String areaAddressCode) {
        this.areaAddressCode = areaAddressCode;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setGasMeterNumber(String gasMeterNumber) {
        this.gasMeterNumber = gasMeterNumber;
    }

    public void setNfcId(String nfcId) {
        this.nfcId = nfcId;
    }
}
