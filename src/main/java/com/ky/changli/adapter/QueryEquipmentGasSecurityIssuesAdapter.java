package com.ky.changli.adapter;

import android.content.Context;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ky.changli.R;
import com.ky.changli.model.EueryEquipmentGasSecurityIssuesBean;

import java.util.List;

/**
 * Issue catalogue rows that can be ticked. The checked state lives in model.ischenck so it
 * survives view recycling; ticking and unticking are reported to the Listner.
 */
public class QueryEquipmentGasSecurityIssuesAdapter extends BaseQuickAdapter<EueryEquipmentGasSecurityIssuesBean.RowsDTO, BaseViewHolder> {
    Listner listner;

    public QueryEquipmentGasSecurityIssuesAdapter(Context context, int layoutResId, @Nullable List<EueryEquipmentGasSecurityIssuesBean.RowsDTO> data, Listner listner) {
        super(layoutResId, data);
        this.listner = listner;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, EueryEquipmentGasSecurityIssuesBean.RowsDTO model) {
        CheckBox checkbox = holder.getView(R.id.cb_issue);
        // The old listener is removed first so binding a recycled holder does not report a tick.
        checkbox.setOnCheckedChangeListener(null);
        checkbox.setText(model.equipmentProject);
        checkbox.setChecked(Boolean.TRUE.equals(model.ischenck));
        checkbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            model.ischenck = isChecked;
            if (isChecked) {
                listner.addData(model);
            } else {
                listner.addDel(model);
            }
        });
    }

    public interface Listner {
        void addData(EueryEquipmentGasSecurityIssuesBean.RowsDTO chan);

        void addDel(EueryEquipmentGasSecurityIssuesBean.RowsDTO chan);
    }
}
