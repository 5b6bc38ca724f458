/*
 * Binds outlet rows, each with a name, rating bar, sales text, business scope and address, to a
 * layout chosen by the caller. The views come from holder.findView, and the text is read from the
 * OutletsResp.RowsDTO getters.
 */
package com.ky.changli.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ky.changli.R;
import com.ky.changli.activity.web.OutletsResp;

import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class OutletsAdapter extends BaseQuickAdapter<OutletsResp.RowsDTO, BaseViewHolder> {

    Context context;

    List<OutletsResp.RowsDTO> list;


    /**
     * This constructor passes no list to the base adapter and leaves the context and list fields
     * null.
     */
    public OutletsAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * The list goes to the base adapter as its data, and a reference to it is kept here as well.
     */
    public OutletsAdapter(Context context, int layoutResId, @Nullable List<OutletsResp.RowsDTO> list) {
        super(layoutResId, list);
        this.list = list;
        this.context = context;
    }


    /**
     * Unlike the other adapters here, convert has no null check on the item, so it relies on the
     * item being non-null.
     */
    @Override
    protected void convert(BaseViewHolder holder, OutletsResp.RowsDTO item) {
        TextView netPoint_name_tv, distance_tv, netpoint_address_tv, sell_count_tv, business_scope_tv;
        MaterialRatingBar normal_ratingbar;

        netPoint_name_tv = holder.findView(R.id.tv_netPoint_name);
        distance_tv = holder.findView(R.id.tv_distance);
        normal_ratingbar = holder.findView(R.id.normal_ratingbar);
        sell_count_tv = holder.findView(R.id.tv_sell_count);
        business_scope_tv = holder.findView(R.id.tv_business_scope);
        netpoint_address_tv = holder.findView(R.id.tv_netpoint_address);

        // The name, business scope and address are the only texts taken from the item.
        netPoint_name_tv.setText(item.getBusinessOutletsName());
        normal_ratingbar.setRating(5);
        sell_count_tv.setText("999+");
        business_scope_tv.setText(item.getBusinessScope());
        netpoint_address_tv.setText(item.getAddress());


    }
}
