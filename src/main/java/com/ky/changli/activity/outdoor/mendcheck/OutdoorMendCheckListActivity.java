package com.ky.changli.activity.outdoor.mendcheck;

import com.ky.changli.activity.outdoor.outdoorcheck.OutdoorCheckListActivity;
import com.ky.changli.utils.http.BusinessHttpReqUtils;

/**
 * 户外整改复查: 待复查 / 已复查 pages of the submitted outdoor rectifications; a pending one opens its
 * points to recheck.
 */
public class OutdoorMendCheckListActivity extends OutdoorCheckListActivity {

    public OutdoorMendCheckListActivity() {
        super("户外整改复查");
    }

    @Override
    protected String listUrl() {
        return mPending ? BusinessHttpReqUtils.OUTDOORMENDRECHECKLIST : BusinessHttpReqUtils.CHECKOUTDOORMENDLIST;
    }

    @Override
    protected String spotFrom() {
        return "zhenggaifucha";
    }
}
