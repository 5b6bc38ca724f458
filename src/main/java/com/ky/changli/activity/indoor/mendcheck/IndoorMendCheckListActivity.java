/*
 * Lists repaired indoor records for rechecking in two tabs, pending and done, using the shared
 * list base. listUrl picks the endpoint from mPending, rows reuse the repair list's row binder,
 * and a tap opens the recheck form for the record, read-only on the done tab.
 */
package com.ky.changli.activity.indoor.mendcheck;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ky.changli.R;
import com.ky.changli.activity.indoor.IndoorMendListActivity;
import com.ky.changli.activity.indoor.IndoorRecheckActivity;
import com.ky.changli.base.BaseListActivity;
import com.ky.changli.model.response.IndoorMendListResp;
import com.ky.changli.utils.http.BusinessHttpReqUtils;

import java.util.ArrayList;

/**
 * 室内整改复查：待复查 / 已复查两页已整改的维修记录。点开一条打开它的复查单（已复查的只读）。
 */
public class IndoorMendCheckListActivity extends BaseListActivity<IndoorMendListResp.IndoorMendInfo> {

    public IndoorMendCheckListActivity() {
        // Passes the page title, a second label and the row type to the base list.
        super("室内整改复查", "复查", IndoorMendListResp.IndoorMendInfo.class);
    }

    @Override
    protected String listUrl() {
        // mPending true fetches records still waiting for recheck, false fetches those already
        // rechecked.
        return mPending ? BusinessHttpReqUtils.checkMendRECHECKINDOORMENDLIST : BusinessHttpReqUtils.RECHECKINDOORMENDLIST;
    }

    @Override
    protected BaseQuickAdapter<IndoorMendListResp.IndoorMendInfo, BaseViewHolder> createAdapter() {
        return new BaseQuickAdapter<IndoorMendListResp.IndoorMendInfo, BaseViewHolder>(R.layout.adapter_not_find_house, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder holder, IndoorMendListResp.IndoorMendInfo item) {
                // Reuses the repair list's row binding so both lists show a record the same way.
                IndoorMendListActivity.bindMendRow(holder, item);
            }
        };
    }

    @Override
    protected void onRowClick(IndoorMendListResp.IndoorMendInfo info) {
        // The negated flag opens the form read-only for records already rechecked.
        IndoorRecheckActivity.toRecheckPage(this, IndoorRecheckActivity.MEND, info.recordId, !mPending);
    }
}
