package com.ky.changli.activity.outdoor.jiaqizhan;

import com.ky.changli.activity.outdoor.outdoorxianlu.OutdoorXianluActivity;

/**
 * 加气站巡检: the patrol lines of the type the caller passes in "isType" ("2" or "3"; "2" when none).
 */
public class OutdoorXianluJiaqiZhanActivity extends OutdoorXianluActivity {

    @Override
    protected String pageTitle() {
        return "加气站巡检";
    }

    @Override
    protected String isType() {
        String isType = getIntent().getStringExtra("isType");
        return isType == null ? "2" : isType;
    }
}
