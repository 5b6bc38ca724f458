/*
 * Supplies the parts of a paged service-order list that FuwuListFragment leaves open for one
 * order-status page: the text given to the base constructor, the row adapter, the orderStatus
 * request parameter and what a row tap does.
 */
package com.ky.changli.fragment.fuwu;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ky.changli.R;
import com.ky.changli.adapter.fuwu.FuwuPaidanitemAdapter;
import com.ky.changli.model.fuwu.FuwuYonghuListBean;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * 服务派单的一页（参数 "name"、int "id" = 订单状态），分页列出该状态的服务单；点开详情（员工），
 * 详情返回 RESULT_OK 时重新加载。
 */
public class FuwuPaidanFragment extends FuwuListFragment {

    public FuwuPaidanFragment() {
        super("获取派单失败");
    }

    @Override
    protected BaseQuickAdapter<FuwuYonghuListBean.RowsDTO, BaseViewHolder> createAdapter() {
        // The adapter starts with an empty, mutable list.
        return new FuwuPaidanitemAdapter(mContext, R.layout.item_fuwu_paidan, new ArrayList<>(), null);
    }

    @Override
    protected void putParams(RequestParams params) {
        // Reads the int "id" argument, so arguments must be set before the list loads; a missing
        // key gives 0.
        params.put("orderStatus", getArguments().getInt("id"));
    }

    @Override
    protected void onRowClick(FuwuYonghuListBean.RowsDTO row) {
        openOrder(row, "员工");
    }
}
