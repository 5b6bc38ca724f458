/*
 * Binds the rows of a GetIndoorUnseenListBean list to a row layout chosen by the caller, showing
 * an address, a client name and a creation time. Each text is a fixed label followed by the field
 * value.
 */
package com.ky.changli.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ky.changli.R;
import com.ky.changli.model.GetIndoorUnseenListBean;
import com.ky.changli.utils.TextUtils;

import java.util.List;

public class NotFindHouseAdapter extends BaseQuickAdapter<GetIndoorUnseenListBean.RowsDTO, BaseViewHolder> {
    private List<GetIndoorUnseenListBean.RowsDTO> dataList;
    private Context context;

    /**
     * The list passed here is handed to the base adapter as its data, and a reference to it is
     * also kept in this class.
     */
    public NotFindHouseAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<GetIndoorUnseenListBean.RowsDTO> dataList) {
        super(layoutResId, dataList);
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    protected void convert(BaseViewHolder holder, GetIndoorUnseenListBean.RowsDTO item) {
        TextView address_tv, name_tv, time_tv;
        address_tv = holder.findView(R.id.tv_address);
        name_tv = holder.findView(R.id.tv_name);
        time_tv = holder.findView(R.id.tv_time);
        // The three views are looked up before this check, so a null row leaves whatever text the
        // recycled views already held.
        if (item == null)
            return;
        // When TextUtils.isNullorEmpty reports a field, only the label prefix is shown. The same
        // rule holds for the name and time lines below.
        address_tv.setText("订单地址：" + (TextUtils.isNullorEmpty(item.addressList) ? "" : item.addressList));
        name_tv.setText("客户姓名：" + (TextUtils.isNullorEmpty(item.clientName) ? "" : item.clientName));
        time_tv.setText("创建时间：" + (TextUtils.isNullorEmpty(item.createTime) ? "" : item.createTime));
    }

}
