/*
 * Holds one message with title, content and date text, all null until set. It implements
 * Serializable, and toString prints the three fields.
 */
package com.ky.changli.model;

import java.io.Serializable;

/**
 * Describe: 消息 单个 实体模型
 *
 */

public class MsgDetailItemModel implements Serializable {
    public String title;
    public String content;
    public String date;

    @Override
    public String toString() {
        return "MsgDetailItemModel{" +
                "title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", date='" + date + '\'' +
                '}';
    }
}
