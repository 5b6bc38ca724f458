/*
 * Holds a status code, a message and three progress figures kept as strings.
 */
package com.ky.changli.model;

public class ProjectProgressBean {

    /**
     * Integer rather than int, so a code never set stays null instead of reading as 0.
     */
    public Integer code;
    public DataDTO data;
    public String msg;

    public static class DataDTO {

        public String installedQuantity;
        public String quantityToBeInstalled;
        public String currentProgress;
    }
}
