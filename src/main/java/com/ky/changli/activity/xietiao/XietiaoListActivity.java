/*
 * Lists coordination records from COORDINATIONRECORD_LIST with an optional type filter. The filter
 * picker reuses XietiaoDetailActivity.requestTypes, puts 全部 first, stores the chosen id in mTypeId
 * and asks for the list again; listParams sends typeId only when a filter is set. Both 新增 and
 * tapping a row open XietiaoDetailActivity with request code 100, a row passing its id so the
 * record opens read-only.
 */
package com.ky.changli.activity.xietiao;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ky.changli.R;
import com.ky.changli.base.BaseListActivity;
import com.ky.changli.model.CoordinationRecordTypeBean;
import com.ky.changli.model.XietiaoListBean;
import com.ky.changli.utils.AddressRegionSelectUtils;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 协调表查询：协调记录列表（类型、隐患、地址、日期、处理结果），可按类型筛选；点开一条看详情；新增一条协调记录。
 */
public class XietiaoListActivity extends BaseListActivity<XietiaoListBean.RowsDTO> {
    /** 筛选的类型，null 时全部 */
    private String mTypeId;

    public XietiaoListActivity() {
        super("协调表查询", null, XietiaoListBean.RowsDTO.class);
    }

    @Override
    protected void initView() {
        super.initView();
        findTextView(R.id.name_right, "新增", v -> toActivity(new Intent(this, XietiaoDetailActivity.class), 100)).setVisibility(View.VISIBLE);
        // The types are loaded again each time the filter is tapped, not once.
        TextView typeTv = findTextView(R.id.type_tv, "类型：全部", v -> XietiaoDetailActivity.requestTypes(this, types -> {
            List<String> names = new ArrayList<>();
            // 全部 at index 0 shifts every real type by one in the picker.
            names.add("全部");
            for (CoordinationRecordTypeBean.RowsDTO type : types) {
                names.add(type.typeName);
            }
            AddressRegionSelectUtils.getInstance().showCheckSelect(this, names, new AddressRegionSelectUtils.OnRegionSelect() {
                @Override
                public void onSelect(int index, String text) {
                    // Picking index 0 clears the filter. Picking index 2 takes types.get(1).
                    mTypeId = index == 0 ? null : String.valueOf(types.get(index - 1).id);
                    ((TextView) findView(R.id.type_tv)).setText("类型：" + text);
                    // Loads the list again at once so it matches the new filter.
                    requestList();
                }

                @Override
                public void onCancel() {
                }
            });
        }));
        typeTv.setVisibility(View.VISIBLE);
    }

    @Override
    protected String listUrl() {
        return BusinessHttpReqUtils.COORDINATIONRECORD_LIST;
    }

    @Override
    protected RequestParams listParams() {
        // A fresh params object per request means clearing the filter simply leaves typeId out.
        RequestParams params = new RequestParams();
        if (mTypeId != null) {
            params.put("typeId", mTypeId);
        }
        return params;
    }

    @Override
    protected BaseQuickAdapter<XietiaoListBean.RowsDTO, BaseViewHolder> createAdapter() {
        return new BaseQuickAdapter<XietiaoListBean.RowsDTO, BaseViewHolder>(R.layout.adapter_not_find_house, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder holder, XietiaoListBean.RowsDTO item) {
                holder.setText(R.id.tv_name, nonNull(item.typeName) + "  " + nonNull(item.hiddenDanger));
                // Commas are removed from the region text and the detailed address follows:
                // "A,B,C" with "D" shows "地址：ABCD".
                holder.setText(R.id.tv_address, "地址：" + nonNull(item.addressList).replace(",", "") + nonNull(item.detailedAddress));
                holder.setText(R.id.tv_time, nonNull(item.dateTime) + "  处理结果：" + nonNull(item.processingResults));
            }
        };
    }

    @Override
    protected void onRowClick(XietiaoListBean.RowsDTO row) {
        // A non-zero id opens the detail screen read-only.
        toActivity(new Intent(this, XietiaoDetailActivity.class).putExtra("id", row.id), 100);
    }

    /**
     * Keeps "null" from appearing in the joined row texts.
     */
    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
