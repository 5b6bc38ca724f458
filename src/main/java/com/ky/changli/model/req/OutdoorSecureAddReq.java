/*
 * Holds the checker's name and phone plus result fields, with defaults already filled in for time
 * and flags.
 */
package com.ky.changli.model.req;

import com.ky.changli.utils.TimeUtil;

import java.io.Serializable;

public class OutdoorSecureAddReq  implements Serializable {
    /*  安检
        finishTime
        checkResult
        checkPersonName
        checkPersonTel
        isEmphasis
        isMend
    */
    public String checkPersonName;
    public String checkPersonTel;
    /**
     * Stamped when the object is constructed, not when it is sent.
     */
    public String finishTime= TimeUtil.getAllDate(System.currentTimeMillis());
    public int isEmphasis=0;
    public String isMend = "1";
    public String checkResult = "0";

}
