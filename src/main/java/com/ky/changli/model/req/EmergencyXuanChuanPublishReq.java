/*
 * Adds a publicize item's title, time, place name and description to the shared publish fields.
 */
package com.ky.changli.model.req;

import java.io.Serializable;

public class EmergencyXuanChuanPublishReq extends EmergencyPublishBaseReq implements Serializable {
    public String publicizeTitle;
    public String publicizeTime;
    public String addressName;
    public String publicizeDesc;
}
