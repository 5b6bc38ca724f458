/*
 * Home-screen list of rectification records that reuses the indoor repair list's row binding, so
 * both screens show identical rows.
 */
package com.ky.changli.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ky.changli.activity.indoor.IndoorMendListActivity;
import com.ky.changli.model.response.IndoorMendListResp;

import java.util.List;

/**
 * 首页的整改记录列表：客户、地址、创建时间和状态，与室内维修列表的行相同。
 */
public class HomeAdapter extends BaseQuickAdapter<IndoorMendListResp.IndoorMendInfo, BaseViewHolder> {

    public HomeAdapter(Context context, int layoutResId, List<IndoorMendListResp.IndoorMendInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IndoorMendListResp.IndoorMendInfo item) {
        // Delegating to the static bindMendRow keeps one definition of the row; a change there
        // alters both lists.
        IndoorMendListActivity.bindMendRow(helper, item);
    }
}
