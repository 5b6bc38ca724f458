package com.ky.changli.activity.xietiao;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ky.changli.R;
import com.ky.changli.base.BaseListActivity;
import com.ky.changli.model.XietiaoListBean;
import com.ky.changli.utils.http.BusinessHttpReqUtils;

import java.util.ArrayList;

/**
 * 协调表查询：协调记录列表（类型、隐患、地址、日期、处理结果）。
 */
public class XietiaoListActivity extends BaseListActivity<XietiaoListBean.RowsDTO> {

    public XietiaoListActivity() {
        super("协调表查询", null, XietiaoListBean.RowsDTO.class);
    }

    @Override
    protected String listUrl() {
        return BusinessHttpReqUtils.COORDINATIONRECORD_LIST;
    }

    @Override
    protected BaseQuickAdapter<XietiaoListBean.RowsDTO, BaseViewHolder> createAdapter() {
        return new BaseQuickAdapter<XietiaoListBean.RowsDTO, BaseViewHolder>(R.layout.adapter_not_find_house, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder holder, XietiaoListBean.RowsDTO item) {
                holder.setText(R.id.tv_name, nonNull(item.typeName) + "  " + nonNull(item.hiddenDanger));
                holder.setText(R.id.tv_address, "地址：" + nonNull(item.addressList).replace(",", "") + nonNull(item.detailedAddress));
                holder.setText(R.id.tv_time, nonNull(item.dateTime) + "  处理结果：" + nonNull(item.processingResults));
            }
        };
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
