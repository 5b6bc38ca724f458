/*
 * Models one checked item: its name, a normal/abnormal flag, result and remark text, and a list of
 * image paths. It is Serializable, so an instance can be written by Java serialization.
 */
package com.ky.changli.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 检查的详情条目
 *
 */

public class CheckItemModel implements Serializable {
    //项目名称
    public String name = "";
    //项目正常不正常
    public boolean isNormal = true;
    //检查结果
    public String checkResult = "";
    //情况说明
    public String remark = "";
    /**
     * The list starts empty rather than null, so callers can add paths to it straight away.
     */
    public List<String> imgPathList = new ArrayList<>();

    /**
     * Sets only name and isNormal; checkResult and remark stay empty strings until assigned.
     */
    public CheckItemModel(String name, boolean isNormal) {
        this.name = name;
        this.isNormal = isNormal;
    }

    /**
     * Prints every field, including the image path list through the list's own toString.
     */
    @Override
    public String toString() {
        return "CheckItemModel{" +
                "name='" + name + '\'' +
                ", isNormal=" + isNormal +
                ", checkResult='" + checkResult + '\'' +
                ", remark='" + remark + '\'' +
                ", imgPathList=" + imgPathList +
                '}';
    }
}
