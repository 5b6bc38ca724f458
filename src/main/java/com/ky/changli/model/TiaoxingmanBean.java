/*
 * Gson maps the upper-case keys IMEI, PN, SN, DT and TP onto these fields through @SerializedName;
 * a missing TP reads as 0.
 */
package com.ky.changli.model;

import com.google.gson.annotations.SerializedName;

public class TiaoxingmanBean {

    @SerializedName("IMEI")
    public String iMEI;
    @SerializedName("PN")
    public String pN;
    @SerializedName("SN")
    public String sN;
    @SerializedName("DT")
    public String dT;
    @SerializedName("TP")
    public int tP;
}
