package com.ky.changli.activity.outdoor.mendcheck;

import com.ky.changli.activity.outdoor.OutdoorSecurityCheckActivity;
import com.ky.changli.utils.http.BusinessHttpReqUtils;

/**
 * 户外整改复查: the outdoor rectifications waiting for their recheck.
 */
public class OutdoorMendCheckListActivity extends OutdoorSecurityCheckActivity {

    @Override
    protected String pageTitle() {
        return "户外整改复查";
    }

    @Override
    protected String listUrl() {
        return BusinessHttpReqUtils.OUTDOORMENDRECHECKLIST;
    }

    @Override
    protected String spotFrom() {
        return null;
    }
}
