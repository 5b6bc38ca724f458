package com.ky.changli.constant;

import android.app.Application;

/**
 * 全局数据
 */
public class OverallData {
    //BaseApplication启动时赋值
    public static Application app;
    //未读消息数
    public static int sMsgCnt;
    //短信登录页输入的手机号
    public static String sLoginPhone;
}
