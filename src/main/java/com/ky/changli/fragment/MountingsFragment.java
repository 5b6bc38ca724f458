/*
 * Supplies the accessory rows to the shared GoodsListFragment: the list endpoint, how a response
 * becomes rows, how a row is filled, and the extras its detail page gets.
 */
package com.ky.changli.fragment;

import android.content.Intent;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ky.changli.R;
import com.ky.changli.model.MountingsListBean;
import com.ky.changli.utils.http.BusinessHttpReqUtils;

import java.util.List;

/**
 * 首页的配件页：配件列表，点一行打开配件详情。
 */
public class MountingsFragment extends GoodsListFragment<MountingsListBean.RowsDTO> {

    public MountingsFragment() {
    }

    /** index: the page of the old home tab's pager (0 产品, 1 配件) */
    public MountingsFragment(int index) {
    }

    @Override
    protected String listUrl() {
        return BusinessHttpReqUtils.GETMOUNTINGSLIST;
    }

    @Override
    protected List<MountingsListBean.RowsDTO> parseRows(String responseString) {
        MountingsListBean bean = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, MountingsListBean.class);
        // A body that cannot be parsed, or any code other than 200, gives null rather than rows.
        return bean != null && bean.code == 200 ? bean.rows : null;
    }

    @Override
    protected void bindRow(BaseViewHolder holder, MountingsListBean.RowsDTO item) {
        holder.setText(R.id.tv_name, item.mountingsName);
        // The price is appended to the yen sign as it is, so 12.5 shows as ¥12.5.
        holder.setText(R.id.tv_price, "¥" + item.unitPrice);
    }

    @Override
    protected void putDetailExtras(Intent intent, MountingsListBean.RowsDTO row) {
        // Appending "" sends the id as text, so an id of 7 becomes "7".
        intent.putExtra("id", row.mountingsId + "");
        intent.putExtra("type", 0);  // 详情页的类型 1 为商品，其余为配件
    }
}
