/*
 * Extends the shared publish fields with the title, place, time, description and analysis of a
 * reported accident.
 */
package com.ky.changli.model.req;

import java.io.Serializable;

public class EmergencyAccidentPublishReq extends EmergencyPublishBaseReq implements Serializable {
    public String title;
    public String faultAddress;
    public String happenTime;
    public String faultDesc;
    public String faultDescInfo;
    public String faultAnalyse;
}
