/*
 * Binds OutdoorCheckLineResp rows to a row layout chosen by the caller. Each row shows the repair
 * area, the creation time, a frequency line and the project group names. A null item returns
 * before any text is set.
 */
package com.ky.changli.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ky.changli.R;
import com.ky.changli.model.OutdoorCheckLineResp;
import com.ky.changli.utils.TextUtils;

import java.util.List;

public class OutdoorXianluAdapter extends BaseQuickAdapter<OutdoorCheckLineResp.RowsDTO, BaseViewHolder> {
    private List<OutdoorCheckLineResp.RowsDTO> list;
    private Context context;

    public OutdoorXianluAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<OutdoorCheckLineResp.RowsDTO> list) {
        super(layoutResId, list);
        this.list = list;
        this.context = context;
    }

    /**
     * Only the creation time passes through TextUtils.isNullorEmpty. The area is set directly, and
     * the frequency and project lines are plain string concatenation.
     */
    @Override
    protected void convert(BaseViewHolder holder, OutdoorCheckLineResp.RowsDTO item) {
        TextView line_name_tv, last_check_time_tv, last_check_state_tv, import_check_state_tv;
        line_name_tv = holder.getView(R.id.line_name_tv);
        last_check_time_tv = holder.getView(R.id.last_check_time_tv);
        last_check_state_tv = holder.getView(R.id.last_check_state_tv);
        import_check_state_tv = holder.getView(R.id.import_check_state_tv);
        if (item == null)
            return;
        line_name_tv.setText(item.getRepairArea());
        last_check_time_tv.setText("完成时间：" + (TextUtils.isNullorEmpty(item.getCreateTime()) ? "" : item.getCreateTime()));
        // Joins two fields with " /" after the label. For example, a repairNum of 3 and a
        // repairTime of 7 give the label followed by "3 /7".
        last_check_state_tv.setText("频次: " + item.getRepairNum() + " /" + item.getRepairTime());
        // Through string concatenation, a null project name list appears as the text null after
        // the label.
        import_check_state_tv.setText("项目组名称： " + item.getProjectNames());
    }
}
