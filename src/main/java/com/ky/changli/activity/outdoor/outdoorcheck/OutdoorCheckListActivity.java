package com.ky.changli.activity.outdoor.outdoorcheck;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ky.changli.R;
import com.ky.changli.activity.outdoor.OutdoorUpdateSpotActivity;
import com.ky.changli.adapter.OutdoorModifyTabAdapter;
import com.ky.changli.base.BaseListActivity;
import com.ky.changli.model.response.OutdoorMendListResp;
import com.ky.changli.utils.http.BusinessHttpReqUtils;

import java.util.ArrayList;

/**
 * 户外巡检: 待复查 / 已复查 pages of the submitted outdoor checks; a pending one opens its points to
 * recheck, and it is submitted there (the list reloads on return).
 */
public class OutdoorCheckListActivity extends BaseListActivity<OutdoorMendListResp.OutdoorMendInfo> {

    public OutdoorCheckListActivity() {
        this("户外巡检");
    }

    protected OutdoorCheckListActivity(String title) {
        super(title, "复查", OutdoorMendListResp.OutdoorMendInfo.class);
    }

    @Override
    protected String listUrl() {
        return mPending ? BusinessHttpReqUtils.CHECKOUTDOOR_OUTDOORRECHECKLIST : BusinessHttpReqUtils.CHECKOUTDOORLIST;
    }

    /** The records' points open in this mode of OutdoorUpdateSpotActivity. */
    protected String spotFrom() {
        return "fucha";
    }

    @Override
    protected BaseQuickAdapter<OutdoorMendListResp.OutdoorMendInfo, BaseViewHolder> createAdapter() {
        return new OutdoorModifyTabAdapter(this, R.layout.layout_outdoor_modify_item, new ArrayList<>());
    }

    @Override
    protected void onRowClick(OutdoorMendListResp.OutdoorMendInfo model) {
        if (!mPending) {
            return;
        }
        OutdoorUpdateSpotActivity.toOutdoorUpdateSpotActivity(this, model.outdoorId, model.recordId, "", "",
                model.lineName, spotFrom(), model.recordId, null, model.lineId, model.isitspecial, model.finishTime);
    }
}
