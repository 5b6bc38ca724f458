/*
 * Holds a command response: a request code and message, plus a result object for one command. The
 * result records the command and its id and status, the device id, the IMEI, the product id, the
 * TTL and the creation time.
 */
package com.ky.changli.model;

public class DianxinBean {
    /**
     * code  msg 为请求返回值
     * result 为返回处理情况
     */

    public int code;
    public String msg;
    public ResultDTO result;

    public static class ResultDTO {

        public String command;
        public String commandId;
        public String commandStatus;
        public String createBy;
        /**
         * createTime is a long, so values beyond the int range are kept intact.
         */
        public long createTime;
        public String deviceId;
        public String imei;
        public int productId;
        public int ttl;
    }
}
