/*
 * Lists the issues recorded on an inspection as plain text rows of project and model, with no
 * selection state, unlike the tickable catalogue adapter.
 */
package com.ky.changli.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ky.changli.R;
import com.ky.changli.model.ProjectIssuesDTOBean;

import java.util.List;

/**
 * Read-only rows of the issues saved with an inspection: project and model, no check box.
 */
public class QueryEquipmentGasSecurityIssuescheckAdapter extends BaseQuickAdapter<ProjectIssuesDTOBean, BaseViewHolder> {

    public QueryEquipmentGasSecurityIssuescheckAdapter(Context context, int layoutResId, @Nullable List<ProjectIssuesDTOBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ProjectIssuesDTOBean model) {
        // A null project or model is shown as an empty string, so each row always gets a text
        // value for both views.
        holder.setText(R.id.tv_project, model.equipmentProject == null ? "" : model.equipmentProject);
        holder.setText(R.id.tv_model, model.equipmentmodel == null ? "" : model.equipmentmodel);
    }
}
