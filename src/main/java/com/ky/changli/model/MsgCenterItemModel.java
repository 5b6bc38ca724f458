package com.ky.changli.model;

/**
 * Describe: 消息中心 单个 条目
 *
 */

public class MsgCenterItemModel {

    public String title;
    public String content;
    /**
     * Unread count; 0 shows no badge.
     */
    public int cnt;
}
