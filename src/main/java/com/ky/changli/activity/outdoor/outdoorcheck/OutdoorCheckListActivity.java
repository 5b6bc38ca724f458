package com.ky.changli.activity.outdoor.outdoorcheck;

import com.ky.changli.activity.outdoor.OutdoorSecurityCheckActivity;
import com.ky.changli.utils.http.BusinessHttpReqUtils;

/**
 * 户外巡检: the outdoor inspections waiting for their recheck.
 */
public class OutdoorCheckListActivity extends OutdoorSecurityCheckActivity {

    @Override
    protected String pageTitle() {
        return "户外巡检";
    }

    @Override
    protected String listUrl() {
        return BusinessHttpReqUtils.CHECKOUTDOOR_OUTDOORRECHECKLIST;
    }

    @Override
    protected String spotFrom() {
        return null;
    }
}
