/*
 * Binds inspection points to a row layout chosen by the caller. Each row shows a name, a finish
 * time, an address, a reported or unreported word and a normal or abnormal word. Tapping the
 * locate view hands that row's item to the DingweiListner given at construction.
 */
package com.ky.changli.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ky.changli.R;
import com.ky.changli.model.PointListBean;
import com.ky.changli.utils.Spanny;
import com.ky.changli.utils.TextUtils;

import java.util.List;

public class OutdoorUpdateSpotAdapter extends BaseQuickAdapter<PointListBean.RowsDTO, BaseViewHolder> {

    /**
     * Called with the item bound to the row whose locate view was tapped.
     */
    public interface DingweiListner {
        public void Ondinwei(PointListBean.RowsDTO item);
    }


    private List<PointListBean.RowsDTO> list;
    private Context context;


    DingweiListner listner;

    /**
     * The listener is stored as given and is invoked directly on each tap.
     */
    public OutdoorUpdateSpotAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<PointListBean.RowsDTO> list,DingweiListner listner) {
        super(layoutResId, list);
        this.list = list;
        this.context = context;
        this.listner = listner;
    }


    /**
     * Views are fetched before the null check. A null item therefore leaves them with old text and
     * keeps any click listener from an earlier bind.
     */
    @Override
    protected void convert(BaseViewHolder holder, PointListBean.RowsDTO item) {
        TextView spot_name_tv,
                time_tv,
                check_state_tv,
                tv_address,
                check_spot_tv, tv_dingwei;
        spot_name_tv = holder.getView(R.id.spot_name_tv);
        time_tv = holder.getView(R.id.time_tv);
        check_state_tv = holder.getView(R.id.check_state_tv);
        tv_address = holder.getView(R.id.tv_address);
        check_spot_tv = holder.getView(R.id.check_spot_tv);
        tv_dingwei = holder.getView(R.id.tv_dingwei);
        if (item == null)
            return;
        spot_name_tv.setText(item.pointName);
        time_tv.setText(TextUtils.isNullorEmpty(item.finishTime) ? "" : item.finishTime);
        check_spot_tv.setText(getSpotCheckResult(item));
        check_state_tv.setText(getCheckResult(item));
        tv_address.setText(TextUtils.isNullorEmpty(item.pointLocation) ? "" : item.pointLocation);
        // The lambda captures this bind's item, and rebinding the view replaces the listener, so a
        // recycled row reports its current item.
        tv_dingwei.setOnClickListener(v -> {
            listner.Ondinwei(item);
        });
    }


    /**
     * A status equal to 1 gives the red word, and any other int gives the green word.
     */
    private Spanny getSpotCheckResult(PointListBean.RowsDTO rowsDTO) {
        Spanny spanny = new Spanny("");
        if (rowsDTO.status == 1) {
            spanny.append("未上报", new ForegroundColorSpan(Color.parseColor("#FF0000")));
        } else {
            spanny.append("已上报", new ForegroundColorSpan(Color.parseColor("#00D619")));
        }
        return spanny;
    }

    /**
     * isNormal equal to 1 gives the red word, and any other value gives the green word. The Spanny
     * starts empty, so no label precedes it.
     */
    private Spanny getCheckResult(PointListBean.RowsDTO rowsDTO) {
        Spanny spanny = new Spanny("");
        if (rowsDTO.isNormal == 1) {
            spanny.append("不正常", new ForegroundColorSpan(Color.parseColor("#FF0000")));
        } else {
            spanny.append("正常", new ForegroundColorSpan(Color.parseColor("#00D619")));
        }
        return spanny;
    }
}
