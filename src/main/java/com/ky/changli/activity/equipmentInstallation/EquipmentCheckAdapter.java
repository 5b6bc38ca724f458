/*
 * Binds each account row to a checkbox plus name, phone, ID number and meter number texts. It
 * reports checkbox changes to the Listner given at construction. The row's ischenck flag carries
 * the checked state, so a rebound or recycled view shows the right state.
 */
package com.ky.changli.activity.equipmentInstallation;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ky.changli.R;
import com.ky.changli.model.SelectUserGasMeterNo;

import java.util.List;

public class EquipmentCheckAdapter extends BaseQuickAdapter<SelectUserGasMeterNo.DataDTO, BaseViewHolder> {
    Listner listner;
    public EquipmentCheckAdapter(Context contex,int layoutResId, @Nullable List<SelectUserGasMeterNo.DataDTO> data,Listner listner) {

        super(layoutResId, data);
        this.listner = listner;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, SelectUserGasMeterNo.DataDTO model) {
        CheckBox checkbox =holder.getView(R.id.checkbox);
        TextView tvName = holder.getView(R.id.tv_name);
        TextView tvPhone = holder.getView(R.id.tv_phone);
        TextView tvIdcode = holder.getView(R.id.tv_idcode);
        TextView tvNumber = holder.getView(R.id.tv_number);
        // The listener is removed before setChecked, so binding a recycled view does not fire the
        // previous row's callback. A null model leaves the view with its old texts and no
        // listener.
        checkbox.setOnCheckedChangeListener(null);
        if(model==null){
            return;
        }
        checkbox.setChecked(model.ischenck);
        tvName.setText(model.userName);
        tvPhone.setText(model.userTel);
        tvIdcode.setText(model.userIdNumber);
        tvNumber.setText(model.gasMeterNo);
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The flag is written before the callback runs. notifyDataSetChanged then
                    // rebinds every row from these flags.
                    model.ischenck = true;
                    checkbox.setChecked(model.ischenck);
                    listner.addData(model);
                } else {
                    model.ischenck = false;
                    checkbox.setChecked(model.ischenck);
                    listner.addDel(model);
                }
                notifyDataSetChanged();
            }
        });

    }

    /**
     * addData is called when a row is checked and addDel when it is unchecked; both receive that
     * row's model.
     */
    public interface Listner {
        void addData(SelectUserGasMeterNo.DataDTO user);
        void addDel(SelectUserGasMeterNo.DataDTO user);
    }
}
