/*
 * Binds each install-check record to one list row by copying four of its text fields into the
 * row's views; the base adapter owns the list and reuses holders.
 */
package com.ky.changli.adapter;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ky.changli.R;
import com.ky.changli.model.CheckShebeiListBean;

import java.util.List;

/**
 * 设备安装核查记录列表项：燃气表号二维码、户主、电话、地址
 */
public class CheckShebeiAdapter extends BaseQuickAdapter<CheckShebeiListBean.RowsDTO, BaseViewHolder> {

    public CheckShebeiAdapter(@LayoutRes int layoutResId, @Nullable List<CheckShebeiListBean.RowsDTO> list) {
        super(layoutResId, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, CheckShebeiListBean.RowsDTO item) {
        // The calls chain because each setText returns the holder; fields are shown as given, with
        // no formatting or null substitution.
        holder.setText(R.id.tv_ranqi_code, item.qrCodeId)
                .setText(R.id.tv_name, item.userName)
                .setText(R.id.tv_phone, item.phoneNumber)
                .setText(R.id.tv_address, item.address);
    }
}
