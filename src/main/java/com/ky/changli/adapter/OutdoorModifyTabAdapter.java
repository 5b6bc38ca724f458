/*
 * Binds outdoor repair records to a row layout chosen by the caller. Each row shows the line name,
 * the finish time, a coloured result built by getCheckResult, and whether the line is a key repair
 * line. A null item returns before any text is set.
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
import com.ky.changli.model.response.OutdoorMendListResp;
import com.ky.changli.utils.Spanny;
import com.ky.changli.utils.TextUtils;

import java.util.List;

public class OutdoorModifyTabAdapter extends BaseQuickAdapter<OutdoorMendListResp.OutdoorMendInfo, BaseViewHolder> {
    private List<OutdoorMendListResp.OutdoorMendInfo> list;
    private Context context;

    public OutdoorModifyTabAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<OutdoorMendListResp.OutdoorMendInfo> list) {
        super(layoutResId, list);
        this.list = list;
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, OutdoorMendListResp.OutdoorMendInfo item) {
        TextView line_name_tv, last_check_time_tv, last_check_state_tv, import_check_state_tv;
        line_name_tv = holder.getView(R.id.line_name_tv);
        last_check_time_tv = holder.getView(R.id.last_check_time_tv);
        last_check_state_tv = holder.getView(R.id.last_check_state_tv);
        import_check_state_tv = holder.getView(R.id.import_check_state_tv);
        if (item == null)
            return;
        line_name_tv.setText(item.lineName);
        // An empty or null finish time leaves only the label.
        last_check_time_tv.setText("完成时间：" + (TextUtils.isNullorEmpty(item.finishTime) ? "" : item.finishTime));
        last_check_state_tv.setText(getCheckResult(item));
        // Only the exact string "0" shows the yes text. Null or any other value shows no.
        import_check_state_tv.setText("重点检修线路：" + ("0".equals(item.isEmphasis) ? "是" : "否"));
    }

    /**
     * Builds a Spanny that starts with a fixed label and appends a status word with its own
     * foreground colour.
     */
    private Spanny getCheckResult(OutdoorMendListResp.OutdoorMendInfo rowsDTO) {
        Spanny spanny = new Spanny("检修结果：");
        // Status "1" and "3" get red words, "4" gets an orange word, and anything else, including
        // null, gets the green word, because "1".equals(null) is false.
        if ("1".equals(rowsDTO.status)) {
            spanny.append("待整改", new ForegroundColorSpan(Color.parseColor("#FF0000")));
        } else if ("4".equals(rowsDTO.status)) {
            spanny.append("驳回", new ForegroundColorSpan(Color.parseColor("#D66A00")));

        } else if ("3".equals(rowsDTO.status)) {
            spanny.append("不合格", new ForegroundColorSpan(Color.parseColor("#FF0000")));
        } else {
            spanny.append("合格", new ForegroundColorSpan(Color.parseColor("#00D619")));
        }
        return spanny;
    }
}
