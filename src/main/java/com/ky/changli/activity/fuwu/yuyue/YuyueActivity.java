/*
 * Reuses the service-record page unchanged, only replacing the title after super.initView has set
 * up the view.
 */
package com.ky.changli.activity.fuwu.yuyue;

import com.ky.changli.R;
import com.ky.changli.activity.fuwu.FuWuJiLuActivity;

/**
 * 预约服务（首页菜单 90）：用户的预约服务单（USERRESERVATIONSERVICE），即服务记录页
 */
public class YuyueActivity extends FuWuJiLuActivity {

    @Override
    protected void initView() {
        super.initView();
        findTextView(R.id.page_title_tv, "预约服务");
    }
}
