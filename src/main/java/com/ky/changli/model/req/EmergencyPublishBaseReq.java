/*
 * Holds the cover, short description and address shared by the publish requests extending it.
 */
package com.ky.changli.model.req;

import java.io.Serializable;

public class EmergencyPublishBaseReq implements Serializable {
    public String coverUrl;
    public String simpleDesc;
    public String detailAddress;
}
