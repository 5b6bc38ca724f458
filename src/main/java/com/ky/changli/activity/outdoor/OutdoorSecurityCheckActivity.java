package com.ky.changli.activity.outdoor;

import android.app.Activity;
import android.content.Intent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ky.changli.R;
import com.ky.changli.adapter.OutdoorModifyTabAdapter;
import com.ky.changli.base.BasePageListActivity;
import com.ky.changli.model.response.OutdoorMendListResp;
import com.ky.changli.utils.http.BusinessHttpReqUtils;

import java.util.ArrayList;

/**
 * 户外安检: paged list of the outdoor inspection records; a record opens its points. The recheck
 * lists (户外巡检, 户外整改复查) are the same list of another endpoint.
 */
public class OutdoorSecurityCheckActivity extends BasePageListActivity<OutdoorMendListResp.OutdoorMendInfo> {

    public OutdoorSecurityCheckActivity() {
        super(OutdoorMendListResp.OutdoorMendInfo.class);
    }

    @Override
    protected String pageTitle() {
        return "户外安检";
    }

    @Override
    protected String listUrl() {
        return BusinessHttpReqUtils.GETOUTDOORLIST;
    }

    /** The records' points open in this mode of OutdoorUpdateSpotActivity; null: rows open nothing. */
    protected String spotFrom() {
        return "anjian";
    }

    @Override
    protected BaseQuickAdapter<OutdoorMendListResp.OutdoorMendInfo, BaseViewHolder> createAdapter() {
        OutdoorModifyTabAdapter recordAdapter = new OutdoorModifyTabAdapter(getCurActivity(), R.layout.layout_outdoor_modify_item, new ArrayList<>());
        if (spotFrom() != null) {
            recordAdapter.setOnItemClickListener((adapter, view, position) -> {
                OutdoorMendListResp.OutdoorMendInfo model = recordAdapter.getItem(position);
                OutdoorUpdateSpotActivity.toOutdoorUpdateSpotActivity(this, model.outdoorId, model.recordId, "", "",
                        model.lineName, spotFrom(), model.recordId, null, model.lineId, model.isitspecial, model.finishTime);
            });
        }
        return recordAdapter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A submitted record changes its state: reload from page 1.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            reload();
        }
    }
}
