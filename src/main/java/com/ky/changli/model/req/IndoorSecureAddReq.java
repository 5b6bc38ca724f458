/*
 * Gathers the client, address, meter, equipment and department details for adding an indoor check
 * record, and renders every field into one string through toString.
 */
package com.ky.changli.model.req;

import java.io.Serializable;

public class IndoorSecureAddReq implements Serializable {
    /**
     * The only non-String field, so an unset id reads 0 rather than null.
     */
    public int checkPersonId;
    public String clientName;
    public String clientTel;
    public String brandName;
    public String address;
    public String addressList;
    public String detailedAddress;
    public String email;
    public String furnaceCode;
    public String qrcodeId;
    public String indoorId;
    public String type;
    /**
     * Sent as a String, though FuwuYonghuListBean reads userType and deptId back as int.
     */
    public String userType;
    public String userIdNumber;
    public String gasMeterNo;
    public String gasMeterNoId;
    public String deptId;
    public String jValue;
    public String wValue;
    public String deptName;
    public String companyName;
    public String flowmeterBrand;
    public String flowmeterModel;
    public String meteringEquipmentNo;
    public String purpose;
    public String gasSupplyMode;
    public String equipment;
    /**
     * Date fields useDate and transformationTime are plain text here, so their format is whatever
     * the caller puts in.
     */
    public String useDate;
    public String transformationTime;
    public String isType;

    /**
     * Lists fields in declared order except that isType comes before transformationTime; String
     * fields are wrapped in quotes, so a null one shows as 'null', while checkPersonId shows bare,
     * e.g. checkPersonId=0.
     */
    @Override
    public String toString() {
        return "IndoorSecureAddReq{" +
                "checkPersonId=" + checkPersonId +
                ", clientName='" + clientName + '\'' +
                ", clientTel='" + clientTel + '\'' +
                ", brandName='" + brandName + '\'' +
                ", address='" + address + '\'' +
                ", addressList='" + addressList + '\'' +
                ", detailedAddress='" + detailedAddress + '\'' +
                ", email='" + email + '\'' +
                ", furnaceCode='" + furnaceCode + '\'' +
                ", qrcodeId='" + qrcodeId + '\'' +
                ", indoorId='" + indoorId + '\'' +
                ", type='" + type + '\'' +
                ", userType='" + userType + '\'' +
                ", userIdNumber='" + userIdNumber + '\'' +
                ", gasMeterNo='" + gasMeterNo + '\'' +
                ", gasMeterNoId='" + gasMeterNoId + '\'' +
                ", deptId='" + deptId + '\'' +
                ", jValue='" + jValue + '\'' +
                ", wValue='" + wValue + '\'' +
                ", deptName='" + deptName + '\'' +
                ", companyName='" + companyName + '\'' +
                ", flowmeterBrand='" + flowmeterBrand + '\'' +
                ", flowmeterModel='" + flowmeterModel + '\'' +
                ", meteringEquipmentNo='" + meteringEquipmentNo + '\'' +
                ", purpose='" + purpose + '\'' +
                ", gasSupplyMode='" + gasSupplyMode + '\'' +
                ", equipment='" + equipment + '\'' +
                ", useDate='" + useDate + '\'' +
                ", isType='" + isType + '\'' +
                ", transformationTime='" + transformationTime + '\'' +
                '}';
    }
}
