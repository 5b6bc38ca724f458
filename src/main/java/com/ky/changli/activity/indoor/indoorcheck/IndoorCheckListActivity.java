/*
 * Safety-check records for the indoor inspection screen, built on BaseListActivity. The mPending
 * flag it keeps chooses which list URL is loaded. Rows are bound by IndoorSecurityCheckTabAdapter.
 * Tapping a row opens the CHECK recheck form for its indoorId, read-only unless mPending is set.
 */
package com.ky.changli.activity.indoor.indoorcheck;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ky.changli.R;
import com.ky.changli.adapter.IndoorSecurityCheckTabAdapter;
import com.ky.changli.activity.indoor.IndoorRecheckActivity;
import com.ky.changli.base.BaseListActivity;
import com.ky.changli.model.response.IndoorSecurityCheckListResp;
import com.ky.changli.utils.http.BusinessHttpReqUtils;

import java.util.ArrayList;

/**
 * 室内巡检：待复查 / 已复查两页安检记录。点开一条打开它的复查单（已复查的只读）。
 */
public class IndoorCheckListActivity extends BaseListActivity<IndoorSecurityCheckListResp.IndoorSecurityCheckInfo> {

    public IndoorCheckListActivity() {
        super("室内巡检", "复查", IndoorSecurityCheckListResp.IndoorSecurityCheckInfo.class);
    }

    @Override
    protected String listUrl() {
        // While mPending is true the list comes from RECHECKINDOORLIST, otherwise from
        // CHECKINDOORLIST.
        return mPending ? BusinessHttpReqUtils.RECHECKINDOORLIST : BusinessHttpReqUtils.CHECKINDOORLIST;
    }

    @Override
    protected BaseQuickAdapter<IndoorSecurityCheckListResp.IndoorSecurityCheckInfo, BaseViewHolder> createAdapter() {
        return new IndoorSecurityCheckTabAdapter(this, R.layout.item_indoor_security_check, new ArrayList<>());
    }

    @Override
    protected void onRowClick(IndoorSecurityCheckListResp.IndoorSecurityCheckInfo info) {
        // readOnly is the inverse of mPending. A row tapped while mPending is false opens a form
        // with no add panel or submit button.
        IndoorRecheckActivity.toRecheckPage(this, IndoorRecheckActivity.CHECK, info.indoorId, !mPending);
    }
}
