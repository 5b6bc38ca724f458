/*
 * Holds a message, a status code and one version record with description, download URL, size, MD5
 * value, a force flag and version strings.
 */
package com.ky.changli.model;

public class UpdateVersionBean {

    public String msg;
    public int code;
    public DataDTO data;

    public static class DataDTO {

        public String desc;
        public int id;
        public String version;
        public String url;
        public int type;
        public String apkSize;
        public String apkMd5;
        public String createTime;
        public int isForce;
        public String versionCode;
    }
}
