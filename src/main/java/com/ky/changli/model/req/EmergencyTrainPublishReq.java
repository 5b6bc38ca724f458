/*
 * Adds a training record's title, time, place name and description to the shared publish fields.
 */
package com.ky.changli.model.req;

import java.io.Serializable;

public class EmergencyTrainPublishReq extends EmergencyPublishBaseReq implements Serializable {
    public String title;
    public String trainTime;
    public String addressName;
    public String recordDesc;
}
