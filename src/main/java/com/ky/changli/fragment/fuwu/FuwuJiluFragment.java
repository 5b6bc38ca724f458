/*
 * Supplies the paged service list with the user's records of one type: the "id" argument becomes
 * the request's type filter and is passed to the row adapter, which calls back OnPingjia for
 * evaluations.
 */
package com.ky.changli.fragment.fuwu;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ky.changli.R;
import com.ky.changli.activity.fuwu.PingjiaActivity;
import com.ky.changli.adapter.fuwu.FuwuJliluitemAdapter;
import com.ky.changli.model.fuwu.FuwuYonghuListBean;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * 服务记录的一页（参数 "name"、"id"：1 维修、2 清洗、3 安检），分页列出本人的记录。服务单点开详情
 * （用户），待评价的可去评价；两者返回 RESULT_OK 时重新加载。
 */
public class FuwuJiluFragment extends FuwuListFragment implements FuwuJliluitemAdapter.PingjiaListner {
    private String tagId;

    public FuwuJiluFragment() {
        super("获取记录失败");
    }

    @Override
    protected void initView(View rootView) {
        // Must be read before super.initView, because that calls createAdapter, which needs tagId.
        tagId = getArguments().getString("id");
        super.initView(rootView);
    }

    @Override
    protected BaseQuickAdapter<FuwuYonghuListBean.RowsDTO, BaseViewHolder> createAdapter() {
        return new FuwuJliluitemAdapter(mContext, R.layout.item_fuwu_jilu, new ArrayList<>(), tagId, this);
    }

    @Override
    protected void putParams(RequestParams params) {
        params.put("type", tagId);
    }

    @Override
    protected void onRowClick(FuwuYonghuListBean.RowsDTO row) {
        // Safety-check rows are no service orders.
        if (!"3".equals(tagId)) {
            openOrder(row, "用户");
        }
    }

    @Override
    public void OnPingjia(FuwuYonghuListBean.RowsDTO rowsDTO) {
        Intent intent = new Intent(mContext, PingjiaActivity.class);
        // orderId is parsed to a long, so a row whose orderId is not numeric throws here.
        intent.putExtra("orderId", Long.parseLong(rowsDTO.orderId));
        // Request code 100 is the one the base's onActivityResult reloads on.
        toActivity(intent, 100);
    }
}
