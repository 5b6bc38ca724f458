package com.ky.changli.activity.outdoor.jiaqizhan;

import com.ky.changli.activity.outdoor.outdoorxianlu.OutdoorXianluActivity;

/**
 * 加气站巡检: the patrol lines of the type the caller passes in "isType" ("2" or "3"; "2" when none),
 * titled with the home menu's name the caller passes in "title".
 */
public class OutdoorXianluJiaqiZhanActivity extends OutdoorXianluActivity {

    @Override
    protected String pageTitle() {
        String title = getIntent().getStringExtra("title");
        return title == null ? "加气站巡检" : title;
    }

    @Override
    protected String isType() {
        String isType = getIntent().getStringExtra("isType");
        return isType == null ? "2" : isType;
    }
}
