/*
 * Holds one log entry made of text fields: who made the visit, state and level descriptions, the
 * visit date as a string, and the customer address. It implements Serializable, and toString
 * prints all five fields.
 */
package com.ky.changli.model;

import java.io.Serializable;

public class HnZgItemLogModel implements Serializable {
    //上门人
    public String userName;
    public String stateDesc;
    public String badLevelDesc;
    /**
     * up2DoorDateStr is kept as plain text; nothing here parses or checks it as a date.
     */
    public String up2DoorDateStr;
    public String customerAddress;

    @Override
    public String toString() {
        return "HnZgItemLogModel{" +
                "userName='" + userName + '\'' +
                ", stateDesc='" + stateDesc + '\'' +
                ", badLevelDesc='" + badLevelDesc + '\'' +
                ", up2DoorDateStr='" + up2DoorDateStr + '\'' +
                ", customerAddress='" + customerAddress + '\'' +
                '}';
    }

}
