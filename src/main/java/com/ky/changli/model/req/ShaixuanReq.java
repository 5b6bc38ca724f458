/*
 * Holds seven text filter values, all declared on one line.
 */
package com.ky.changli.model.req;

import java.io.Serializable;

public class ShaixuanReq implements Serializable {
   public String name,address,deptId,jieguo,gasMeterNo,hiddenDangerLevel,finishTime;

}
