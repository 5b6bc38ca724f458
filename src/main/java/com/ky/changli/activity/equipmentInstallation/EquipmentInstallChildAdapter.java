/*
 * Supplies row views for a list of device binding records, each row showing a device picture,
 * device name, a colored device-status label, a colored binding-status label, user name, gas meter
 * number, phone number and binding time. The list widget calls getCount and then getView for each
 * visible position. getView reuses recycled row views through a cached holder and fills them from
 * the record at that index.
 */
package com.ky.changli.activity.equipmentInstallation;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ky.changli.R;
import com.ky.changli.model.EmployeeQueryUserBindingRecordBean;
import com.ky.changli.utils.DateUtils;
import com.ky.changli.utils.ImageLoader.ImageLoaderUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class EquipmentInstallChildAdapter extends BaseAdapter {

    private Context context;

    /**
     * Records are held by reference and read on each call, so the adapter always reflects the
     * list's current contents and size.
     */
    private List<EmployeeQueryUserBindingRecordBean.RowsDTO.RowsDTO1> records;
    private boolean IsEdit = false;

    public EquipmentInstallChildAdapter(Context context, List<EmployeeQueryUserBindingRecordBean.RowsDTO.RowsDTO1> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable if records are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHodler viewHodler;
        // Only a fresh row inflates the layout and looks up its children; recycled rows reuse the
        // holder stored in their tag, avoiding repeated findViewById calls.
        if (convertView == null) {
            viewHodler = new ViewHodler();
            // Inflated with no parent, so the row root's layout parameters from the XML are not
            // applied against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.equipmentinstallationrecord_item, null);
            viewHodler.tvShebeiName = convertView.findViewById(R.id.tv_shebei_name);
            viewHodler.imgShebei = convertView.findViewById(R.id.img_shebei);
            viewHodler.tvType = convertView.findViewById(R.id.tv_type);
            viewHodler.tvName = convertView.findViewById(R.id.tv_name);
            viewHodler.tvYanshou = convertView.findViewById(R.id.tv_yanshou);
            viewHodler.tvNumber = convertView.findViewById(R.id.tv_number);
            viewHodler.tvPhone = convertView.findViewById(R.id.tv_phone);
            viewHodler.tvTime = convertView.findViewById(R.id.tv_time);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }
        EmployeeQueryUserBindingRecordBean.RowsDTO.RowsDTO1 rowsDTO1 = records.get(position);
        ImageLoaderUtils.loadImage(context,rowsDTO1.devicePicture,viewHodler.imgShebei);
        viewHodler.tvShebeiName.setText(rowsDTO1.deviceName);
        // Maps the string status code to a label and color; a null code throws from the switch,
        // and an unmatched code leaves whatever text and color a recycled row last showed.
        switch (rowsDTO1.deviceStatus){
            case "0":
                viewHodler.tvType.setText("离线");
                viewHodler.tvType.setTextColor(ContextCompat.getColor(context,R.color.gray));
                break;
            case "1":
                viewHodler.tvType.setText("在线");
                viewHodler.tvType.setTextColor(ContextCompat.getColor(context, R.color.main));
                break;
            case "2":
                viewHodler.tvType.setText("报警");
                viewHodler.tvType.setTextColor(ContextCompat.getColor(context, R.color.red));
                break;
            case "3":
            // Codes "3" and "999" fall through to the same label and color.
            case "999":
                viewHodler.tvType.setText("故障");
                viewHodler.tvType.setTextColor(ContextCompat.getColor(context, R.color.guzhang));
                break;
        }

        // Same scheme for the binding status, with four recognised codes from "0" to "3"; other
        // codes also keep the recycled row's previous label.
        switch (rowsDTO1.bindingStatus){
            case "0":
                viewHodler.tvYanshou.setText("待确认");
                viewHodler.tvYanshou.setTextColor(ContextCompat.getColor(context, R.color.cheng_color));
                break;
            case "1":
                viewHodler.tvYanshou.setText("已确认");
                viewHodler.tvYanshou.setTextColor(ContextCompat.getColor(context, R.color.main));
                break;
            case "2":
                viewHodler.tvYanshou.setText("需整改");
                viewHodler.tvYanshou.setTextColor(ContextCompat.getColor(context, R.color.main_zhenggai));
                break;
            case "3":
                viewHodler.tvYanshou.setText("已合格");
                viewHodler.tvYanshou.setTextColor(ContextCompat.getColor(context, R.color.green));
                break;
        }

        viewHodler.tvName.setText(rowsDTO1.userName);
        viewHodler.tvNumber.setText(rowsDTO1.gasMeterNumber);
        viewHodler.tvPhone.setText(rowsDTO1.phoneNumber);
        // Sets the raw string first so the row still shows a time when parsing below fails.
        viewHodler.tvTime.setText(rowsDTO1.bindingTime);
        // Replace the raw binding time with its formatted form when it can be parsed
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            String timenew = DateUtils.getTimenew(sdf1.parse(rowsDTO1.bindingTime));
            Log.e("getView: ",timenew );
            viewHodler.tvTime.setText(timenew);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Caches one row's child views so they are looked up once per inflated row.
     */
    private class ViewHodler {
        private TextView tvShebeiName,tvType,tvName,tvYanshou,tvNumber,tvPhone,tvTime;
        private ImageView imgShebei;
    }
}
