/*
 * Holds the extra fields of a notification as strings: homepage and open-type/URL/page fields,
 * notice type and ids, the message text, a classification, and the push title and description. The
 * nested Dao class lists ten string fields, one for each info or list table named in its comments.
 * No method here ties Dao to the outer fields.
 */
package com.ky.changli.model;

public class NotificationExtrasBean {

    public String homepage;
    public String openType;
    public String openUrl;
    public String openPage;
    public String noticeType;
    public String message; //消息内容


    public String correspondingClassification;


    public String id;
    public String noticeId;
    //标题
    public String pushTitle;
    //内容
    public String pushDesc;
    public String news;

    /**
     * Dao is static, so it has no link to an outer instance; its fields are null until assigned.
     */
    public static class Dao {
        public String devices_info; //设备信息表
        public String devices_list; //设备列表
        public String indoor_info; //室内巡检信息表
        public String indoor_list; //室内巡检任务列表
        public String indoor_mend_info; //室内整改任务信息表
        public String indoor_mend_list; //室内整改任务列表
        public String outdoor_info;  //室外巡检信息表
        public String outdoor_list; //室外巡检任务列表
        public String outdoor_mend_info; //室外整改任务信息表
        public String outdoor_mend_list; //室外整改任务列表
    }


}
