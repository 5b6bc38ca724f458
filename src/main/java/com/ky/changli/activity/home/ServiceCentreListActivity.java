package com.ky.changli.activity.home;

import com.ky.changli.activity.OutletsActivity;

/**
 * 服务中心列表：即营业网点列表（首页未知菜单的去处）
 */
public class ServiceCentreListActivity extends OutletsActivity {
}
