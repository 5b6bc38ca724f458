/*
 * Binds one device per row: its name, number, binding time and a colored status label. showStatus
 * is public and static, so it can be called without an adapter.
 */
package com.ky.changli.adapter.my;

import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ky.changli.R;
import com.ky.changli.model.shebei.SelectDevicesListBean;

import java.util.List;

/**
 * 我的设备：每行一台设备，名称、状态、编号、绑定时间。
 */
public class ShebeiItemAdapter extends BaseQuickAdapter<SelectDevicesListBean.RowsDTO, BaseViewHolder> {

    public ShebeiItemAdapter(int layoutResId, @Nullable List<SelectDevicesListBean.RowsDTO> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, SelectDevicesListBean.RowsDTO item) {
        holder.setText(R.id.tv_shebei_name, item.deviceName);
        // String concatenation turns a null deviceId or bindingTime into the word null after the
        // fixed prefix.
        holder.setText(R.id.tv_number, "设备编号：" + item.deviceId);
        holder.setText(R.id.tv_time, "绑定时间：" + item.bindingTime);
        showStatus(holder.getView(R.id.tv_type), item.deviceStatus);
    }

    /**
     * The device status as the staff records show it: 0 离线, 1 在线, 2 报警, 3 and 999 故障; other
     * values show nothing.
     */
    public static void showStatus(TextView tv, String deviceStatus) {
        // Starts from an empty label in gray, the result for any unmatched or null status; each
        // branch overrides text and color.
        String text = "";
        int color = R.color.gray;
        // Literals on the left of equals let a null status fall through to the gray default
        // without a NullPointerException.
        if ("1".equals(deviceStatus)) {
            text = "在线";
            color = R.color.main;
        } else if ("2".equals(deviceStatus)) {
            text = "报警";
            color = R.color.red;
        } else if ("3".equals(deviceStatus) || "999".equals(deviceStatus)) {
            text = "故障";
            color = R.color.guzhang;
        } else if ("0".equals(deviceStatus)) {
            text = "离线";
        }
        tv.setText(text);
        // color holds a resource id, so it is resolved to an actual color through the TextView's
        // own context.
        tv.setTextColor(ContextCompat.getColor(tv.getContext(), color));
    }
}
