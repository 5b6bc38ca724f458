/*
 * Lists 入户不遇 records on two tabs of the base list screen, and the base class's mPending flag picks
 * the tab. The request URL depends on that flag, and tapping a row opens IndoorRecheckActivity in
 * UNSEEN mode for the record's unseenId.
 */
package com.ky.changli.activity.ruhubuyucheck;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ky.changli.R;
import com.ky.changli.adapter.NotFindHouseAdapter;
import com.ky.changli.activity.indoor.IndoorRecheckActivity;
import com.ky.changli.base.BaseListActivity;
import com.ky.changli.model.GetIndoorUnseenListBean;
import com.ky.changli.utils.http.BusinessHttpReqUtils;

import java.util.ArrayList;

/**
 * 入户不遇巡检：待登记 / 已登记两页入户不遇记录。点开一条打开它的复查单（已登记的只读）。
 */
public class RuhubuyuCheckListActivity extends BaseListActivity<GetIndoorUnseenListBean.RowsDTO> {

    public RuhubuyuCheckListActivity() {
        super("入户不遇巡检", "登记", GetIndoorUnseenListBean.RowsDTO.class);
    }

    @Override
    protected String listUrl() {
        // The pending tab reads RECHECKINDOORUNSEENLIST and the other tab reads
        // CHECKINDOORUNSEENLIST, so switching tabs changes the endpoint.
        return mPending ? BusinessHttpReqUtils.RECHECKINDOORUNSEENLIST : BusinessHttpReqUtils.CHECKINDOORUNSEENLIST;
    }

    @Override
    protected BaseQuickAdapter<GetIndoorUnseenListBean.RowsDTO, BaseViewHolder> createAdapter() {
        return new NotFindHouseAdapter(this, R.layout.adapter_not_find_house, new ArrayList<>());
    }

    @Override
    protected void onRowClick(GetIndoorUnseenListBean.RowsDTO info) {
        // The last argument is true only on the registered tab; per the class comment, that is the
        // read-only case.
        IndoorRecheckActivity.toRecheckPage(this, IndoorRecheckActivity.UNSEEN, String.valueOf(info.unseenId), !mPending);
    }
}
