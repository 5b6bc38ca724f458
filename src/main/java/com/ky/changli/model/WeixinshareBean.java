/*
 * Holds a status code, a message, a long total and share data made of a link, an icon, a title and
 * a brief introduction.
 */
package com.ky.changli.model;

public class WeixinshareBean {

    public int code;
    public DataDTO data;
    public String msg;
    public long total;

    public static class DataDTO {

        public String link;
        public String icon;
        public String title;
        public String briefIntroduction;
    }
}
